/*
 * Runs each public job of the DDA, ECP, platform, CI, PVR, standby and preferences services
 * against the middleware registered by Middleware. setUp calls host.start, which initializes the
 * library and waits for the first onIMWInitialized, and tearDown releases the library, so every
 * test sees a freshly started instance. Results arrive either as listener events or as state that
 * the middleware classes record and expose through current(). Some results must already be there
 * when the call returns, and those are asserted at once. Others come later from the library's
 * workers or the main looper and are polled with await or flushed with idle.
 */
package com.obteria.amw;

import static com.obteria.amw.MiddlewareTestHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.system.ErrnoException;

import com.obteria.amw.dda.DynamicDataStreamCacheState;
import com.obteria.amw.dda.DynamicDataStreamDownloadResult;
import com.obteria.amw.dda.DynamicDataStreamManager;
import com.obteria.amw.dda.IDynamicDataStreamCacheEvent;
import com.obteria.amw.dda.IDynamicDataStreamCacheListener;
import com.obteria.amw.dda.IDynamicDataStreamDescription;
import com.obteria.amw.dda.IDynamicDataStreamDownloadResponseEvent;
import com.obteria.amw.dda.IDynamicDataStreamListEvent;
import com.obteria.amw.dda.IDynamicDataStreamListListener;
import com.obteria.amw.dda.IDynamicDataStreamNonSegmentedContents;
import com.obteria.amw.dda.IDynamicDataStreamSession;
import com.obteria.amw.dvbci.ApplicationInfoEvent;
import com.obteria.amw.dvbci.CIManager;
import com.obteria.amw.dvbci.ModuleEvent;
import com.obteria.amw.ecp.EcpManager;
import com.obteria.amw.platform.PlatformDevice;
import com.obteria.amw.platform.StandbyTsManager;
import com.obteria.amw.pvr.PvrManager;
import com.obteria.amw.pvr.RecordingSegment;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.obteria.util.ObteriaPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.middleware.CiStandIn;
import stubs.middleware.EcpStandIn;
import stubs.middleware.Middleware;
import stubs.middleware.PvrStandIn;
import stubs.middleware.scan.ScanStandIn;

