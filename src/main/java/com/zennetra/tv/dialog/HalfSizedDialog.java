/*
 * A dialog fragment that closes itself once no key has been pressed for thirty seconds. onStart
 * posts a delayed dismiss on a Handler, each key event removes and reposts it, and onStop cancels
 * it. The timer, the handler and the runnable are shared, so every cancel hits the same pending
 * post. A timeout listener can be stored, and in the code here its only effect is that onPause
 * then dismisses the dialog.
 */
package com.zennetra.tv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetra.tv.R;

import java.util.concurrent.TimeUnit;

/**
 * Half sized dialog that dismisses itself after a period without key presses.
 */
public class HalfSizedDialog extends BaseDialogFragment {
    @SuppressWarnings("unused")
    public static final String TAG = "e";

    /**
     * Thirty seconds, 30000 ms, the idle time before the dialog closes itself.
     */
    private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(30);

    protected TimeoutListener listener;
    private Handler handler = new Handler();
    /**
     * Kept as one instance so removeCallbacks in the key listener and onStop cancels exactly the
     * post made earlier.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    public final String getTitle() {
        return "Half sized dialog";
    }

    public void setTimeoutListener(TimeoutListener listener) {
        this.listener = listener;
    }

    @Override
    public int getTheme() {
        return R.style.Theme_TV_dialog_HalfSizedDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Any key press restarts the auto-dismiss timer
                handler.removeCallbacks(dismissRunnable);
                handler.postDelayed(dismissRunnable, TIMEOUT);

                // Returning false leaves the key unconsumed, so the dialog still handles it
                // normally after the timer restarts.
                return false;
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.halfsized_dialog, container, false);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        
        // With no timeout listener set, pausing leaves the dialog open.
        if (listener != null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start begins a full thirty-second wait; onStop clears it, so a stopped dialog is
        // not closed by a timer left over from before.
        handler.postDelayed(dismissRunnable, TIMEOUT);
    }

    @Override
    public void onStop() {
        super.onStop();

        handler.removeCallbacks(dismissRunnable);
    }

    public interface TimeoutListener {
        void onTimeout(long durationInMillis);
    }
}
