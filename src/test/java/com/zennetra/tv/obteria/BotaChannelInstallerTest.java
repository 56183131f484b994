package com.zennetra.tv.obteria;

import static org.junit.Assert.assertEquals;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.device.DeviceHost;
import stubs.tvinput.TvInputStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class BotaChannelInstallerTest {
    /** The channels inserted into the middleware's TV database show in the channel list as the DVB input's. */
    @Test
    public void installedChannelsShowInTheChannelList() {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        MainActivity activity = (MainActivity) device.start(0);
        // the setup task (service plan reset, then steps 5 s apart) is left out: only its channel insert runs
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        new BotaChannelInstaller(activity).insertBotaChannels(-1);
        device.waitFor(500);

        List<ChannelInfo> channels = new ArrayList<>(activity.channelDataManager.getChannels(null));
        assertEquals(10, channels.size());
        assertEquals("BOTA-BeinSports1", channels.get(0).getName());
        assertEquals(TvInputStandIn.INPUT_ID, channels.get(0).getInputId());
    }
}