/** Each job of the library's sub-services, from its public call through the middleware stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubServiceJobsTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * The host records the onIMWInitialized flags and the stopped count that the PVR restart test
     * waits on.
     */
    private final MiddlewareTestHost host = new MiddlewareTestHost();

    @Before
    public void setUp() {
        host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Records the events of a stream cache, list or download. */
    static final class Recorder implements IDynamicDataStreamCacheListener, IDynamicDataStreamListListener,
            com.obteria.amw.dda.IDynamicDataStreamDownloadResponseListener {
        /**
         * These are copy-on-write lists because the library's threads can add events while the
         * test thread is polling their sizes.
         */
        final List<IDynamicDataStreamCacheEvent> cache = new CopyOnWriteArrayList<>();
        final List<IDynamicDataStreamListEvent> lists = new CopyOnWriteArrayList<>();
        final List<IDynamicDataStreamDownloadResponseEvent> answers = new CopyOnWriteArrayList<>();

        @Override
        public void notifyInitialState(IDynamicDataStreamCacheEvent event) {
            cache.add(event);
        }

        @Override
        public void notifyStateUpdate(IDynamicDataStreamCacheEvent event) {
            cache.add(event);
        }

        @Override
        public void notifyInitialStreamList(IDynamicDataStreamListEvent event) {
            lists.add(event);
        }

        @Override
        public void notifyStreamListUpdate(IDynamicDataStreamListEvent event) {
            lists.add(event);
        }

        @Override
        public void notifyDownloadAnswer(IDynamicDataStreamDownloadResponseEvent event) {
            answers.add(event);
        }
    }

    @Test
    public void ddaListsStreamsAndDownloadsAStreamIntoItsCache() throws ErrnoException {
        DynamicDataStreamManager dda = DynamicDataStreamManager.getInstance();
        Recorder recorder = new Recorder();
        Object appData = new Object();

        dda.subscribeToStreamList(recorder, appData);
        // The first list event is the initial stream list, sent after the subscription.
        await(() -> recorder.lists.size() == 1);
        List<String> names = new ArrayList<>();
        for (IDynamicDataStreamDescription description : recorder.lists.get(0).getContent().getStreamDescriptions()) {
            names.add(description.getContentName());
        }
        // Both descriptions are expected, in the order the middleware lists them.
        assertEquals(List.of("guide", "notice"), names);

        // The returned session is what startDownload needs. The first cache event is the initial
        // state of this stream.
        IDynamicDataStreamSession session = dda.subscribeToStream("notice", recorder, appData);
        await(() -> recorder.cache.size() == 1);
        assertEquals(DynamicDataStreamCacheState.NEEDS_DOWNLOAD, recorder.cache.get(0).getState());
        // The appData given at subscription comes back as the same object, not a copy.
        assertSame(appData, recorder.cache.get(0).getAppData());

        dda.startDownload(session, recorder, appData);
        // Success adds a second cache event. The download answer is read right after that, so it
        // must arrive no later than the cache update.
        await(() -> recorder.cache.size() == 2);
        assertEquals(DynamicDataStreamDownloadResult.SUCCESS, recorder.answers.get(0).getResult());
        IDynamicDataStreamCacheEvent cached = recorder.cache.get(1);
        assertEquals(DynamicDataStreamCacheState.UP_TO_DATE, cached.getState());
        // The contents are one shared-memory block. Mapping it read-only can throw ErrnoException,
        // which is why the test declares it.
        ByteBuffer bytes = ((IDynamicDataStreamNonSegmentedContents) cached.getContents()).getSharedMemory().mapReadOnly();
        byte[] text = new byte[bytes.remaining()];
        bytes.get(text);
        assertEquals("Maintenance on transponder 12 tonight", new String(text, StandardCharsets.UTF_8));
    }

    @Test
    public void ddaCancelledDownloadIsAnsweredAsCancelled() {
        DynamicDataStreamManager dda = DynamicDataStreamManager.getInstance();
        Recorder recorder = new Recorder();
        IDynamicDataStreamSession session = dda.subscribeToStream("guide", recorder, null);

        // The download is cancelled before any looper run or wait, so its result never gets the
        // chance to finish.
        dda.cancelDownload(dda.startDownload(session, recorder, null));
        // One idle pass is enough, and exactly one answer, CANCELLED, must come out of it, with no
        // SUCCESS answer as well.
        MiddlewareTestHost.idle();

        assertEquals(1, recorder.answers.size());
        assertEquals(DynamicDataStreamDownloadResult.CANCELLED, recorder.answers.get(0).getResult());
    }

    @Test
    public void ecpStatusReachesTheListenerWhileSet() throws Exception {
        List<byte[]> statuses = new CopyOnWriteArrayList<>();
        EcpManager.getInstance().setStatusListener(statuses::add);
        // Setting the listener delivers the current status first, so the list starts with one
        // entry.
        await(() -> statuses.size() == 1);

        EcpStandIn.current().setStatus(new byte[] {0x01, 0x02});
        EcpManager.getInstance().unsetStatusListener();
        // Both setStatus calls are asserted without waiting. The first is delivered during the
        // call, and the second comes after unsetStatusListener, so it must not arrive.
        EcpStandIn.current().setStatus(new byte[] {0x03});

        assertEquals(2, statuses.size());
        assertArrayEquals(new byte[] {0x01, 0x02}, statuses.get(1));
    }

    @Test
    public void platformSysCommandFillsTheOutputBuffer() {
        byte[] out = new byte[2];
        // The input has three bytes but out has room for two, so only the first two are copied and
        // the returned count is 2.
        int result = PlatformDevice.getInstance().sysCommand(5, new byte[] {4, 2, 9}, out);

        assertEquals(2, result);
        assertArrayEquals(new byte[] {4, 2}, out);
        // A null input is rejected with IllegalArgumentException, not treated as empty.
        assertThrows(IllegalArgumentException.class,
                () -> PlatformDevice.getInstance().sysCommand(5, null, out));
    }

    @Test
    public void ciModuleEventsReachListenersAndReplayToLateOnes() throws Exception {
        List<ModuleEvent> modules = new CopyOnWriteArrayList<>();
        List<ApplicationInfoEvent> infos = new CopyOnWriteArrayList<>();
        CIManager.getInstance().addModuleListener(modules::add);
        CIManager.getInstance().addAppInfoListener(infos::add);

        // Inserting the module sends both a module event and an application-info event, each
        // during the call.
        CiStandIn.current().insertModule(0, 0x0B00, 1, "Operator CAM");
        List<ModuleEvent> late = new ArrayList<>();
        // The true flag replays the last module event to the new listener. late is a plain list
        // read right after, so the replay happens inside addModuleListener.
        CIManager.getInstance().addModuleListener(late::add, true);

        assertEquals(ModuleEvent.MODULE_IN, modules.get(0).infoInOut);
        assertEquals("Operator CAM", infos.get(0).appInfoEntryMenu);
        assertEquals(1, late.size());
    }

    @Test
    public void pvrSetsUpStorageOnceAtATimeAndListsRecordingSegments() {
        String root = folder.getRoot().getAbsolutePath();
        List<Boolean> results = new ArrayList<>();
        PvrManager.getInstance().setupStorageDevice(root, 1000, 100, results::add);
        // While the first setup is pending, a second one throws IllegalStateException before it is
        // started.
        assertThrows(IllegalStateException.class,
                () -> PvrManager.getInstance().setupStorageDevice(root, 1000, 100, null));
        await(() -> results.size() == 1);
        assertEquals(Boolean.TRUE, results.get(0));
        // After a successful setup, the storage path reports the root that was passed in.
        assertEquals(root, PvrManager.getInstance().getStoragePath());

        PvrStandIn.current().addRecording(7, 1000, 600, 20, 300);
        List<RecordingSegment> segments = RecordingSegment.getSegmentsForRecording(7);
        // The recording comes back as three segments, with an interruption in the middle. The
        // asserted start 1620 of the third segment equals 1000 + 600 + 20 from the addRecording
        // arguments.
        assertEquals(3, segments.size());
        assertEquals(RecordingSegment.SEGMENT_TYPE_INTERRUPTION, segments.get(1).getType());
        assertEquals(1620, segments.get(2).getStartTime());
    }

    @Test
    public void pvrSetupThatTheDeadMiddlewareRefusesFailsAndCanBeRetriedAfterItsRestart() throws Exception {
        String root = folder.getRoot().getAbsolutePath();
        List<Boolean> results = new CopyOnWriteArrayList<>();
        Middleware.kill();
        PvrManager.getInstance().setupStorageDevice(root, 1000, 100, results::add);
        // The dead middleware refuses the request, and the false result is delivered before
        // setupStorageDevice returns.
        assertEquals(List.of(false), results);

        await(() -> host.stopped == 1);
        Middleware.restart(host.app);
        await(() -> host.initialized.size() == 2);
        // A retry after the restart is accepted, so the earlier refusal left no pending setup that
        // would trigger IllegalStateException.
        PvrManager.getInstance().setupStorageDevice(root, 1000, 100, results::add);
        await(() -> results.size() == 2);
        assertEquals(Boolean.TRUE, results.get(1));
    }

    @Test
    public void standbyTsLocatorAndSetupActivityReachTheMiddleware() {
        StandbyTsManager.getInstance().setStandbyTsLocator(8, 1022);
        IMWManager.getInstance().registerSetupActivity(MainActivity.class);

        assertArrayEquals(new int[] {8, 1022}, ScanStandIn.current().standbyTsLocator);
        // The setup activity reaches the middleware as the package name and the class's canonical
        // name joined by a slash.
        assertEquals(host.app.getPackageName() + "/" + MainActivity.class.getCanonicalName(),
                ScanStandIn.current().setupActivity);
    }

    @Test
    public void preferencesAreReadAndWrittenThroughTheMiddlewareProvider() {
        // The middleware provider supplies "eng" as the value before anything is written.
        assertEquals("eng", ObteriaPreferences.getPreference(host.app, "AUDIO_MAIN"));

        ObteriaPreferences.setPreference(host.app, "AUDIO_MAIN", "fre");

        assertEquals("fre", ObteriaPreferences.getPreference(host.app, "AUDIO_MAIN"));
        // An unknown key reads as an empty string rather than null.
        assertEquals("", ObteriaPreferences.getPreference(host.app, "NO_SUCH_KEY"));
    }
}
