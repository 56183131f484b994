package stubs.middleware.ca;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.util.Log;
import android.util.SparseIntArray;

import com.obteria.amw.ca.CAElementaryStream;
import com.obteria.amw.ca.CAElementaryStreamStatus;
import com.obteria.amw.ca.CAInstance;
import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.CAProductType;
import com.obteria.amw.ca.CAService;
import com.obteria.amw.ca.CAServiceEvent;
import com.obteria.amw.ca.CAServiceEventType;
import com.obteria.amw.ca.CAServiceStatus;
import com.obteria.amw.ca.CASmartCard;
import com.obteria.amw.ca.CASmartCardDataType;
import com.obteria.amw.ca.CASmartCardEvent;
import com.obteria.amw.ca.CASmartCardEventType;
import com.obteria.amw.ca.CASmartCardProductList;
import com.obteria.amw.ca.CASmartCardSector;
import com.obteria.amw.ca.CASmartCardSlot;
import com.obteria.amw.ca.CAStatus;
import com.obteria.amw.ca.CASystem;
import com.obteria.amw.ca.ICAManagerService;
import com.obteria.amw.ca.ICAManagerServiceCallback;
import com.obteria.amw.ca.IFCPEvent;
import com.obteria.amw.ca.IMessageManagerCallback;
import com.obteria.amw.ca.ObteriaCloakedCACardData;
import com.obteria.amw.ca.ObteriaCloakedCAECMEMMCountEvent;
import com.obteria.amw.ca.ObteriaCloakedCAECMEMMMonitoringEvent;
import com.obteria.amw.ca.ObteriaCloakedCAECMServiceStatus;
import com.obteria.amw.ca.ObteriaCloakedCALibrary;
import com.obteria.amw.ca.ObteriaCloakedCAOperatorInfo;
import com.obteria.amw.ca.ObteriaCloakedCAProduct;
import com.obteria.amw.ca.ObteriaCloakedCAService;
import com.obteria.amw.ca.ObteriaCloakedCAServiceEvent;
import com.obteria.amw.ca.ObteriaCloakedCAServiceStatus;
import com.obteria.amw.ca.ObteriaCloakedCAType;
import com.obteria.amw.ca.ObteriaEMMEvent;
import com.obteria.amw.ca.ObteriaEMMEventType;
import com.obteria.amw.ca.ObteriaEnhancedOvertFingerprint;
import com.obteria.amw.ca.ObteriaECMStatus;
import com.obteria.amw.ca.ObteriaCovertFingerprint;
import com.obteria.amw.ca.ObteriaFingerprintEvent;
import com.obteria.amw.ca.ObteriaFingerprintType;
import com.obteria.amw.ca.ObteriaLoaderStatus;
import com.obteria.amw.ca.ObteriaMessage;
import com.obteria.amw.ca.ObteriaMessageEvent;
import com.obteria.amw.ca.ObteriaMessagePriority;
import com.obteria.amw.ca.ObteriaMessageStatus;
import com.obteria.amw.ca.ObteriaMessageType;
import com.obteria.amw.ca.ObteriaServiceType;
import com.obteria.amw.ca.ObteriaStandardFingerprint;
import com.obteria.amw.ca.PMT;
import com.obteria.amw.ca.WatermarkRenderBitmapEvent;
import com.obteria.amw.ca.fsu.ReportResultAndTuneBackFSUEvent;
import com.obteria.amw.ca.fsu.impl.FSUEventImpl;
import com.obteria.amw.ca.fsu.impl.FSUSessionImpl;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.middleware.Middleware;
import stubs.middleware.scan.Wire;

