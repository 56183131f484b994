/*
 * Starts the app graph and MainActivity, then books programs in slot +2 on channels 1 and 2, with
 * type 1 and then type 2. After that it collects every DVB_EXTEND_EVENT_RESOURCE_REQUEST_PREPARE
 * command that TvInputStandIn recorded. One request per booking is expected. The second request
 * carries channel 2 as its current request with type 2 and lists channel 1's booking as its only
 * overlapping item. Its request id is the new schedule's id.
 */
package com.zennetra.tv.dvr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennetra.stb.settings.DvbResourceRequestGroup;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.tvinput.TvInputStandIn;

@RunWith(RobolectricTestRunner.class)
public class ResourceRequestControllerTest {
    @Test
    public void newScheduleIsAnnouncedToTheTvInputWithTheOverlappingOnes() throws Exception {
        AppComponent component = DvrTestHost.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        long first = DvrTestHost.channelId(1);
        long second = DvrTestHost.channelId(2);
        DvrTestHost.addSchedule(first, DvrTestHost.programId(first, 2), 1);

        DvrTestHost.addSchedule(second, DvrTestHost.programId(second, 2), 2);

        List<DvbResourceRequestGroup> requests = new ArrayList<>();
        for (TvInputStandIn.Command command : TvInputStandIn.get().commands) {
            if ("DVB_EXTEND_EVENT_RESOURCE_REQUEST_PREPARE".equals(command.action)) {
                // getParcelable needs a class loader that can find DvbResourceRequestGroup;
                // without it the Bundle cannot unmarshal the value.
                command.data.setClassLoader(DvbResourceRequestGroup.class.getClassLoader());
                requests.add(command.data.getParcelable("RESOURCE_REQUEST"));
            }
        }
        assertEquals(2, requests.size());
        // The second request is the one sent for channel 2's booking, made after channel 1's
        // already existed.
        DvbResourceRequestGroup last = requests.get(1);
        assertEquals(second, last.getCurrentRequest().getDvbChannelId());
        assertEquals(2, last.getCurrentRequest().getType());
        assertEquals(1, last.getDvbResourceRequestItems().size());
        assertEquals(first, last.getDvbResourceRequestItems().get(0).getDvbChannelId());
        assertEquals((long) component.getDvrManager().getScheduledRecordingByProgramId(
                DvrTestHost.programId(second, 2)).id, last.getRequestId());
    }
}
