/*
 * Fills the TV provider with two sample channels around a fixed time and starts ChannelDataManager
 * and a ProgramLoader that reads that time. It waits on a latch until the loader reports channel
 * 2, then checks the current and upcoming programs. It also checks that a listener added and
 * removed on the same channel leaves the first in place, and that a lone update a month ahead
 * still reports the current program and sorts last. Finally it checks that the listener bound to
 * channel 2 hears no other channel.
 */
package com.zennetra.tv.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.channel.ChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.tvprovider.TvProviderStandIn;

/** The program guide loads a channel's programs from the TV provider and finds the current and next one. */
@RunWith(RobolectricTestRunner.class)
public class ProgramLoaderTest {
    @Test
    public void currentAndNextProgramOfAChannel() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Now is fixed at ten minutes past a base time, and the sample programs are placed around
        // that same value.
        final long now = 1_700_000_000_000L + TimeUnit.MINUTES.toMillis(10);
        TvProviderStandIn.register();
        TvProviderStandIn.putSampleChannels(context.getContentResolver(), "com.example/.Input", 2, now);
        ChannelDataManager channels = new ChannelDataManager(context);
        channels.start();
        ChannelInfo second = channels.getChannel(2);

        // The loader takes its time from this lambda, so every lookup uses the same now.
        ProgramLoader loader = new ProgramLoader(context, () -> now);
        // The latch falls on the first report for channel 2, and the wait allows up to 10 seconds
        // for the load.
        final CountDownLatch loaded = new CountDownLatch(1);
        final List<Program> reported = new CopyOnWriteArrayList<>();
        final List<Long> heard = new CopyOnWriteArrayList<>();
        loader.addListener(new CacheSettings.ProgramCacheListener() {
            @Override
            public void onProgramChanged(long channelId, Program program) {
                heard.add(channelId);
                if (channelId == 2) {
                    reported.add(program);
                    loaded.countDown();
                }
            }
        }, second);
        // another listener on the same channel, removed again, leaves the first one listening
        CacheSettings.ProgramCacheListener removed = new CacheSettings.ProgramCacheListener() {
        };
        loader.addListener(removed, second);
        loader.removeListener(removed, second);
        // start comes before scheduleUpdate, and the update is given every channel the manager
        // returns.
        loader.start();
        loader.scheduleUpdate(new ArrayList<>(channels.getChannels(null)));
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        assertEquals("Program 2-3", loader.getCurrentProgram(2).title);
        List<Program> fromNow = loader.getPrograms(2, now);
        assertEquals("Program 2-3", fromNow.get(0).title);
        assertEquals("Program 2-4", fromNow.get(1).title);
        // From now, the list begins with the current program 2-3 and holds six in all.
        assertEquals(6, fromNow.size());

        // a program a month ahead comes alone: the current program is still reported, and it is listed last
        long monthAhead = now + TimeUnit.DAYS.toMillis(30);
        loader.onProgramsUpdated(Collections.singletonMap(second, Collections.singletonList(new Program.ProgramBuilder()
                .setId(1000).setStartTime(monthAhead).setEndTime(monthAhead + TimeUnit.HOURS.toMillis(1)).build())));
        assertEquals(loader.getCurrentProgram(2), reported.get(reported.size() - 1));
        // the listener filters on the second channel: it hears of no other
        assertEquals(Collections.singleton(2L), new HashSet<>(heard));
        // Listing from time 0 includes everything, and the month-ahead program with id 1000 comes
        // last.
        List<Program> all = loader.getPrograms(2, 0);
        assertEquals(1000, all.get(all.size() - 1).id);
    }
}