/**
 * Stand-in for the CA sub-service of the set-top box middleware (requested by the client as "CA"),
 * which these machines lack. It holds in memory what the middleware's CA side holds on a device:
 * the CA system "OBTERIA_CA" with its CA library, loader status and mailbox (at most 20 messages,
 * newest first, with delete and read status), one card slot with a smart card and its product
 * list, the descrambling services and their ECM/EMM services, ECM/EMM counts, the registered CA
 * systems, FTA blocking and the FSU session. It answers the client's ICAManagerService and
 * IMessageManagerCallback calls, and the methods below play what the broadcast, the card and the
 * tuner would cause: a message arriving, a card event, a service starting, a fingerprint or a
 * watermark to show, an FSU, and it pushes each as the matching event to the client. What answers
 * a one-way request of the client (counts on addECMEMMCountListener, the FSU end on cancelFSU) is
 * posted, so that it arrives after the request has returned, as on a device.
 */
public final class CaMiddleware implements Middleware.SubService {
    private static final String TAG = "CaMiddleware";
    public static final String NAME = "CA";
    /** The CA system id of the operator of the card. */
    public static final int OPERATOR_CA_SYSTEM_ID = 0x0650;
    private static final int DELETE_SUCCESS = 0;
    private static final int DELETE_FAILED = 1;
    /**
     * The app's callback binder is handed on behind a Wire, so that its asInterface gives a Proxy and every
     * call crosses a Parcel, as between two processes (a WatermarkRenderBitmapEvent, for one, only carries a
     * bitmap once unparcelled). The CA side does not die with the TV input here: its Wire stays alive.
     */
    private static final AtomicBoolean ALWAYS_ALIVE = new AtomicBoolean(true);

    private final Object lock = new Object();
    private ICAManagerServiceCallback client;
    private volatile boolean connected;

    private final List<ObteriaMessage> mailbox = new ArrayList<>();
    private long lastReceptionTime;
    private ObteriaCloakedCACardData cardData;
    private final List<ObteriaCloakedCAProduct> products = new ArrayList<>();
    private boolean cardInserted = true;
    private final ObteriaCloakedCALibrary library;
    private final ObteriaLoaderStatus loaderStatus;

    private final List<CAService> services = new ArrayList<>();
    private final List<ObteriaCloakedCAService> cloakedServices = new ArrayList<>();
    private final SparseIntArray ecmCounts = new SparseIntArray();
    private final SparseIntArray emmCounts = new SparseIntArray();
    private final SparseIntArray caSystemByHandle = new SparseIntArray();
    private final Map<Integer, CAStatus> statusByRequest = new HashMap<>();
    private int nextHandle = 1;
    private final Set<String> monitoredServices = new HashSet<>();
    private boolean countListening;
    private boolean serviceListening;
    private boolean appDrawsFingerprints;
    private boolean ftaBlocked;
    private String ftaErrorCode;
    private int ftaFlags;
    private int fsuCaSystemId = OPERATOR_CA_SYSTEM_ID;
    private FSUSessionImpl fsuSession;
    private int nextFsuSession = 1;

    public CaMiddleware() {
        Map<String, String> capabilities = new HashMap<>();
        capabilities.put("PVR", "true");
        capabilities.put("WATERMARK", "true");
        library = new ObteriaCloakedCALibrary(ObteriaCloakedCAType.SECURE_CHIPSET, "build 2024-11-04 r1",
                "5.2.1", capabilities);
        library.setOperatorInfos(new ObteriaCloakedCAOperatorInfo[] {
                new ObteriaCloakedCAOperatorInfo(OPERATOR_CA_SYSTEM_ID) });
        loaderStatus = new ObteriaLoaderStatus(OPERATOR_CA_SYSTEM_ID, 3, 2, 17, 1, 42, 5, 1201, 0x1A2B3C4D,
                "LDR 4.1", 2, "BIN2IRD 2.3", "B2I-00781", new Date(1700000000000L),
                new Date(1710000000000L), 93, "VALID", "IS-4471", "1.8", "CD-0042-7781");
        cardData = new ObteriaCloakedCACardData(CASmartCardDataType.OBTERIA_CA, "DEU", "4100123456",
                "12345", 4100123456L, 0x5C1D, 7, new byte[] { 1, 2, 3, 4 }, "100%", "OK", "CD-0042-7781");
        products.add(new ObteriaCloakedCAProduct(CAProductType.OBTERIA_CA, 101, new Date(1704067200000L), 365,
                true, OPERATOR_CA_SYSTEM_ID, 1, 0));
        products.add(new ObteriaCloakedCAProduct(CAProductType.OBTERIA_CA, 102, new Date(1704067200000L), 30,
                false, OPERATOR_CA_SYSTEM_ID, 2, 0));
    }

