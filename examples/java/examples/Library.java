/*
 * Example: the middleware library's jobs that the app doesn't call, each once through its manager as the running app
 * has it (IMWManager initialized), against the middleware and TV input stand-ins: DDA, ECP, PLATFORM, DVB-CI, PVR,
 * scan calls that the wizards don't make, teletext modes, and the toolkit's track extras. Where the box itself acts
 * (a CA module put in, an ECP status, a recording made) the example plays it through the stand-in, marked "box:".
 * ./start run:examples.Library
 */
package examples;

import android.media.tv.TvTrackInfo;
import android.media.tv.TvView;
import android.os.SharedMemory;

import com.obteria.amw.dda.DynamicDataStreamManager;
import com.obteria.amw.dda.IDynamicDataStreamCacheEvent;
import com.obteria.amw.dda.IDynamicDataStreamCacheListener;
import com.obteria.amw.dda.IDynamicDataStreamDescription;
import com.obteria.amw.dda.IDynamicDataStreamDownloadResponseEvent;
import com.obteria.amw.dda.IDynamicDataStreamDownloadResponseListener;
import com.obteria.amw.dda.IDynamicDataStreamListEvent;
import com.obteria.amw.dda.IDynamicDataStreamListListener;
import com.obteria.amw.dda.IDynamicDataStreamNonSegmentedContents;
import com.obteria.amw.dda.IDynamicDataStreamSession;
import com.obteria.amw.dvbci.CIManager;
import com.obteria.amw.dvbci.ModuleEvent;
import com.obteria.amw.ecp.EcpManager;
import com.obteria.amw.platform.PlatformDevice;
import com.obteria.amw.platform.StandbyTsManager;
import com.obteria.amw.pvr.PvrManager;
import com.obteria.amw.pvr.RecordingSegment;
import com.obteria.amw.scan.CableServicePlanDiscovery;
import com.obteria.amw.scan.SMATVController;
import com.obteria.amw.scan.SatCRController;
import com.obteria.amw.scan.SatelliteServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscoveryEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;
import com.obteria.amw.scan.ServicePlanDiscoveryRequestResultEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;
import com.obteria.amw.scan.ServicePlanDiscoveryTransponderLocatedEvent;
import com.obteria.amw.scan.TunerUsage;
import com.obteria.amw.teletext.TeletextManager;
import com.obteria.amw.toolkit.DVBAudioType;
import com.obteria.amw.toolkit.DVBCaptionType;
import com.obteria.amw.toolkit.TvTrackExtraInfo;
import com.zennetra.tv.MainActivity;

import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.device.DeviceHost;
import stubs.middleware.CiStandIn;
import stubs.middleware.EcpStandIn;
import stubs.middleware.PvrStandIn;
import stubs.middleware.scan.ScanStandIn;
import stubs.middleware.teletext.TeletextStandIn;

/**
 * The same object is the listener for the DDA stream-list, cache and download callbacks and for
 * the scan events; each callback only appends a line or an event, and the main thread prints them
 * later through expect or result, so the output follows arrival order, not the timing of the
 * callback threads.
 */
