/*
 * Shows a hash string as a hidden grid of small dots drawn over the video, in a transparent,
 * undimmed dialog that consumes key events. onCreateView reads the fragment arguments, sizes the
 * grid from the display size and a ratio argument, and places the grid at a random offset. Only
 * after that does it add the drawing view. onDraw reads the hash bytes and grid geometry that
 * onCreateView stored in the outer fields. Each of the 11 characters becomes a row and each of its
 * 8 bits a column, with a dot for every set bit.
 */
package com.zennetra.tv.obteria.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.zennetra.tv.R;
import com.zennetra.tv.dialog.BaseDialogFragment;

/**
 * This class provides the covert fingerprint dialog.
 * 
 * It draws the fingerprint hash as a dot pattern on top of the video.
 */
public class CovertFingerprintDialog extends BaseDialogFragment {
    public static final String TAG = "com.zennetra.tv.obteria.a.a";
    private final boolean enabled = false;
    /**
     * Bytes of the hash. They are set only when the hash has exactly 11 characters, which is also
     * the only case where the drawing view is added, so onDraw never sees this field unset.
     */
    private byte[] hashBytes;
    /**
     * Top-left corner of the grid in pixels, including the 40-pixel inset.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Size of one grid cell, and the margin that centres a 5-pixel dot inside it.
     */
    private int cellWidth;
    private int cellHeight;
    private int marginX;
    private int marginY;
    /**
     * Display size minus 80 pixels, leaving a 40-pixel band on each side.
     */
    private int dialogWidth;
    private int dialogHeight;
    private int[] dialogDimensions;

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
        // The custom dialog swallows every key press, and a dim amount of zero keeps the video
        // behind it at full brightness.
        Dialog dialog = new CovertKeyBlockDialog(getActivity(), getTheme());
        dialog.getWindow().getAttributes().windowAnimations = R.style.pin_dialog_animation;
        dialog.getWindow().setDimAmount(0.0F);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_covert_view, container, false);
        String hash = getArguments().getString("1");
        boolean blink = getArguments().getByte("2") != 0;
        double drawOnRatio = getArguments().getDouble("5");
        final ViewGroup layoutContainer =
                (ViewGroup) view.findViewById(R.id.fingerprint_layout);

        CovertFingerprintView fingerprintView = new CovertFingerprintView(getContext());
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        dialogDimensions =
                new int[] {outMetrics.widthPixels, outMetrics.heightPixels};
        dialogWidth = dialogDimensions[0] - 80;
        dialogHeight = dialogDimensions[1] - 80;
        // The drawing view covers the whole display and is centred, so the offsets computed below
        // are in display pixels.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dialogDimensions[0], dialogDimensions[1]);
        lp.gravity = android.view.Gravity.CENTER;

        fingerprintView.setBackground(null);
        fingerprintView.setLayoutParams(lp);
        layoutContainer.bringChildToFront(fingerprintView);
        layoutContainer.requestLayout();

        if (blink) {
            // Fades from opaque to transparent in 500 ms and back again, forever, so the dots
            // blink with a one-second period.
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            fingerprintView.startAnimation(animation);
        }

        // With any other length no view is added and nothing is drawn, since onDraw indexes bytes
        // 0 to 10.
        if (hash.length() != 11) {
            Log.e("CovertFingerprintDialogFragment",
                    "display: hash=" + hash + " is not 11 chars long");
            return view;
        }

        this.hashBytes = hash.getBytes();

        // The grid area is drawOnRatio of the inset area, so each side scales by the square root
        // of the ratio. For a 1920x1080 display and a ratio of 0.25, the sides 1840 and 1000
        // become 920 and 500.
        int boxWidth =
                (int) Math.sqrt(dialogWidth * dialogWidth * drawOnRatio);
        int boxHeight =
                (int) Math.sqrt(dialogHeight * dialogHeight * drawOnRatio);

        // Cells are at least 7 pixels so that a 5-pixel dot keeps a margin. Continuing the
        // example, cells are 115x45 and the margins are 55x20.
        cellWidth = Math.max(boxWidth / 8, 7);
        cellHeight = Math.max(boxHeight / 11, 7);
        marginX = (cellWidth - 5) / 2;
        marginY = (cellHeight - 5) / 2;

        // Picks a random placement inside the inset area. In the example, offsetX falls in 40 to
        // 959 and offsetY in 40 to 544.
        offsetX = (int) (Math.random() *
                (dialogWidth - cellWidth * 8) + 40.0);
        offsetY = (int) (Math.random() *
                (dialogHeight - cellHeight * 11) + 40.0);

        layoutContainer.addView(fingerprintView);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // A transparent window background leaves only the dots visible over the video.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected final class CovertKeyBlockDialog extends SearchKeyDialog {
        public CovertKeyBlockDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Neither override calls super and both return true, so every key press and release counts
         * as handled here.
         */
        @Override
        public final boolean onKeyDown(int keyCode, KeyEvent event) {
            Log.d("CovertFingerprintDialogFragment",
                    " (onKeyDown)   Key events catched on dialog are not dispatched");

            return true;
        }

        @Override
        public final boolean onKeyUp(int keyCode, KeyEvent event) {
            Log.d("CovertFingerprintDialogFragment",
                    " (onKeyUp) Key events catched on dialog are not dispatched");

            return true;
        }
    }

    public final class CovertFingerprintView extends View {

        private Paint paint;
        private final int grayColor = Color.GRAY;
        /**
         * XOR with 0xFFFFFF flips the colour bits and keeps the alpha, turning gray 0xFF888888
         * into 0xFF777777.
         */
        private final int invertedColor = grayColor ^ 0xFFFFFF;

        public CovertFingerprintView(Context context) {
            super(context);
            paint = new Paint();
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // One row per hash character, one column per bit (most significant bit first)
            for (int x = 0; x < 8; ++x) {
                int left = offsetX + cellWidth * x + marginX;
                for (int y = 0; y < 11; ++y) {
                    // x = 0 tests the top bit. For 'A' (0x41, binary 01000001), dots appear in
                    // columns 1 and 7.
                    boolean draw = (hashBytes[y] >> (8 - x - 1) & 1) != 0;
                    if (draw) {
                        int top = offsetY + cellHeight * y + marginY;
                        // Each dot is a 5x5 gray square whose inner 3x3 is painted in the inverted
                        // colour, leaving a one-pixel gray ring.
                        paint.setColor(grayColor);
                        canvas.drawRect(
                                left,
                                top,
                                left + 5,
                                top + 5,
                                paint);

                        paint.setColor(invertedColor);
                        canvas.drawRect(
                                left + 1,
                                top + 1,
                                left + 4,
                                top + 4,
                                paint);
                    }
                }
            }
        }
    }
}