    /** The client asked for "CA": hand it its service objects and the CA manager, as on a device. */
    @Override
    public void connect(IBinder clientCallback) throws RemoteException {
        ICAManagerServiceCallback callback =
                ICAManagerServiceCallback.Stub.asInterface(new Wire(clientCallback, ALWAYS_ALIVE));
        synchronized (lock) {
            client = callback;
        }
        callback.setMessageManagerCallback(messageManager);
        callback.onCAManager(caManager());
        callback.setCAManagerService(service);
        connected = true;
    }

    /** Whether a client has been handed the CA service. */
    public boolean isConnected() {
        return connected;
    }

    private ICAManagerServiceCallback client() {
        synchronized (lock) {
            if (client == null) {
                throw new IllegalStateException("no client has requested the CA service");
            }
            return client;
        }
    }

    private CAManager caManager() {
        CAManager manager = new CAManager();
        manager.setSlots(new CASmartCardSlot[] { slot() });
        CASystem system = new CASystem();
        synchronized (lock) {
            system.setMessages(mailbox.toArray(new ObteriaMessage[0]));
        }
        system.setLibrary(library);
        system.setLoaderStatus(loaderStatus);
        manager.setCASystem(system);
        return manager;
    }

    private CASmartCardSlot slot() {
        return new CASmartCardSlot(card(), 0);
    }

    private CASmartCard card() {
        synchronized (lock) {
            return cardInserted ? new CASmartCard(cardData, productList()) : null;
        }
    }

    private CASmartCardProductList productList() {
        synchronized (lock) {
            return new CASmartCardProductList(new CASmartCardSector[] {
                    new CASmartCardSector(0, products.toArray(new ObteriaCloakedCAProduct[0])) });
        }
    }

    // ---- mailbox ----------------------------------------------------------------------------

    /** A CA message arrives from the broadcast: it goes first into the mailbox, status NEW. */
    public ObteriaMessage receiveMessage(String text, ObteriaMessageType type, ObteriaMessagePriority priority)
            throws RemoteException {
        ObteriaMessage message;
        synchronized (lock) {
            long now = Math.max(System.currentTimeMillis(), lastReceptionTime + 1);
            lastReceptionTime = now;
            message = new ObteriaMessage(text, type, priority, ObteriaMessageStatus.NEW, new Date(now),
                    OPERATOR_CA_SYSTEM_ID);
            mailbox.add(0, message);
            while (mailbox.size() > CASystem.MAILBOX_SIZE) {
                mailbox.remove(mailbox.size() - 1);
            }
        }
        client().onMessageEvent(new ObteriaMessageEvent(message), false);
        return message;
    }

    /** An announcement arrives: into the mailbox, status NEW, shown over coveragePercent of the screen for durationMs. */
    public ObteriaMessage receiveAnnouncement(String text, int coveragePercent, int durationMs) throws RemoteException {
        ObteriaMessage message;
        synchronized (lock) {
            long now = Math.max(System.currentTimeMillis(), lastReceptionTime + 1);
            lastReceptionTime = now;
            message = new ObteriaMessage(text, ObteriaMessageType.ANNOUNCEMENT, ObteriaMessagePriority.NORMAL,
                    ObteriaMessageStatus.NEW, new Date(now), OPERATOR_CA_SYSTEM_ID, coveragePercent, durationMs,
                    false, false);
            mailbox.add(0, message);
            while (mailbox.size() > CASystem.MAILBOX_SIZE) {
                mailbox.remove(mailbox.size() - 1);
            }
        }
        client().onMessageEvent(new ObteriaMessageEvent(message), false);
        return message;
    }