public final class Library implements IDynamicDataStreamListListener, IDynamicDataStreamCacheListener,
        IDynamicDataStreamDownloadResponseListener, ServicePlanDiscoveryListener {
    private final DeviceHost device;
    private final PrintStream out;
    /** What came back from the library's callbacks, printed by the main thread in order. */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    /**
     * Filled by onServicePlanDiscoveryEvent and emptied by result, so it holds only the events of
     * the scan request in progress; the copy-on-write list lets a callback add while result
     * iterates, without a ConcurrentModificationException.
     */
    private final List<ServicePlanDiscoveryEvent> scanEvents = new CopyOnWriteArrayList<>();
    /**
     * Index of the first answer not yet printed; only expect advances it, and ecp compares it with
     * answers.size() to count answers that came after its last wait.
     */
    private int printed;

    private Library(DeviceHost device, PrintStream out) {
        this.device = device;
        this.out = out;
    }

    public static void run(DeviceHost device, PrintStream out) throws Exception {
        // The steps share answers and printed, so an answer one step leaves unprinted is printed
        // by the next expect call and also counts toward that call's wait.
        Library library = new Library(device, out);
        library.dda();
        library.ecp();
        library.platform();
        library.ci();
        library.pvr();
        library.scan();
        library.teletext();
        library.tracks();
    }

    /** Waits until count more answers came, then prints every new one. */
    private void expect(int count) {
        // The target is absolute: with printed at 3 and count 2, it waits for answers.size() to
        // reach 5, so answers that came early count toward it.
        int wanted = printed + count;
        // When waitUntil returns false, the note is printed and whatever did arrive is still
        // printed below.
        if (!device.waitUntil(() -> answers.size() >= wanted)) {
            out.println("  (no answer)");
        }
        // Prints every answer past printed, which can be more than count when extra callbacks
        // came, and leaves printed equal to the list size.
        for (; printed < answers.size(); printed++) {
            out.println("  " + answers.get(printed));
        }
    }

    private void dda() {
        DynamicDataStreamManager dda = DynamicDataStreamManager.getInstance();
        out.println("DDA: stream list");
        // expect(1) waits for the line that notifyInitialStreamList adds for this subscription.
        dda.subscribeToStreamList(this, "list");
        expect(1);
        out.println("DDA: stream notice, download");
        // The returned session is kept so that downloads can be started on it and it can be
        // unsubscribed at the end.
        IDynamicDataStreamSession notice = dda.subscribeToStream("notice", this, "notice");
        expect(1);
        dda.startDownload(notice, this, "notice");
        // Two answers follow the start of the download, and both are printed before the next
        // stream is subscribed.
        expect(2);
        out.println("DDA: stream guide, download cancelled");
        IDynamicDataStreamSession guide = dda.subscribeToStream("guide", this, "guide");
        expect(1);
        // cancelDownload takes the handle returned by startDownload, so the cancel comes right
        // after the start with no wait between them.
        dda.cancelDownload(dda.startDownload(guide, this, "guide"));
        expect(1);
        out.println("DDA: unknown stream weather");
        // The session returned here is not kept, so only notice and guide are unsubscribed below.
        dda.subscribeToStream("weather", this, "weather");
        expect(1);
        dda.unsubscribeFromStream(notice);
        dda.unsubscribeFromStream(guide);
    }

    @Override
    public void notifyInitialStreamList(IDynamicDataStreamListEvent event) {
        // With an empty description list the line is just "streams:".
        StringBuilder names = new StringBuilder("streams:");
        for (IDynamicDataStreamDescription stream : event.getContent().getStreamDescriptions()) {
            names.append(' ').append(stream.getContentName()).append(" (").append(stream.getContentType()).append(')');
        }
        answers.add(names.toString());
    }

    @Override
    public void notifyStreamListUpdate(IDynamicDataStreamListEvent event) {
        notifyInitialStreamList(event);
    }

    @Override
    public void notifyInitialState(IDynamicDataStreamCacheEvent event) {
        String text = "cache of " + event.getAppData() + ": " + event.getState();
        // Only non-segmented contents are read from shared memory; any other contents leave the
        // line as the app data and the state.
        if (event.getContents() instanceof IDynamicDataStreamNonSegmentedContents) {
            SharedMemory memory = ((IDynamicDataStreamNonSegmentedContents) event.getContents()).getSharedMemory();
            try {
                // mapReadOnly can throw ErrnoException; the bytes are copied out and the buffer is
                // unmapped before the copy is decoded as UTF-8.
                ByteBuffer bytes = memory.mapReadOnly();
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                SharedMemory.unmap(bytes);
                text += ", shared memory: \"" + new String(data, StandardCharsets.UTF_8) + "\"";
            } catch (android.system.ErrnoException e) {
                text += ", shared memory not readable: " + e;
            } finally {
                // Closing in finally releases the shared memory whether the read worked or threw.
                memory.close();
            }
        }
        answers.add(text);
    }

    @Override
    public void notifyStateUpdate(IDynamicDataStreamCacheEvent event) {
        notifyInitialState(event);
    }

    @Override
    public void notifyDownloadAnswer(IDynamicDataStreamDownloadResponseEvent event) {
        answers.add("download of " + event.getAppData() + ": " + event.getResult());
    }

    private void ecp() throws Exception {
        out.println("ECP: status listener set");
        // The listener only records; expect(1) then waits for one status that arrives after
        // registering, before the box sends any.
        EcpManager.getInstance().setStatusListener(status -> answers.add("status " + Arrays.toString(status)));
        expect(1);
        out.println("box: ECP status {1, 2}");
        // Arrays.toString prints this one as "status [1, 2]".
        EcpStandIn.current().setStatus(new byte[] {1, 2});
        expect(1);
        EcpManager.getInstance().unsetStatusListener();
        // The status {3} is sent after unsetting but not waited for, so the count printed is
        // answers.size() minus printed, the lines added since the last expect at that moment.
        EcpStandIn.current().setStatus(new byte[] {3});
        out.println("ECP: listener unset; box: status {3}; statuses received since: " + (answers.size() - printed));
    }

    private void platform() {
        // Each command gets the input {command, 2, 9}, so command 5 sends {5, 2, 9}; a fresh
        // two-byte output array is passed each time and printed after the call with the int
        // result.
        for (int command : new int[] {5, 7}) {
            byte[] output = new byte[2];
            int result = PlatformDevice.getInstance().sysCommand(command, new byte[] {(byte) command, 2, 9}, output);
            out.println("PLATFORM: sysCommand(" + command + ", {" + command + ", 2, 9}) = " + result + ", output "
                    + Arrays.toString(output));
        }
    }

    private void ci() throws Exception {
        // A module event prints "in" only for MODULE_IN and "out" for any other value.
        CIManager.getInstance().addModuleListener(event -> answers.add("slot " + event.slotIndex + ": module "
                + (event.infoInOut == ModuleEvent.MODULE_IN ? "in" : "out")));
        CIManager.getInstance().addAppInfoListener(info -> answers.add("application info: menu \""
                + info.appInfoEntryMenu + "\", maker 0x" + Integer.toHexString(info.appInfoManufacturerCode)));
        out.println("box: CA module in slot 0");
        CiStandIn.current().insertModule(0, 0x0B00, 1, "Operator CAM");
        // Two answers are awaited, the module line and the application info line, in arrival
        // order.
        expect(2);
        out.println("box: CA module out of slot 0");
        CiStandIn.current().removeModule(0);
        // Removing the module yields only the module line.
        expect(1);
    }

    private void pvr() {
        File storage = new File(device.top().getFilesDir(), "pvr");
        // /proc/pvr is set up first, then the app's own pvr folder; each setup answers once, and
        // getStoragePath is read only after both.
        for (String path : new String[] {"/proc/pvr", storage.getAbsolutePath()}) {
            out.println("PVR: set up storage " + path);
            // Both sizes need the L suffix, since 4_000_000_000 is above Integer.MAX_VALUE.
            PvrManager.getInstance().setupStorageDevice(path, 4_000_000_000L, 500_000_000L,
                    success -> answers.add("set up: " + success));
            expect(1);
        }
        out.println("  storage path " + PvrManager.getInstance().getStoragePath());
        out.println("box: recording 7 made, 600 s, 20 s interrupted, 300 s");
        PvrStandIn.current().addRecording(7, 1000, 600, 20, 300);
        // The segments of recording 7 are read back after the box adds it and printed through
        // their toString.
        for (RecordingSegment segment : RecordingSegment.getSegmentsForRecording(7)) {
            out.println("  segment " + segment);
        }
    }

    private void scan() {
        StandbyTsManager.getInstance().setStandbyTsLocator(8, 1022);
        // Prints the pair the middleware holds next to the pair that was set, so a difference
        // shows in the output.
        out.println("scan: standby TS locator (8, 1022); the middleware has "
                + Arrays.toString(ScanStandIn.current().standbyTsLocator));
        out.println("scan: SMATV transponder 306000 kHz bound to the network");
        // The last argument, "smatv", goes with the request; the callback prints getUserData next
        // to completion and result.
        SMATVController.getInstance().bindSMATVTransponderToNetwork(306000, 6875,
                request -> answers.add("SMATV: completed " + request.isCompleted() + ", result " + request.getResult()
                        + ", user data " + request.getUserData()), "smatv");
        expect(1);
        SatCRController satCR = SatCRController.getInstance();
        // init runs before configure, and the getters below run only after save.
        satCR.init();
        // configure and setTunerUserBandIndex run inside the concatenation, left to right, so
        // configure comes first.
        out.println("scan: SatCR mode 1 with 2 user bands: " + satCR.configure(true, new int[] {1210, 1420}, 1)
                + ", tuner 1 on band 1: " + satCR.setTunerUserBandIndex(1, 1) + "; saved");
        satCR.save();
        out.println("  enabled " + satCR.isSatCREnabled() + ", mode " + satCR.getSatCRMode() + ", bands "
                + Arrays.toString(satCR.getSatCRUserBandFrequencies()) + ", tuner 1 band "
                + satCR.getTunerUserBandIndex(1) + ", modes " + Arrays.toString(satCR.getSupportedSatCRModes(0)));
        out.println("scan: tuner usages started, then stopped");
        TunerUsage.getInstance().startTunerUsages();
        // The stop comes right after the start; its reason callback is the one answer awaited.
        TunerUsage.getInstance().stopTunerUsages(reason -> answers.add("tuner usages stopped, reason " + reason));
        expect(1);

        ServicePlanDiscovery plan = ServicePlanDiscovery.getInstance();
        plan.setNITPid(0x10);
        plan.setUserBouquetId(0x1234);
        plan.setSTBRegionId(3);
        // Only NIT PID and user bouquet are read back, in hex, so they print as 0x10 and 0x1234;
        // the region is set but not read.
        out.println("scan: NIT PID 0x10, user bouquet 0x1234, region 3: NIT PID 0x" + Integer.toHexString(plan.getNitPid())
                + ", user bouquet 0x" + Integer.toHexString(plan.getUserBouquetId()));
        out.println("scan: cable network of 306000 kHz, to have a network");
        // Passing this sends the scan events into scanEvents; the cast below needs result to
        // return a request-result event, and added[0] needs at least one added service key.
        CableServicePlanDiscovery.getInstance().discoverServicePlanByNetwork(306000, 6875, 0, 0, 0, true, this);
        long[] added = ((ServicePlanDiscoveryRequestResultEvent) result()).getAddedServiceKeys();
        plan.setRegionalChannel(added[0], 1);
        // "accepted" is fixed text, not a value returned by setRegionalChannel.
        out.println("scan: service " + added[0] + " regional (flag 1): accepted");
        out.println("scan: delete network 0x2001");
        // The deletion reports through the same listener; result prints its outcome and the
        // returned event is not used.
        plan.deleteNetwork(0x2001, this);
        result();

        SatelliteServicePlanDiscovery satellite = SatelliteServicePlanDiscovery.getInstance();
        out.println("scan: transponder location of 11720 MHz V");
        // The transponder and LNB parameter objects come from the satellite discovery itself; a
        // located event is printed before the result.
        satellite.discoverTransponderLocation(satellite.createTransponderParameters(11720, 27500,
                SatelliteServicePlanDiscovery.VERTICAL, 0, 0, 1, 0, satellite.createLNBParameters(0, 9750, 10600, 11700)), this);
        result();
    }

    @Override
    public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent event) {
        // Every event type is kept; result prints located and request-result events and drops the
        // rest when it clears.
        scanEvents.add(event);
    }

    /** Waits for the request's result event, printing it and the located transponder before it. */
    private ServicePlanDiscoveryEvent result() {
        // Waits only for a request-result event; located events that came before it are printed by
        // the loop.
        device.waitUntil(() -> scanEvents.stream().anyMatch(e -> e instanceof ServicePlanDiscoveryRequestResultEvent));
        ServicePlanDiscoveryEvent last = null;
        for (ServicePlanDiscoveryEvent event : scanEvents) {
            if (event instanceof ServicePlanDiscoveryTransponderLocatedEvent) {
                ServicePlanDiscoveryTransponderLocatedEvent located = (ServicePlanDiscoveryTransponderLocatedEvent) event;
                out.println("  located: network " + located.getOriginalNetworkId() + ", transport stream "
                        + located.getTransportStreamId());
            } else if (event instanceof ServicePlanDiscoveryRequestResultEvent) {
                ServicePlanDiscoveryRequestResultEvent result = (ServicePlanDiscoveryRequestResultEvent) event;
                out.println("  result " + ServicePlanDiscoveryResult.getResultAsString(result.getResult().getResultCode())
                        + " (" + ServicePlanDiscoveryResult.getFailureCauseAsString(result.getResult().getFailureCause())
                        + "), services added " + Arrays.toString(result.getAddedServiceKeys()) + ", removed "
                        + Arrays.toString(result.getRemovedServiceKeys()));
                // With several result events, the last one is returned.
                last = event;
            }
        }
        // Clearing keeps this request's events from the next result call, which would otherwise
        // return at once on the old result event.
        scanEvents.clear();
        return last;
    }

    private void teletext() {
        TeletextManager teletext = TeletextManager.getInstance();
        teletext.useMixMode(true);
        teletext.useHoldMode(true);
        teletext.displayPageNumber(120, 40);
        // The 100 ms wait lets the page number call reach the middleware before pageNumberShown is
        // read.
        device.waitFor(100);
        out.println("teletext: mix mode on, hold mode on, page number at (120, 40): mix "
                + teletext.getMixModeConfiguration() + ", hold " + teletext.getHoldModeConfiguration()
                + ", the middleware shows the page number at " + Arrays.toString(TeletextStandIn.current().pageNumberShown));
        // Both modes are switched back off after printing.
        teletext.useMixMode(false);
        teletext.useHoldMode(false);
    }

    /** The extras of the playing channel's tracks, read from the app's TV view. */
    private void tracks() {
        // device.top() must be a MainActivity here; the TvView inside its tvView wrapper gives the
        // tracks of the channel it plays.
        TvView tv = ((MainActivity) device.top()).tvView.getTvView();
        out.println("toolkit: tracks of the playing channel");
        // Video, audio and subtitle tracks are listed in that order, each with its PID and the
        // extra for its type.
        for (TvTrackInfo track : tv.getTracks(TvTrackInfo.TYPE_VIDEO)) {
            out.println("  " + track.getId() + ": PID " + TvTrackExtraInfo.getPid(track) + ", PCR PID "
                    + TvTrackExtraInfo.getPcrPid(track));
        }
        for (TvTrackInfo track : tv.getTracks(TvTrackInfo.TYPE_AUDIO)) {
            out.println("  " + track.getId() + ": PID " + TvTrackExtraInfo.getPid(track) + ", DVB audio type "
                    + DVBAudioType.getDvbTypeAsString(TvTrackExtraInfo.getDvbAudioType(track)) + ", audio description "
                    + TvTrackExtraInfo.isDvbAudioDescription(track));
        }
        for (TvTrackInfo track : tv.getTracks(TvTrackInfo.TYPE_SUBTITLE)) {
            out.println("  " + track.getId() + ": PID " + TvTrackExtraInfo.getPid(track) + ", DVB caption type "
                    + DVBCaptionType.getDvbTypeAsString(TvTrackExtraInfo.getDvbCaptionType(track)));
        }
    }
}
