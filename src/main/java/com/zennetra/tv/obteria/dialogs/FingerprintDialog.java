/*
 * Shows a hash string as text over the video, in a transparent, undimmed dialog that consumes key
 * events. onCreateView fills the text view, gives it a random opaque colour, starts an optional
 * blink and, once the view is attached, turns on uniform auto-sizing. onStart then sizes the
 * window from the arguments and either centres it or, in enhanced mode, pins it to given
 * coordinates and replaces the colours. onStart uses the text view that onCreateView stored, so it
 * relies on the fragment calling them in that order.
 */
package com.zennetra.tv.obteria.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.zennetra.tv.R;
import com.zennetra.tv.dialog.BaseDialogFragment;

import java.util.Random;

/**
 * This class provides the fingerprint dialog.
 * 
 * It displays the fingerprint on top of the video.
 */
public class FingerprintDialog extends BaseDialogFragment {
    public static final String TAG = "com.zennetra.tv.obteria.a.c";
    private boolean enhanced = false;
    private boolean active = true;
    private ViewGroup layoutContainer;
    private TextView textView;

    @Override
    public final String getTitle() {
        return "CAService dialog";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The key-blocking dialog reports every key press and release as handled, and a dim amount
        // of zero keeps the video behind it at full brightness.
        Dialog dialog = new KeyBlockDialog(getActivity(), getTheme());
        dialog.getWindow().getAttributes().windowAnimations = R.style.pin_dialog_animation;
        dialog.getWindow().setDimAmount(0.0F);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_view, container, false);
        String hash = getArguments().getString("1");
        boolean blink = getArguments().getByte("2") != 0;
        double drawOnRatio = getArguments().getDouble("5");
        layoutContainer = (ViewGroup) view.findViewById(R.id.fingerprint_layout);
        textView = (TextView) view.findViewById(R.id.fingerprint_data);
        textView.setText(hash);
        layoutContainer.bringChildToFront(textView);
        layoutContainer.requestLayout();
        textView.setGravity(Gravity.CENTER);

        // Six digits drawn from the 16 hex symbols make a #RRGGBB string, which parseColor reads
        // as fully opaque, for example #3FA09C.
        String color = "#";
        Random random = new Random();
        String[] arrHex = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };
        for (int i = 0; i < 6; i++) {
            color += arrHex[random.nextInt(arrHex.length)];
        }
        Log.d("FingerprintDialogFragment", "Random generated color hex code : " + color);
        int mHexCode = Color.parseColor(color);
        textView.setTextColor(mHexCode);

        // Fades from opaque to transparent in 500 ms and back, repeating forever.
        if (blink) {
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            textView.startAnimation(animation);
        }

        /* To adjust TextView size */
        view.post(new Runnable() {
            @Override
            public void run() {
                Log.d("FingerprintDialogFragment",
                        "Fingerprint base text size " + textView.getTextSize());
                textView.setElegantTextHeight(true);
                textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size in pixels, taken from the arguments each time the dialog starts.
        int width = getArguments().getInt("3");
        int height = getArguments().getInt("4");
        enhanced = getArguments().getByte("6") != 0;
        Dialog dialog = getDialog();
        if (dialog != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = width;
            params.height = height;
            // Enhanced mode anchors the window at the top-left, so params.x and params.y act as
            // offsets from that corner. The fractional part of each coordinate is dropped.
            if (enhanced) {
                Log.d("FingerprintDialogFragment", "Enhanced finger print");
                dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
                double x = getArguments().getDouble("7");
                double y = getArguments().getDouble("8");
                params.x = (int) x;
                params.y = (int) y;

                // These run after onCreateView, so they replace the random text colour chosen
                // there.
                int textColor = getArguments().getInt("10");
                int backgroundColor = getArguments().getInt("11");
                textView.setTextColor(textColor);
                textView.setBackgroundColor(backgroundColor);
            } else {
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
            // Writing the attributes back applies the new size and position to the window.
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected final class KeyBlockDialog extends SearchKeyDialog {
        public KeyBlockDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Returning true without calling super keeps the inherited key handling from running.
         */
        @Override
        public final boolean onKeyDown(int keyCode, KeyEvent event) {
            Log.d("FingerprintDialogFragment",
                    " (onKeyDown)   Key events catched on dialog are not dispatched");

            return true;
        }

        @Override
        public final boolean onKeyUp(int keyCode, KeyEvent event) {
            Log.d("FingerprintDialogFragment",
                    " (onKeyUp) Key events catched on dialog are not dispatched");

            return true;
        }
    }
}
