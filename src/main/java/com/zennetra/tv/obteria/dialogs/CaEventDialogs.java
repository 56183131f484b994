/*
 * Turns CA events from the middleware into dialogs over the activity. Each listener callback only
 * captures its event and posts the work to the main-thread handler, so the three dialog fields and
 * fingerprintShown are read and written on one thread. A new event of a kind dismisses that kind's
 * previous dialog before showing its own; fingerprints and announcements with a positive duration
 * get a delayed dismiss, FSU steps get none. register attaches the listeners to the CA system and
 * unregister removes them.
 */
package com.zennetra.tv.obteria.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obteria.amw.IMWManager;
import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.CASystem;
import com.obteria.amw.ca.ObteriaCovertFingerprint;
import com.obteria.amw.ca.ObteriaEnhancedOvertFingerprint;
import com.obteria.amw.ca.ObteriaFingerprint;
import com.obteria.amw.ca.ObteriaFingerprintDisplayListener;
import com.obteria.amw.ca.ObteriaFingerprintEvent;
import com.obteria.amw.ca.ObteriaFingerprintListener;
import com.obteria.amw.ca.ObteriaMessage;
import com.obteria.amw.ca.ObteriaMessageEvent;
import com.obteria.amw.ca.ObteriaMessageListener;
import com.obteria.amw.ca.ObteriaMessageReceivedEvent;
import com.obteria.amw.ca.ObteriaMessageType;
import com.obteria.amw.ca.fsu.FSUEvent;
import com.obteria.amw.ca.fsu.FSUListener;

/**
 * Shows the CA events that have a dialog over live TV: fingerprints (FingerprintDialog,
 * CovertFingerprintDialog, hidden while the CA system asks so), announcement messages
 * (CaServiceDialog) and the forced software update steps (FsuDialog). Each event is turned into
 * the dialog's arguments; fingerprints and announcements go away after their duration.
 */
