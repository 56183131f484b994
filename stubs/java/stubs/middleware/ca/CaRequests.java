/*
 * Stand-in for what makes the CA middleware send its events on a set-top box (the head-end's messages, fingerprint,
 * watermark and software update, the card and its EMMs, a descrambled service and its ECMs): a receiver of broadcasts
 * that has the CA stand-in (CaMiddleware) send one event to the app, so that the start command's broadcast step can
 * play each, e.g.
 * broadcast:stubs.middleware.ca.SEND,event=fingerprint,hash=0123456789,duration=int:5000
 */
package stubs.middleware.ca;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.obteria.amw.ca.CAService;
import com.obteria.amw.ca.ObteriaCloakedCAService;
import com.obteria.amw.ca.ObteriaEnhancedOvertFingerprint;
import com.obteria.amw.ca.ObteriaFingerprintType;
import com.obteria.amw.ca.ObteriaMessagePriority;
import com.obteria.amw.ca.ObteriaMessageType;

import java.util.List;

import stubs.middleware.Middleware;

/**
 * Action {@link #ACTION}, extra "event" (the other extras are optional):
 * fingerprint / covert_fingerprint (hash, int duration ms, int coverage %), fingerprint_display (boolean display),
 * mail (text), announcement (text, int coverage %, int duration ms), watermark (int width, int height,
 * int duration s, int alpha %), fsu_announce (boolean forced, int before s, int stay s), fsu_tune (int network,
 * int transport, int service), fsu_end (int result), service (int service: a live service of that id starts to be
 * descrambled), ecm (text: an ECM of the first descrambled service is processed), enhanced_fingerprint (hash,
 * int duration ms, int coverage %, int x %, int y %, int colour, int background), image (status, progress: the
 * IFCP image download), card (boolean inserted), entitle (int product, int days), nationality (text),
 * service_stop (int service: its descrambling stops; the first descrambled service without it).
 * While the middleware is killed (broadcast:stubs.middleware.KILL until RESTART) no event is sent.
 */
public final class CaRequests extends BroadcastReceiver {
    private static final String TAG = "CaRequests";
    public static final String ACTION = "stubs.middleware.ca.SEND";

    public static void listen(Application app) {
        app.registerReceiver(new CaRequests(), new IntentFilter(ACTION), Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CaMiddleware ca = (CaMiddleware) Middleware.get(CaMiddleware.NAME);
        String event = String.valueOf(intent.getStringExtra("event"));
        if (Middleware.isKilled()) {
            Log.w(TAG, "the middleware is killed: CA event " + event + " not sent");
            return;
        }
        String text = intent.hasExtra("text") ? intent.getStringExtra("text") : "Message from the operator";
        try {
            switch (event) {
                case "fingerprint":
                case "covert_fingerprint": {
                    // a covert fingerprint's hash has 11 characters, one a column of its dot matrix
                    String hash = intent.hasExtra("hash") ? intent.getStringExtra("hash")
                            : event.equals("fingerprint") ? "4100123456" : "41001234567";
                    int duration = intent.getIntExtra("duration", 5000);
                    int coverage = intent.getIntExtra("coverage", 20);
                    boolean sent = event.equals("fingerprint") ? ca.showFingerprint(hash, duration, coverage)
                            : ca.showCovertFingerprint(hash, duration, coverage);
                    Log.i(TAG, event + (sent ? " sent" : " drawn by the middleware"));
                    break;
                }
                case "fingerprint_display":
                    ca.setFingerprintDisplay(intent.getBooleanExtra("display", true));
                    break;
                case "mail":
                    ca.receiveMessage(text, ObteriaMessageType.MAIL, ObteriaMessagePriority.NORMAL);
                    break;
                case "announcement":
                    ca.receiveAnnouncement(text, intent.getIntExtra("coverage", 30), intent.getIntExtra("duration", 5000));
                    break;
                case "watermark": {
                    Bitmap bitmap = Bitmap.createBitmap(intent.getIntExtra("width", 160), intent.getIntExtra("height", 90),
                            Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.MAGENTA);
                    ca.renderWatermark(bitmap, intent.getIntExtra("duration", 5), intent.getIntExtra("alpha", 80));
                    break;
                }
                case "fsu_announce":
                    ca.announceFsu(intent.getBooleanExtra("forced", false), intent.getIntExtra("before", 30),
                            intent.getIntExtra("stay", 60));
                    break;
                case "fsu_tune":
                    ca.tuneFsu(intent.getIntExtra("network", 1), intent.getIntExtra("transport", 1),
                            intent.getIntExtra("service", 1));
                    break;
                case "fsu_end":
                    ca.endFsu(intent.getIntExtra("result", 0));
                    break;
                case "service": {
                    int serviceId = intent.getIntExtra("service", 101);
                    ca.startService("dvb://1.1." + serviceId, 1, 1, serviceId, CAService.CAServiceMode.LIVE,
                            new byte[] {2}, CaMiddleware.OPERATOR_CA_SYSTEM_ID, new int[] {0x100 + serviceId % 0x100});
                    break;
                }
                case "ecm": {
                    List<ObteriaCloakedCAService> services = ca.getCloakedServices();
                    if (services.isEmpty()) {
                        Log.w(TAG, "ecm: no service is descrambled");
                    } else {
                        ca.processEcm(services.get(0), intent.hasExtra("text") ? text : "ECM processed");
                    }
                    break;
                }
                case "enhanced_fingerprint":
                    ca.showEnhancedFingerprint(new ObteriaEnhancedOvertFingerprint(
                            intent.hasExtra("hash") ? intent.getStringExtra("hash") : "4100123456",
                            intent.getIntExtra("duration", 5000), intent.getIntExtra("coverage", 20), false,
                            intent.getIntExtra("x", 10), intent.getIntExtra("y", 10),
                            intent.getIntExtra("background", Color.BLACK), intent.getIntExtra("colour", Color.YELLOW), 0,
                            ObteriaFingerprintType.ENHANCED_OVERT));
                    break;
                case "image":
                    ca.reportImage(intent.hasExtra("status") ? intent.getStringExtra("status") : "Downloading",
                            intent.hasExtra("progress") ? intent.getStringExtra("progress") : "50%");
                    break;
                case "card":
                    ca.setCardInserted(intent.getBooleanExtra("inserted", false));
                    break;
                case "entitle":
                    ca.entitle(intent.getIntExtra("product", 103), intent.getIntExtra("days", 30));
                    break;
                case "nationality":
                    ca.changeNationality(intent.hasExtra("text") ? text : "FRA");
                    break;
                case "service_stop": {
                    int serviceId = intent.getIntExtra("service", -1);
                    ObteriaCloakedCAService stopped = null;
                    for (ObteriaCloakedCAService service : ca.getCloakedServices()) {
                        if (stopped == null && (serviceId < 0 || service.getServiceId() == serviceId)) {
                            stopped = service;
                        }
                    }
                    if (stopped == null) {
                        Log.w(TAG, "service_stop: no such service is descrambled");
                    } else {
                        ca.stopService(stopped, CaMiddleware.OPERATOR_CA_SYSTEM_ID);
                    }
                    break;
                }
                default:
                    Log.w(TAG, "unknown CA event: " + event);
            }
        } catch (Exception e) {
            Log.w(TAG, "CA event " + event + " failed", e);
        }
    }
}
