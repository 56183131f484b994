/*
 * Inserts channel rows through the app's content resolver into the provider that TvProviderStandIn
 * registers, starts a ChannelDataManager on them, and reads back the channel numbers after each
 * re-sort. For every order, the test puts a comparator into the manager's comparator field, posts
 * MSG_SORT to its handler and drains the main looper. Only after that does it read getChannels.
 * The tests fix the expected result for each ChannelSortType comparator, for the null comparator
 * of GROUP_BY_SOURCE, and for DefaultChannelComparator backed by a TvInputLookup.
 */
package com.zennetra.tv.data.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.os.Looper;

import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.ChannelSortType;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.util.ChannelSortUtils;
import com.zennetra.tv.util.TvInputLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.tvinput.TvInputStandIn;
import stubs.tvprovider.TvProviderStandIn;

/** The channel list re-sorted in each order the side panel offers (ChannelSortItem's path). */
@RunWith(RobolectricTestRunner.class)
public class ChannelSortTest {
    /**
     * Every row from this overload shares one input id, so any sort that looks at the input sees
     * all channels alike.
     */
    private static void put(String number, String name, String format) {
        put("com.example/.Input", number, name, format);
    }

    private static void put(String inputId, String number, String name, String format) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, number);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, name);
        values.put(TvContract.Channels.COLUMN_VIDEO_FORMAT, format);
        RuntimeEnvironment.getApplication().getContentResolver().insert(TvContract.Channels.CONTENT_URI, values);
    }

    /**
     * Turns a sort type into its comparator through ChannelSortUtils, then reuses the comparator
     * overload.
     */
    private static String order(ChannelDataManager channels, ChannelSortType type) {
        return order(channels, ChannelSortUtils.getComparator(type));
    }

    private static String order(ChannelDataManager channels, Comparator<ChannelInfo> comparator) {
        // The comparator is written straight into the field; the sort itself only happens when the
        // manager handles MSG_SORT.
        channels.comparator = comparator;
        channels.handler.sendEmptyMessage(ChannelDataManager.MSG_SORT);
        // Idling the main looper lets the posted MSG_SORT be handled before the list is read, so
        // the numbers reflect the new comparator.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> numbers = new ArrayList<>();
        for (ChannelInfo channel : channels.getChannels(null)) {
            numbers.add(channel.getNumber());
        }
        // Joins the numbers with single spaces, giving for example "2 2-1 9 10".
        return String.join(" ", numbers);
    }

    @Test
    public void eachSortOrder() {
        TvProviderStandIn.register();
        put("10", "beta", TvContract.Channels.VIDEO_FORMAT_576I);
        put("2", "Alpha", TvContract.Channels.VIDEO_FORMAT_1080I);
        put("2-1", null, TvContract.Channels.VIDEO_FORMAT_720P);
        put("9", "Gamma", TvContract.Channels.VIDEO_FORMAT_1080I);
        ChannelDataManager channels = new ChannelDataManager(RuntimeEnvironment.getApplication());
        channels.start();

        // Number order is numeric rather than textual: 9 comes before 10, and 2-1 sits right after
        // 2.
        assertEquals("2 2-1 9 10", order(channels, ChannelSortType.GROUP_BY_CHANNEL_NUMBER));
        // The nameless 2-1 comes first, and names compare by case: Alpha, Gamma, then beta,
        // because an uppercase letter sorts before lowercase b.
        assertEquals("2-1 2 9 10", order(channels, ChannelSortType.GROUP_BY_A_Z));
        // The nameless channel stays first here too; the named ones reverse to beta, Gamma, Alpha.
        assertEquals("2-1 10 9 2", order(channels, ChannelSortType.GROUP_BY_Z_A));
        // 1080i channels 2 and 9 come first in number order, then 720p 2-1, then 576i 10.
        assertEquals("2 9 2-1 10", order(channels, ChannelSortType.GROUP_BY_HD_SD));
        assertNull(ChannelSortUtils.getComparator(ChannelSortType.GROUP_BY_SOURCE));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sourceOrderPutsAvailableInputsFirstThenNumbers() {
        TvInputStandIn.publish(RuntimeEnvironment.getApplication());
        TvProviderStandIn.register();
        // Channel 1 sits on an input that was never published, so despite its lowest number it
        // sorts after the published input's channels.
        put("com.example/.Gone", "1", "Old", null);
        put(TvInputStandIn.INPUT_ID, "7", "Seven", null);
        put(TvInputStandIn.INPUT_ID, "3", "Three", null);
        ChannelDataManager channels = new ChannelDataManager(RuntimeEnvironment.getApplication());
        channels.start();
        TvInputLookup lookup = new TvInputLookup(RuntimeEnvironment.getApplication());

        // The published input's channels come first in number order (3, 7), then the channel of
        // the unknown input (1).
        assertEquals("3 7 1", order(channels, new DefaultChannelComparator(RuntimeEnvironment.getApplication(), lookup)));
    }
}