    public List<ObteriaMessage> getMailbox() {
        synchronized (lock) {
            return new ArrayList<>(mailbox);
        }
    }

    private ObteriaMessage findMessage(long receptionTime) {
        for (ObteriaMessage message : mailbox) {
            if (message.getReceptionTime().getTime() == receptionTime) {
                return message;
            }
        }
        return null;
    }

    private final IMessageManagerCallback.Stub messageManager = new IMessageManagerCallback.Stub() {
        @Override
        public int delete(long receptionTime) throws RemoteException {
            ObteriaMessage message;
            synchronized (lock) {
                message = findMessage(receptionTime);
                if (message == null) {
                    return DELETE_FAILED;
                }
                mailbox.remove(message);
            }
            client().onMessageEvent(new ObteriaMessageEvent(message), true);
            return DELETE_SUCCESS;
        }

        @Override
        public boolean setStatus(long receptionTime, String statusName) {
            ObteriaMessageStatus status = ObteriaMessageStatus.NEW.getName().equals(statusName)
                    ? ObteriaMessageStatus.NEW
                    : ObteriaMessageStatus.READ.getName().equals(statusName) ? ObteriaMessageStatus.READ : null;
            synchronized (lock) {
                ObteriaMessage message = findMessage(receptionTime);
                if (message == null || status == null) {
                    return false;
                }
                message.setStatus(status);
                return true;
            }
        }

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) {
            Middleware.linkToDeath(recipient);
        }