public final class CaEventDialogs implements ObteriaFingerprintListener, ObteriaFingerprintDisplayListener,
        ObteriaMessageListener, FSUListener {
    private static final String TAG = "CaEventDialogs";
    /**
     * Name under which CAManager is asked for the CA system, in register and unregister alike.
     */
    private static final String CA_SYSTEM = "OBTERIA_CA";
    /**
     * Used when a fingerprint or message gives no positive coverage.
     */
    private static final int DEFAULT_COVERAGE_PERCENT = 10;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DialogFragment fingerprintDialog;
    private DialogFragment announcementDialog;
    private DialogFragment fsuDialog;
    /**
     * Starts true, so fingerprints show until the CA system asks to hide them through
     * onFingerprintDisplayChanged.
     */
    private boolean fingerprintShown = true;

    public CaEventDialogs(Activity activity) {
        this.activity = activity;
    }

    /** Listens to the CA system; does nothing while the middleware offers no CA. */
    public void register() {
        CAManager manager = CAManager.getInstance();
        // A null manager is handled like a missing CA system, so no listener is added and no CA
        // dialog will show.
        CASystem caSystem = manager == null ? null : manager.getCASystem(CA_SYSTEM);
        if (caSystem == null) {
            Log.w(TAG, "no CA system, CA dialogs not registered");
            return;
        }
        caSystem.addFingerprintListener(null, this);
        caSystem.addFingerprintDisplayListener(null, this);
        caSystem.addMessageListener(null, this);
        // The FSU listener is only added when the CA system has a library.
        if (caSystem.getLibrary() != null) {
            caSystem.getLibrary().addFSUListener(this);
        }
    }

    public void unregister() {
        // Unlike register, this first checks that the middleware is initialized and removes
        // nothing otherwise.
        if (!IMWManager.getInstance().isInitialized()) {
            return;
        }
        CAManager manager = CAManager.getInstance();
        CASystem caSystem = manager == null ? null : manager.getCASystem(CA_SYSTEM);
        if (caSystem == null) {
            return;
        }
        caSystem.removeFingerprintListener(this);
        caSystem.removeFingerprintDisplayListener(this);
        caSystem.removeMessageListener(this);
        if (caSystem.getLibrary() != null) {
            caSystem.getLibrary().removeFSUListener(this);
        }
    }

    @Override
    public void onFingerprintReceived(ObteriaFingerprintEvent event) {
        final ObteriaFingerprint fingerprint = event.getFingerprint();
        if (fingerprint == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is built and its timer set even while fingerprints are hidden, so a
                // later display change can still show it.
                dismiss(fingerprintDialog);
                fingerprintDialog = fingerprint instanceof ObteriaCovertFingerprint
                        ? new CovertFingerprintDialog() : new FingerprintDialog();
                fingerprintDialog.setArguments(fingerprintArguments(fingerprint));
                if (fingerprintShown) {
                    show(fingerprintDialog, "fingerprint");
                }
                dismissLater(fingerprintDialog, fingerprint.getDuration());
            }
        });
    }

    @Override
    public void onFingerprintDisplayChanged(final boolean shouldDisplay) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                fingerprintShown = shouldDisplay;
                // With no current fingerprint only the flag changes; a fingerprint already
                // dismissed by its timer is not shown again.
                if (fingerprintDialog == null) {
                    return;
                }
                // Hiding dismisses the dialog but keeps it in the field for reuse; the isAdded
                // check keeps an already shown dialog from being shown twice.
                if (!shouldDisplay) {
                    dismiss(fingerprintDialog);
                } else if (!fingerprintDialog.isAdded()) {
                    show(fingerprintDialog, "fingerprint");
                }
            }
        });
    }

    /** Announcements are shown as a popup for their duration; mails stay in the mailbox. */
    @Override
    public void onMessageEvent(ObteriaMessageEvent event) {
        final ObteriaMessage message = event.getMessage();
        // Only received announcements pass; other event kinds, messages without a type and other
        // types such as mail return here.
        if (!(event instanceof ObteriaMessageReceivedEvent) || message == null
                || message.getType() == null
                || message.getType().getValue() != ObteriaMessageType.TYPE_ANNOUNCEMENT) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss(announcementDialog);
                Bundle args = new Bundle();
                args.putString("1", message.getContents());
                args.putByte("2", (byte) 0);
                // The announcement window is sized from the message's coverage, which size
                // replaces with DEFAULT_COVERAGE_PERCENT when it is not positive.
                int[] size = size(message.getCoveragePercentage());
                args.putInt("3", size[0]);
                args.putInt("4", size[1]);
                args.putByte("6", (byte) 1);
                announcementDialog = new CaServiceDialog();
                announcementDialog.setArguments(args);
                show(announcementDialog, CaServiceDialog.CLASS_NAME);
                dismissLater(announcementDialog, message.getDurationMs());
            }
        });
    }

    /** Each step replaces the previous one; the wait step stays until the result comes. */
    @Override
    public void onFSUEvent(final FSUEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss(fsuDialog);
                // No dismissLater here: an FSU dialog goes away only when the next FSU event
                // replaces it.
                fsuDialog = new FsuDialog(event);
                show(fsuDialog, "fsu");
            }
        });
    }

    private Bundle fingerprintArguments(ObteriaFingerprint fingerprint) {
        Bundle args = new Bundle();
        args.putString("1", fingerprint.getHash());
        args.putByte("2", (byte) (fingerprint.isFlashing() ? 1 : 0));
        // Coverage is settled before use, so key "5" and the window size agree: coverage 25 puts
        // 0.25 and, on 1920x1080, 480 by 270.
        int coverage = fingerprint.getCoverage() > 0 ? fingerprint.getCoverage() : DEFAULT_COVERAGE_PERCENT;
        args.putDouble("5", coverage / 100.0);
        int[] size = size(coverage);
        args.putInt("3", size[0]);
        args.putInt("4", size[1]);
        if (fingerprint instanceof ObteriaEnhancedOvertFingerprint) {
            ObteriaEnhancedOvertFingerprint enhanced = (ObteriaEnhancedOvertFingerprint) fingerprint;
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            args.putByte("6", (byte) 1);
            // The factors are used as percentages of the screen: on a 1920-wide screen an x factor
            // of 50 gives 960.0.
            args.putDouble("7", metrics.widthPixels * enhanced.getXFactor() / 100.0);
            args.putDouble("8", metrics.heightPixels * enhanced.getYFactor() / 100.0);
            args.putInt("10", enhanced.getFontColor().toArgb());
            args.putInt("11", enhanced.getBackgroundColor().toArgb());
        }
        return args;
    }

    /** Window size covering coveragePercent of the screen in each direction. */
    private int[] size(int coveragePercent) {
        // Integer arithmetic rounds down: coverage 0 falls back to 10 and gives 192 by 108 on
        // 1920x1080, and 33 on a width of 1000 gives 330.
        int coverage = coveragePercent > 0 ? coveragePercent : DEFAULT_COVERAGE_PERCENT;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels * coverage / 100, metrics.heightPixels * coverage / 100};
    }

    private void show(DialogFragment dialog, String tag) {
        // A finishing or destroyed activity gets no dialog, but the callers still keep it in their
        // field and may schedule its dismiss, which then finds it not added.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show(activity.getFragmentManager(), tag);
        }
    }

    private void dismissLater(final DialogFragment dialog, int durationMs) {
        // A zero or negative duration leaves the dialog up until a later event of its kind
        // replaces it.
        if (durationMs <= 0) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(dialog);
                // The field is cleared only if no newer fingerprint has replaced this one in the
                // meantime.
                if (dialog == fingerprintDialog) {
                    fingerprintDialog = null;
                }
            }
        }, durationMs);
    }

    private static void dismiss(DialogFragment dialog) {
        if (dialog != null && dialog.isAdded()) {
            // Allowing state loss lets the timer dismiss after the activity's state is saved;
            // dialogs that are null or not added are skipped.
            dialog.dismissAllowingStateLoss();
        }
    }
}
