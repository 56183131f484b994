/*
 * Runs each CA job against CaMiddleware: smart card data and events, loader and library info, the
 * mailbox, CA service handling, FTA blocking, cloaked services and ECM counts, EMM, fingerprints,
 * watermarks, IFCP and FSU. setUp gets the middleware from CaTestHost.start once the CA service is
 * connected, then takes the manager singleton and the OBTERIA CA system from it. tearDown releases
 * the library. Most tests read their listener lists right after the middleware call that triggers
 * them, without polling, so those events must be delivered before the call returns. Where a step
 * is posted to the main looper, the test idles the looper explicitly.
 */
package com.obteria.amw.ca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.obteria.amw.ca.fsu.DisplayMessageAndTuneFSUEvent;
import com.obteria.amw.ca.fsu.FSUEvent;
import com.obteria.amw.ca.fsu.FSUListener;
import com.obteria.amw.ca.fsu.InformUserToReceiveDataFSUEvent;
import com.obteria.amw.ca.fsu.ReportResultAndTuneBackFSUEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.middleware.ca.CaMiddleware;

/**
 * The CA jobs of the library, each run from its public call through the middleware stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CaJobsTest {
    /**
     * This is the CA side of the middleware that the tests drive. Each test gets it from
     * CaTestHost.start.
     */
    private CaMiddleware middleware;
    private CAManager manager;
    private CASystem system;

    @Before
    public void setUp() throws Exception {
        middleware = CaTestHost.start();
        manager = CAManager.getInstance();
        // Most jobs go through this CA system object rather than through the manager.
        system = manager.getCASystem(CASystem.OBTERIA);
    }

    @After
    public void tearDown() {
        CaTestHost.stop();
    }

    @Test
    public void cardSlotDataAndProductsAreReadAndFollowCardEvents() throws Exception {
        // Slot 0 holds the card that the middleware starts with.
        CASmartCard card = manager.getSlots()[0].getSmartCard();
        assertEquals("DEU", card.getData().getNationality());
        CAProduct[] products = card.getProductList().getSectors()[0].getProducts();
        assertEquals(101, products[0].getId());
        assertTrue(((ObteriaCloakedCAProduct) products[0]).isEntitled());

        List<CASmartCardEvent> events = new ArrayList<>();
        CASmartCardListener listener = events::add;
        manager.addCardListener(null, listener);
        // Three middleware changes must produce three events in this order: product list, card
        // data, then slot.
        middleware.entitle(103, 7);
        middleware.changeNationality("FRA");
        middleware.setCardInserted(false);
        // The listener is removed before the assertions, which only works because the events were
        // already delivered during the three calls.
        manager.removeCardListener(listener);

        CASmartCardProductListEvent productEvent = (CASmartCardProductListEvent) events.get(0);
        // After the entitlement, the first sector's product list has three products.
        assertEquals(3, productEvent.getProductList().getSectors()[0].getProducts().length);
        CASmartCardDataEvent dataEvent = (CASmartCardDataEvent) events.get(1);
        assertTrue(dataEvent.hasNationalityChanged());
        assertEquals("FRA", ((ObteriaCloakedCACardData) dataEvent.getData()).getNationality());
        CASmartCardSlotEvent slotEvent = (CASmartCardSlotEvent) events.get(2);
        // When the card is no longer inserted, the slot event's slot has no smart card.
        assertNull(slotEvent.getSlot().getSmartCard());
    }

    @Test
    public void loaderStatusAndLibraryComeWithTheCaSystem() {
        assertEquals("LDR 4.1", system.getLoaderStatus().getLoaderVersion());
        assertEquals(1201, system.getLoaderStatus().getDownloadId());
        ObteriaCloakedCALibrary library = system.getLibrary();
        assertEquals("5.2.1", library.getVersion());
        assertEquals("true", library.getCapabilities().get("WATERMARK"));
        // The operator info reports the same CA system id that the middleware registers.
        assertEquals(CaMiddleware.OPERATOR_CA_SYSTEM_ID, library.getOperatorInfos()[0].getCASystemId());
    }

    @Test
    public void mailboxListsMarksReadAndDeletes() throws Exception {
        List<ObteriaMessageEvent> events = new ArrayList<>();
        ObteriaMessageListener listener = events::add;
        // The two receives below produce events 0 and 1, so the deletion later in the test is
        // event 2.
        system.addMessageListener(null, listener);
        ObteriaMessage first = middleware.receiveMessage("Welcome", ObteriaMessageType.MAIL,
                ObteriaMessagePriority.NORMAL);
        middleware.receiveMessage("Renew", ObteriaMessageType.ANNOUNCEMENT, ObteriaMessagePriority.FORCED);

        assertTrue(events.get(0) instanceof ObteriaMessageReceivedEvent);
        assertEquals(2, system.getMessageCount(null));
        // Messages are indexed newest first, so index 0 of the range 0 to 2 is the later "Renew".
        assertEquals("Renew", system.getMessages(0, 2, null)[0].getContents());
        // Among the two unread messages, index 1 is the older one, "Welcome".
        ObteriaMessage welcome = system.getMessage(1, ObteriaMessageFilter.UNREAD_MESSAGES);
        // the library's copy came through a parcel
        assertEquals(first, welcome);
        // hashCode must agree with equals for a copy rebuilt from a parcel.
        assertEquals(first.hashCode(), welcome.hashCode());
        assertFalse(welcome.equals(null));
        // setStatus returns true and also writes the read status to the middleware's copy.
        assertTrue(system.setStatus(welcome, ObteriaMessageStatus.READ));
        // Marking one message as read drops the unread count from 2 to 1.
        assertEquals(1, system.getMessageCount(ObteriaMessageFilter.UNREAD_MESSAGES));
        assertEquals(ObteriaMessageStatus.STATUS_READ, middleware.getMailbox().get(1).getStatus().getValue());

        // Deleting removes the message both locally and in the middleware, and sends a deleted
        // event.
        assertTrue(system.delete(welcome));
        assertTrue(events.get(2) instanceof ObteriaMessageDeletedEvent);
        assertEquals(1, system.getMessageCount(null));
        assertEquals(1, middleware.getMailbox().size());
        // Deleting it again: the middleware no longer has it, the local mailbox stays as it is.
        assertFalse(system.delete(first));
        assertEquals(1, system.getMessageCount(null));
        system.removeMessageListener(listener);
    }

    @Test
    public void mailboxKeepsTheNewestTwentyMessages() throws Exception {
        // Twenty-one messages, numbered 0 to 20, go into a mailbox that holds MAILBOX_SIZE of
        // them.
        for (int i = 0; i < 21; i++) {
            middleware.receiveMessage("message " + i, ObteriaMessageType.MAIL, ObteriaMessagePriority.NORMAL);
        }
        assertEquals(CASystem.MAILBOX_SIZE, system.getMessageCount(null));
        assertEquals("message 20", system.getMessages(0, 1, null)[0].getContents());
        // Newest first, index 0 is message 20 and index 19 is message 1, so only the oldest
        // message, 0, was dropped.
        assertEquals("message 1", system.getMessages(19, 20, null)[0].getContents());
    }

    @Test
    public void caSystemHandlesServicesWhoseEventsTellStartStatusAndStop() throws Exception {
        List<CAServiceEvent> events = new ArrayList<>();
        CAServiceListener listener = events::add;
        manager.addServiceListener(null, listener);
        List<Object> handled = new ArrayList<>();
        // The anonymous handler records the PMT content and ECM pids when a service is created,
        // and the locator when it is closed, in that order in handled.
        int handle = manager.registerCASystem(CaMiddleware.OPERATOR_CA_SYSTEM_ID, CASystem.OBTERIA,
                new Handler() {
                    @Override
                    public void onServiceCreated(CAService service, PMT pmt, int[] ecmPids, int status) {
                        handled.add(pmt.getContent());
                        handled.add(ecmPids);
                    }

                    @Override
                    public void onServiceClosed(CAService service) {
                        handled.add(service.getLocator());
                    }
                });
        // A successful registration returns a non-negative handle.
        assertTrue(handle >= 0);
        // A second registration for the same CA system id is refused with -1.
        assertEquals(-1, manager.registerCASystem(CaMiddleware.OPERATOR_CA_SYSTEM_ID, "again", new Handler()));

        // Starting a service calls onServiceCreated with the given PMT bytes and ECM pid, and adds
        // the service to the manager's list.
        CAService started = middleware.startService("dvb://1.2.3", 1, 2, 3, CAService.CAServiceMode.LIVE,
                new byte[] { 2, 0, 9 }, CaMiddleware.OPERATOR_CA_SYSTEM_ID, new int[] { 0x101 });
        assertEquals("dvb://1.2.3", manager.getServices()[0].getLocator());
        assertArrayEquals(new byte[] { 2, 0, 9 }, (byte[]) handled.get(0));
        assertArrayEquals(new int[] { 0x101 }, (int[]) handled.get(1));

        // The status set through the manager is passed to the middleware under the service's
        // descrambling handle.
        manager.setServiceStatus(handle, started.getDescramblingHandle(), new CAStatus(CAStatus.ALLOWED));
        assertEquals(CAStatus.ALLOWED, middleware.getStatus(started.getDescramblingHandle()).getStatusValue());
        // Stopping the service calls onServiceClosed, which adds its locator as entry 2 of
        // handled, and it empties getServices.
        middleware.stopService(started, CaMiddleware.OPERATOR_CA_SYSTEM_ID);
        manager.removeServiceListener(listener);

        // Start, status and stop events arrive in the order of the calls above.
        assertTrue(events.get(0) instanceof CAServiceStartedEvent);
        assertTrue(events.get(1) instanceof CAServiceStatusEvent);
        assertTrue(events.get(2) instanceof CAServiceStoppedEvent);
        assertEquals("dvb://1.2.3", handled.get(2));
        assertEquals(0, manager.getServices().length);

        manager.unregisterCASystem(handle);
        assertEquals(0, middleware.getRegisteredCaSystemCount());
        // The unregistered handle is refused, and the CA system can register again.
        manager.setServiceStatus(handle, 9, new CAStatus(CAStatus.DISALLOWED));
        assertNull(middleware.getStatus(9));
        int again = manager.registerCASystem(CaMiddleware.OPERATOR_CA_SYSTEM_ID, CASystem.OBTERIA, new Handler());
        // The unregistration frees the CA system id, and it is unregistered again so the
        // middleware keeps no registration.
        assertNotEquals(-1, again);
        manager.unregisterCASystem(again);
    }

    @Test
    public void ftaServicesAreBlockedAndAllowedAgain() {
        system.disallowFTAServices("E66-32", CASystem.FLAG_FTA_BLOCKING_ALL_SERVICES);
        assertTrue(middleware.isFtaBlocked());
        // The middleware records the error code with a "/3" suffix after the code the test passed.
        assertEquals("E66-32/3", middleware.getFtaErrorCode());
        system.allowFTAServices();
        assertFalse(middleware.isFtaBlocked());
    }

    @Test
    public void cloakedServicesCountsAndMonitoringReachTheirListeners() throws Exception {
        ObteriaCloakedCALibrary library = system.getLibrary();
        List<ObteriaCloakedCAServiceEvent> serviceEvents = new ArrayList<>();
        ObteriaCloakedCAServiceListener serviceListener = serviceEvents::add;
        library.addServiceListener(null, serviceListener);
        middleware.startService("dvb://1.2.4", 1, 2, 4, CAService.CAServiceMode.LIVE, new byte[] { 2 },
                CaMiddleware.OPERATOR_CA_SYSTEM_ID, new int[] { 0x102 });
        // Starting a service sends the cloaked service listener an event of type 1, and the
        // library lists the service as an ECM service.
        assertEquals(1, serviceEvents.get(0).getType());
        ObteriaCloakedCAService service = library.getServices()[0];
        assertEquals(ObteriaServiceType.ECM, service.getType());

        List<ObteriaCloakedCAECMEMMCountEvent> counts = new ArrayList<>();
        ObteriaCloakedCAECMEMMCountListener countListener = counts::add;
        library.addECMEMMCountListener(countListener);
        // Idling here runs whatever adding the count listener posted before the ECM is processed.
        // That puts the zero count at index 0 and the count of one after the ECM at index 1.
        shadowOf(Looper.getMainLooper()).idle();
        List<ObteriaCloakedCAECMEMMMonitoringEvent> monitoring = new ArrayList<>();
        ObteriaCloakedCAECMEMMMonitoringListener monitoringListener = monitoring::add;
        manager.addMonitoringListener(null, monitoringListener);
        // Processing one ECM on the first cloaked service raises the ECM count and sends the
        // monitoring text as it was given.
        middleware.processEcm(middleware.getCloakedServices().get(0), "ECM 0x102 ok");
        manager.removeMonitoringListener(monitoringListener);
        library.removeECMEMMCountListener(countListener);
        library.removeServiceListener(serviceListener);

        assertEquals(0, counts.get(0).getOperatorInfo()[0].getEcmCount());
        assertEquals(1, counts.get(1).getOperatorInfo()[0].getEcmCount());
        assertEquals("ECM 0x102 ok", monitoring.get(0).getMonitoringInfo());
    }

    @Test
    public void emmAndFingerprintsReachTheirListeners() throws Exception {
        List<ObteriaEMMEvent> emms = new ArrayList<>();
        ObteriaEMMListener emmListener = emms::add;
        manager.addEMMListener(null, emmListener);
        middleware.receiveEmm(ObteriaEMMEventType.INSTALLATION_PIN_CODE, "1234", new byte[] { 7 });
        // removeEMMListener is static on CAManager, unlike the matching add call on the instance.
        CAManager.removeEMMListener(emmListener);
        assertEquals("1234", emms.get(0).getPinCode());

        List<ObteriaFingerprintEvent> fingerprints = new ArrayList<>();
        ObteriaFingerprintListener listener = fingerprints::add;
        List<Boolean> display = new ArrayList<>();
        ObteriaFingerprintDisplayListener displayListener = display::add;
        system.addFingerprintListener(null, listener);
        system.addFingerprintDisplayListener(null, displayListener);
        // With a fingerprint listener registered, the library handles the fingerprint and
        // showFingerprint returns true.
        assertTrue(middleware.showFingerprint("4100123456", 5000, 3));
        middleware.setFingerprintDisplay(false);
        system.removeFingerprintListener(listener);
        system.removeFingerprintDisplayListener(displayListener);

        assertEquals("4100123456", fingerprints.get(0).getFingerprint().getHash());
        // Turning the fingerprint display off reaches the display listener as FALSE.
        assertEquals(Boolean.FALSE, display.get(0));
        // Without a listener the middleware draws fingerprints itself.
        assertFalse(middleware.showFingerprint("4100123456", 5000, 3));
        // The second fingerprint was not delivered, because the listener was removed before it.
        assertEquals(1, fingerprints.size());
    }

    @Test
    public void watermarkBitmapArrivesThroughSharedMemory() throws Exception {
        List<WatermarkRenderBitmapEvent> events = new ArrayList<>();
        WatermarkEventListener listener = events::add;
        manager.addWatermarkEventListener(listener);
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The bitmap is 4 by 2 pixels, red, and is sent with the value 40 that the event later
        // reports as its global alpha percent.
        middleware.renderWatermark(bitmap, 10, 40);
        manager.removeWatermarkEventListener(listener);

        Bitmap shown = events.get(0).getBitmap();
        assertEquals(4, shown.getWidth());
        // Pixel (3, 1) is the last pixel of the 4 by 2 bitmap, so the whole buffer must have come
        // through the shared memory.
        assertEquals(Color.RED, shown.getPixel(3, 1));
        assertEquals(40, events.get(0).getGlobalAlphaPercent());
    }

    @Test
    public void ifcpProgressIsSentAndReplayedToALateListener() throws Exception {
        ObteriaCloakedCALibrary library = system.getLibrary();
        List<IFCPEvent> events = new ArrayList<>();
        IFCPListener listener = events::add;
        library.addIFCPListener(listener);
        middleware.reportImage("DOWNLOADING", "40%");
        library.removeIFCPListener(listener);
        List<IFCPEvent> late = new ArrayList<>();
        IFCPListener lateListener = late::add;
        // A listener added after the report gets the last IFCP event replayed during
        // addIFCPListener.
        library.addIFCPListener(lateListener);
        library.removeIFCPListener(lateListener);

        assertEquals("40%", events.get(0).getPackagesDownloadProgressInfo());
        assertEquals("DOWNLOADING", late.get(0).getImageStatus());
    }

    @Test
    public void fsuIsAnnouncedTunedAndCancelled() throws Exception {
        ObteriaCloakedCALibrary library = system.getLibrary();
        List<FSUEvent> events = new ArrayList<>();
        FSUListener listener = events::add;
        library.addFSUListener(listener);
        // The CA system id must be set before the announcement, because the inform event carries
        // it.
        library.setFSUCASystemId(0x0651);
        middleware.announceFsu(true, 30, 600);
        middleware.tuneFsu(1, 2, 3);
        library.cancelFSU(events.get(0).getFSUSession());
        // Cancelling posts the aborted report to the main looper, so the looper is idled before
        // the listener is removed.
        shadowOf(Looper.getMainLooper()).idle();
        library.removeFSUListener(listener);

        InformUserToReceiveDataFSUEvent inform = (InformUserToReceiveDataFSUEvent) events.get(0);
        assertTrue(inform.isForcedUpdate());
        // The announce arguments come back as the forced flag true and a stay duration of 600. The
        // service id 3 of the tune event comes from the third tuneFsu argument.
        assertEquals(600, inform.getDurationStayOnFsuTransponder());
        assertEquals(0x0651, inform.getCaSystemID());
        assertEquals(3, ((DisplayMessageAndTuneFSUEvent) events.get(1)).getServiceID());
        ReportResultAndTuneBackFSUEvent report = (ReportResultAndTuneBackFSUEvent) events.get(2);
        assertEquals(ReportResultAndTuneBackFSUEvent.ERROR_FSU_ABORTED, report.getResultCode());
        // The aborted report refers to the same FSU session as the announcement.
        assertEquals(events.get(0).getFSUSession().getSessionID(), report.getFSUSession().getSessionID());
    }

    @Test(expected = NullPointerException.class)
    public void cancellingANullFsuSessionIsRefused() {
        system.getLibrary().cancelFSU(null);
    }

    @Test
    public void afterReleaseServiceListsAreEmpty() {
        // Releasing here and again in tearDown means release must accept being called twice.
        CaTestHost.stop();
        assertNotNull(CAManager.getInstance());
        assertEquals(0, manager.getServices().length);
        // After release, both the manager and the library report empty service lists instead of
        // failing.
        assertEquals(0, system.getLibrary().getServices().length);
    }

    /**
     * This handler ignores every callback. Tests use it where only the registration result
     * matters, and the anonymous subclass above overrides two of its methods.
     */
    private static class Handler implements CAServiceHandler {
        @Override
        public void onServiceCreated(CAService service, PMT pmt, int[] ecmPids, int status) {
        }

        @Override
        public void onServiceClosed(CAService service) {
        }

        @Override
        public void onServiceUpdated(CAService oldService, PMT newPmt, int[] pids, int status) {
        }
    }
}