        @Override
        public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
            return Middleware.unlinkToDeath(recipient);
        }
    };

    // ---- smart card --------------------------------------------------------------------------

    /** The card is pulled out of (false) or put into (true) slot 0. */
    public void setCardInserted(boolean inserted) throws RemoteException {
        synchronized (lock) {
            cardInserted = inserted;
        }
        sendCardEvent(CASmartCardEventType.SMARTCARD_SLOT_EVENT, false);
    }

    /** An EMM changes the card's nationality. */
    public void changeNationality(String nationality) throws RemoteException {
        boolean changed;
        synchronized (lock) {
            changed = !nationality.equals(cardData.getNationality());
            cardData = new ObteriaCloakedCACardData(CASmartCardDataType.OBTERIA_CA, nationality,
                    cardData.getClientId(), cardData.getShortClientId(), cardData.getSN(), cardData.getCSSN(),
                    cardData.getLockId(), cardData.getTMSData(), cardData.getSecureCoreDownloadProgressInfo(),
                    cardData.getSecureCoreStatus(), cardData.getCDSN());
        }
        sendCardEvent(CASmartCardEventType.SMARTCARD_DATA_EVENT, changed);
    }

    /** An EMM entitles the card to one more product. */
    public void entitle(int productId, int durationDays) throws RemoteException {
        synchronized (lock) {
            products.add(new ObteriaCloakedCAProduct(CAProductType.OBTERIA_CA, productId,
                    new Date(System.currentTimeMillis()), durationDays, true, OPERATOR_CA_SYSTEM_ID, 1, 0));
        }
        sendCardEvent(CASmartCardEventType.SMARTCARD_PRODUCT_LIST_EVENT, false);
    }

    /** The client's CA manager is brought up to date (the screens read its slots), then told of the card event. */
    private void sendCardEvent(CASmartCardEventType type, boolean nationalityChanged) throws RemoteException {
        client().onCAManager(caManager());
        CASmartCard card = card();
        client().onCASmartCardEvent(new CASmartCardEvent(type, new CASmartCardSlot(card, 0), card,
                card == null ? null : card.getProductList(), nationalityChanged));
    }

    /** An EMM addressed to the box, for instance a PIN reset or a forced rescan. */
    public void receiveEmm(ObteriaEMMEventType type, String pin, byte[] data) throws RemoteException {
        synchronized (lock) {
            emmCounts.put(OPERATOR_CA_SYSTEM_ID, emmCounts.get(OPERATOR_CA_SYSTEM_ID) + 1);
        }
        client().onCAEMMEvent(new ObteriaEMMEvent(new CAInstance(OPERATOR_CA_SYSTEM_ID), type, pin, 0, "", 0, data));
        sendCountsIfListening();
    }

    // ---- services ----------------------------------------------------------------------------

    /**
     * A service is tuned: its descrambling session starts, with its ECM service. Each CA system
     * registered for caSystemId is handed the service with its PMT and ECM pids.
     */
    public CAService startService(String locator, int onId, int tsId, int sId, int mode, byte[] pmt,
            int caSystemId, int[] ecmPids) throws RemoteException {
        CAService service;
        ObteriaCloakedCAService cloaked;
        List<Integer> handlers = new ArrayList<>();
        synchronized (lock) {
            int handle = nextHandle++;
            service = new CAService(locator, onId, tsId, sId, 0,
                    new CAServiceStatus(new CAStatus(CAStatus.CHECKING)), mode, handle, -1);
            services.add(service);
            ObteriaECMStatus[] ecmStatuses = new ObteriaECMStatus[ecmPids.length];
            for (int i = 0; i < ecmPids.length; i++) {
                ecmStatuses[i] = new ObteriaECMStatus(ecmPids[i], new CAStatus(CAStatus.CHECKING),
                        new CAInstance(caSystemId));
            }
            cloaked = new ObteriaCloakedCAService(handle, handle, ObteriaServiceType.ECM, true,
                    new ObteriaCloakedCAServiceStatus("D100-0", new ObteriaCloakedCAECMServiceStatus(
                            new CAElementaryStreamStatus[] { new CAElementaryStreamStatus(
                                    new CAElementaryStream(0, ecmPids), new CAStatus(CAStatus.CHECKING),
                                    ecmStatuses) }, false, 0, 0)), service);
            cloakedServices.add(cloaked);
            for (int i = 0; i < caSystemByHandle.size(); i++) {
                if (caSystemByHandle.valueAt(i) == caSystemId) {
                    handlers.add(caSystemId);
                }
            }
        }
        client().onCAServiceEvent(new CAServiceEvent(service.getServiceStatus(), CAServiceEventType.SERVICE_STARTED, service));
        for (int id : handlers) {
            client().onServiceCreated(service, new PMT(pmt), ecmPids, CAStatus.CHECKING, id);
        }
        if (isServiceListening()) {
            client().onObteriaCloakedCAServiceEvent(new ObteriaCloakedCAServiceEvent(1, cloaked, cloaked.getStatus()));
        }
        return service;
    }

    /** The service is left: its session stops and the CA systems are told it closed. */
    public void stopService(CAService service, int caSystemId) throws RemoteException {
        ObteriaCloakedCAService cloaked = null;
        boolean registered;
        synchronized (lock) {
            for (CAService s : new ArrayList<>(services)) {
                if (s.getDescramblingHandle() == service.getDescramblingHandle()) {
                    services.remove(s);
                }
            }
            for (ObteriaCloakedCAService s : cloakedServices) {
                if (s.getHandle() == service.getDescramblingHandle()) {
                    cloaked = s;
                }
            }
            cloakedServices.remove(cloaked);
            registered = caSystemByHandle.indexOfValue(caSystemId) >= 0;
        }
        client().onCAServiceEvent(new CAServiceEvent(service.getServiceStatus(), CAServiceEventType.SERVICE_STOPPED, service));
        if (registered) {
            client().onServiceClosed(service, caSystemId);
        }
        if (cloaked != null && isServiceListening()) {
            client().onObteriaCloakedCAServiceEvent(new ObteriaCloakedCAServiceEvent(2, cloaked, null));
        }
    }

    /** An ECM of the service was processed: the count goes up and the monitoring text is sent. */
    public void processEcm(ObteriaCloakedCAService service, String monitoringInfo) throws RemoteException {
        boolean monitored;
        synchronized (lock) {
            ecmCounts.put(OPERATOR_CA_SYSTEM_ID, ecmCounts.get(OPERATOR_CA_SYSTEM_ID) + 1);
            monitored = monitoredServices.contains("")
                    || monitoredServices.contains(service.getType().getName() + ":" + service.getId());
        }
        if (monitored) {
            client().onMonitoringEvent(new ObteriaCloakedCAECMEMMMonitoringEvent(service, OPERATOR_CA_SYSTEM_ID,
                    monitoringInfo));
        }
        sendCountsIfListening();
    }

    private boolean isServiceListening() {
        synchronized (lock) {
            return serviceListening;
        }
    }

    private void sendCountsIfListening() throws RemoteException {
        ObteriaCloakedCAECMEMMCountEvent event = new ObteriaCloakedCAECMEMMCountEvent();
        synchronized (lock) {
            if (!countListening) {
                return;
            }
            event.operatorInfo = new ObteriaCloakedCAECMEMMCountEvent.OperatorInfo[] {
                    new ObteriaCloakedCAECMEMMCountEvent.OperatorInfo(OPERATOR_CA_SYSTEM_ID,
                            ecmCounts.get(OPERATOR_CA_SYSTEM_ID), emmCounts.get(OPERATOR_CA_SYSTEM_ID)) };
        }
        client().onEcmEmmCountEvent(event);
    }

    // ---- display -----------------------------------------------------------------------------

    /**
     * A fingerprint is to be shown. The app is sent it when it asked to draw fingerprints itself;
     * else the middleware draws it and false is returned.
     */
    public boolean showFingerprint(String hash, int durationMs, int coverage) throws RemoteException {
        return sendFingerprint(new ObteriaFingerprintEvent(
                new ObteriaStandardFingerprint(hash, durationMs, coverage, false, null), null));
    }

    /** An enhanced overt fingerprint (placed and coloured by the head-end) is to be shown; as showFingerprint. */
    public boolean showEnhancedFingerprint(ObteriaEnhancedOvertFingerprint fingerprint) throws RemoteException {
        return sendFingerprint(new ObteriaFingerprintEvent(null, fingerprint));
    }

    /** A covert fingerprint is to be shown; as showFingerprint. */
    public boolean showCovertFingerprint(String hash, int durationMs, int coverage) throws RemoteException {
        return sendFingerprint(new ObteriaFingerprintEvent(
                new ObteriaCovertFingerprint(hash, durationMs, coverage, false, ObteriaFingerprintType.COVERT)));
    }

    private boolean sendFingerprint(ObteriaFingerprintEvent event) throws RemoteException {
        synchronized (lock) {
            if (!appDrawsFingerprints) {
                Log.i(TAG, "fingerprint drawn by the middleware: " + event.getFingerprint().getHash());
                return false;
            }
        }
        client().onFingerprintReceived(event);
        return true;
    }

    /** Fingerprints must be hidden (false), for instance under a full-screen menu, or shown again. */
    public void setFingerprintDisplay(boolean display) throws RemoteException {
        client().onFingerprintDisplayChanged(display);
    }

    /** A watermark is to be rendered: its pixels travel in shared memory. */
    public void renderWatermark(Bitmap bitmap, int durationSeconds, int alphaPercent)
            throws RemoteException, ErrnoException {
        SharedMemory memory = SharedMemory.create("watermark", bitmap.getByteCount());
        ByteBuffer buffer = memory.mapReadWrite();
        bitmap.copyPixelsToBuffer(buffer);
        SharedMemory.unmap(buffer);
        client().onWatermarkRenderBitmapEvent(new WatermarkRenderBitmapEvent(bitmap.getConfig().name(),
                durationSeconds, bitmap.getWidth(), bitmap.getHeight(), alphaPercent, memory));
    }

    // ---- software update ---------------------------------------------------------------------

    /** The image download (IFCP) progresses. */
    public void reportImage(String imageStatus, String progress) throws RemoteException {
        client().onIFCPEvent(new IFCPEvent(imageStatus, progress));
    }

    /** An FSU is announced: a session starts and the user is told to stay tuned. */
    public FSUSessionImpl announceFsu(boolean forced, int secondsBeforeTuning, int secondsOnTransponder)
            throws RemoteException {
        FSUSessionImpl session;
        int caSystemId;
        synchronized (lock) {
            session = new FSUSessionImpl(nextFsuSession++);
            fsuSession = session;
            caSystemId = fsuCaSystemId;
        }
        client().onFSUEvent(FSUEventImpl.makeInformUserToReceiveDataFSUEvent(session, caSystemId, 0, forced,
                secondsBeforeTuning, secondsOnTransponder, 0));
        return session;
    }

    /** The FSU tunes to the transponder carrying the data. */
    public void tuneFsu(int networkId, int transportId, int serviceId) throws RemoteException {
        FSUSessionImpl session;
        int caSystemId;
        synchronized (lock) {
            session = fsuSession;
            caSystemId = fsuCaSystemId;
        }
        client().onFSUEvent(FSUEventImpl.makeDisplayMessageAndTuneFSUEvent(session, caSystemId, 1, serviceId,
                transportId, networkId));
    }

    /** The FSU ends with resultCode and the box tunes back. */
    public void endFsu(int resultCode) throws RemoteException {
        FSUSessionImpl session;
        int caSystemId;
        synchronized (lock) {
            session = fsuSession;
            caSystemId = fsuCaSystemId;
            fsuSession = null;
        }
        if (session != null) {
            client().onFSUEvent(FSUEventImpl.makeReportResultAndTuneBackFSUEvent(session, caSystemId, 2, resultCode));
        }
    }

    // ---- state for the checks ----------------------------------------------------------------

    public boolean isFtaBlocked() {
        synchronized (lock) {
            return ftaBlocked;
        }
    }

    public String getFtaErrorCode() {
        synchronized (lock) {
            return ftaErrorCode + "/" + ftaFlags;
        }
    }

    public CAStatus getStatus(int requestId) {
        synchronized (lock) {
            return statusByRequest.get(requestId);
        }
    }

    public int getRegisteredCaSystemCount() {
        synchronized (lock) {
            return caSystemByHandle.size();
        }
    }

    public List<ObteriaCloakedCAService> getCloakedServices() {
        synchronized (lock) {
            return new ArrayList<>(cloakedServices);
        }
    }

    // ---- the binder the client calls ---------------------------------------------------------

    /** Returns a copy made through a Parcel, as the client would get across processes. */
    private static <T extends Parcelable> T[] copy(T[] values, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeTypedArray(values, 0);
            parcel.setDataPosition(0);
            return parcel.createTypedArray(creator);
        } finally {
            parcel.recycle();
        }
    }

    private final ICAManagerService.Stub service = new ICAManagerService.Stub() {
        @Override
        public int registerCASystem(int caSystemId, String name) {
            synchronized (lock) {
                int handle = nextHandle++;
                caSystemByHandle.put(handle, caSystemId);
                Log.i(TAG, "CA system " + name + " (" + caSystemId + ") registered as " + handle);
                return handle;
            }
        }

        @Override
        public void onServiceStatus(int handle, int requestId, CAStatus status) throws RemoteException {
            CAService updated = null;
            synchronized (lock) {
                if (caSystemByHandle.indexOfKey(handle) < 0) {
                    Log.w(TAG, "status from unknown CA system handle " + handle);
                    return;
                }
                statusByRequest.put(requestId, status);
                for (CAService s : services) {
                    if (s.getDescramblingHandle() == requestId) {
                        updated = new CAService(s.getLocator(), s.getOriginalNetworkId(), s.getTransportStreamId(),
                                s.getServiceId(), s.getDemuxId(), new CAServiceStatus(status), s.getMode(),
                                s.getDescramblingHandle(), s.getPvrHandle());
                        services.set(services.indexOf(s), updated);
                        break;
                    }
                }
            }
            if (updated != null) {
                client().onCAServiceEvent(new CAServiceEvent(updated.getServiceStatus(),
                        CAServiceEventType.SERVICE_STATUS_UPDATED, updated));
            }
        }

        @Override
        public void unregisterCASystem(int handle) {
            synchronized (lock) {
                caSystemByHandle.delete(handle);
            }
        }

        @Override
        public void cancelFSU(int sessionId) {
            boolean active;
            synchronized (lock) {
                active = fsuSession != null && fsuSession.getSessionID() == sessionId;
            }
            if (active) {
                Middleware.post(() -> endFsu(ReportResultAndTuneBackFSUEvent.ERROR_FSU_ABORTED));
            }
        }

        @Override
        public void setFSUCASystemId(int caSystemId) {
            synchronized (lock) {
                fsuCaSystemId = caSystemId;
            }
        }

        @Override
        public void allowFTAServices() {
            synchronized (lock) {
                ftaBlocked = false;
                ftaErrorCode = null;
                ftaFlags = 0;
            }
        }

        @Override
        public void disallowFTAServices(String errorCode, int flags) {
            synchronized (lock) {
                ftaBlocked = true;
                ftaErrorCode = errorCode;
                ftaFlags = flags;
            }
        }

        @Override
        public void addObteriaCloakedCAServiceListener(int[] caSystemIds) {
            synchronized (lock) {
                serviceListening = true;
            }
        }

        @Override
        public void removeObteriaCloakedCAServiceListener() {
            synchronized (lock) {
                serviceListening = false;
            }
        }

        @Override
        public void addECMEMMCountListener() {
            synchronized (lock) {
                countListening = true;
            }
            Middleware.post(CaMiddleware.this::sendCountsIfListening);
        }

        @Override
        public void removeECMEMMCountListener() {
            synchronized (lock) {
                countListening = false;
            }
        }

        @Override
        public void addMonitoringListener(String serviceTypeName, int serviceId, int[] caSystemIds) {
            synchronized (lock) {
                monitoredServices.add(serviceTypeName.isEmpty() ? "" : serviceTypeName + ":" + serviceId);
            }
        }

        @Override
        public void removeMonitoringListener(String serviceTypeName, int serviceId) {
            synchronized (lock) {
                monitoredServices.remove(serviceTypeName.isEmpty() ? "" : serviceTypeName + ":" + serviceId);
            }
        }

        @Override
        public ObteriaCloakedCAService[] getObteriaCloakedCAServices() {
            synchronized (lock) {
                return copy(cloakedServices.toArray(new ObteriaCloakedCAService[0]), ObteriaCloakedCAService.CREATOR);
            }
        }

        @Override
        public CAService[] getCAServices() {
            synchronized (lock) {
                return copy(services.toArray(new CAService[0]), CAService.CREATOR);
            }
        }

        @Override
        public void handleFingerprintDisplay(boolean appDraws) {
            synchronized (lock) {
                appDrawsFingerprints = appDraws;
            }
        }

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) {
            Middleware.linkToDeath(recipient);
        }

        @Override
        public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
            return Middleware.unlinkToDeath(recipient);
        }
    };
}
