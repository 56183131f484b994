package com.zennetra.tv.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Debounces the group list's focus: the guide's rows fade out, the listener gets the focused group, and the
 * rows fade in once the focus has rested for the delay (message 1000).
 */
final class FocusDelayController {
    /** Told which group the guide shows. */
    interface SelectionListener {
        void onPositionSelected(int position);
    }

    int selectedPosition = -1;
    final Animator fadeOutAnimator;
    final Animator fadeInAnimator;
    final SelectionListener selectionListener;
    final long selectionDelayMillis;
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                fadeInAnimator.start();
            }
        }
    };

    FocusDelayController(View content, SelectionListener selectionListener, long selectionDelayMillis) {
        this.selectionListener = selectionListener;
        this.selectionDelayMillis = selectionDelayMillis;
        fadeInAnimator = ObjectAnimator.ofFloat(content, View.ALPHA, 0f, 1f).setDuration(150);
        fadeOutAnimator = ObjectAnimator.ofFloat(content, View.ALPHA, 1f, 0f).setDuration(150);
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FocusDelayController.this.selectionListener.onPositionSelected(selectedPosition);
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, FocusDelayController.this.selectionDelayMillis);
            }
        });
    }
}
