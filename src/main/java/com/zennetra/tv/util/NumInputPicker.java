/*
 * Implements a D-pad number picker that shows five stacked numbers around a centre slot. Up and
 * down step through a wrapping range, digit keys set a value directly, and centre or enter
 * confirms. Up and down start scrollNumbers, which scrolls the holder one row and cross-fades the
 * slots with shared animators; value changes only when the scroll ends, and pendingValue holds the
 * target until then. Focus changes run updateFocusState, which fades the neighbours in or out
 * around a highlighted background. Pickers can be chained so that confirming moves focus to the
 * next one.
 */
package com.zennetra.tv.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennetra.tv.R;

public class NumInputPicker extends FrameLayout {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Pixel height of one number row; it is both the resting scroll offset of the holder and the
     * distance of one scroll step.
     */
    private final int itemHeight;
    private final AnimatorSet enterAnimator;
    private final AnimatorSet exitAnimator;
    private final AnimatorSet scrollAnimator;
    /**
     * Five slots running from two above to two below the value; index 2 is the centre, and 1 and 3
     * are the neighbours that fade with focus.
     */
    private final TextView[] numberViews;
    private final TextView focusedBackground;
    private final View numberViewHolder;
    /**
     * Reused for every scroll; scrollNumbers replaces its end value and update listener each time.
     */
    private final ValueAnimator scrollValueAnimator = ValueAnimator.ofInt(0, 0);

    private int value;
    /**
     * Target of a running scroll; the scroll's end listener copies it into value, so value lags
     * behind during the animation.
     */
    private int pendingValue;

    private int maxValue;
    private int minValue;
    /**
     * Set when an up or down key is released and cleared when a scroll starts; while it is false,
     * presses that arrive during a running scroll are consumed without effect.
     */
    private boolean scrollReady;
    /**
     * When set, centre or enter moves focus here instead of calling the listener.
     */
    private NumInputPicker nextPicker;
    private static Animator adjacentEnterAnimator;

    /**
     * The static alphas and animators are loaded once by loadAnimators and shared by every picker;
     * scrollNumbers retargets the animators on each scroll.
     */
    private static float focusedAlpha;
    private static float adjacentAlpha;
    private static Animator focusedExitAnimator;
    private static Animator adjacentExitAnimator;

    public OnConfirmListener listener;
    private static final int[] numberViewIds = {
        R.id.previous2_number,
        R.id.previous_number,
        R.id.current_number,
        R.id.next_number,
        R.id.next2_number
    };
    private static Animator focusedEnterAnimator;

    public NumInputPicker(Context context, AttributeSet attrs) {
        this(context, attrs, (byte) 0);
    }

    private NumInputPicker(Context context, AttributeSet attrs, byte b) {
        this(context, attrs, 0, 0);
    }

    private NumInputPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View view = inflate(context, R.layout.num_input_picker, this);
        this.numberViewHolder = view.findViewById(R.id.number_view_holder);
        this.focusedBackground = (TextView) view.findViewById(R.id.focused_background);
        this.numberViews = new TextView[numberViewIds.length];
        for (int loop = 0; loop < numberViewIds.length; loop++) {
            this.numberViews[loop] = (TextView) view.findViewById(numberViewIds[loop]);
        }
        this.itemHeight = context.getResources().getDimensionPixelSize(
            R.dimen.fast_search_picker_text_view_height);
        this.numberViewHolder.setOnFocusChangeListener(new OnFocusChangeListener() {
            public final void onFocusChange(View v, boolean hasFocus) {
                // Always animated: the enter or exit fade is chosen from the holder's current
                // focus.
                updateFocusState(true);
                focusedBackground.setSelected(hasFocus);
            }
        });
        this.numberViewHolder.setOnKeyListener(new OnKeyListener() {
            public final boolean onKey(View v, int keyCode, KeyEvent event) {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // An action other than ACTION_DOWN or ACTION_UP falls through to default.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // With a range of one or two values a down press is consumed and
                            // ignored; an up press is ignored only for a one-value range.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (maxValue - minValue) + 1 <= 2) {
                                return true;
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && (maxValue - minValue) + 1 <= 1) {
                                return true;
                            }
                            // a released key lets the next press finish the running scroll at once
                            if (scrollReady) {
                                scrollAnimator.end();
                            }
                            if (!scrollAnimator.isRunning()) {
                                scrollReady = false;
                                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                    // Down moves to the next value, wrapping from maxValue to
                                    // minValue, e.g. 9 to 0 in a 0..9 range, while
                                    // scrollNumbers(true) moves the rows up.
                                    pendingValue = wrapValue(value + 1);
                                    scrollNumbers(true);
                                    return true;
                                }
                                pendingValue = wrapValue(value - 1);
                                scrollNumbers(false);
                                return true;
                            }
                            return true;
                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            scrollReady = true;
                            return true;
                        }

                    default:
                        return false;
                }
            }
        });
        // The resting offset is one row, so a scroll of one row in either direction stays between
        // zero and two rows.
        this.numberViewHolder.setScrollY(itemHeight);
        this.enterAnimator = new AnimatorSet();
        // The alphas are static and read here, so loadAnimators must have run before construction
        // or they are zero. The background starts at four times the neighbour alpha and rises to
        // full.
        this.enterAnimator.playTogether(
            ObjectAnimator.ofFloat(this.numberViews[1], "alpha", 0.0f, adjacentAlpha),
            ObjectAnimator.ofFloat(this.numberViews[2], "alpha", focusedAlpha, 0.0f),
            ObjectAnimator.ofFloat(this.numberViews[3], "alpha", 0.0f, adjacentAlpha),
            ObjectAnimator.ofFloat(this.focusedBackground, "alpha", adjacentAlpha * 4.0f, 1.0f));
        this.enterAnimator.setDuration((long) context.getResources().getInteger(
            android.R.integer.config_shortAnimTime));
        // Once the fade ends, the value on the background is handed back to the centre slot and
        // the background is cleared.
        this.enterAnimator.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationEnd(Animator animation) {
                numberViews[2].setText(focusedBackground.getText());
                numberViews[2].setAlpha(focusedAlpha);
                focusedBackground.setText("");
            }
        });

        this.exitAnimator = new AnimatorSet();
        this.exitAnimator.playTogether(
            ObjectAnimator.ofFloat(this.numberViews[1], "alpha", adjacentAlpha, 0.0f),
            ObjectAnimator.ofFloat(this.numberViews[3], "alpha", adjacentAlpha, 0.0f),
            ObjectAnimator.ofFloat(this.focusedBackground, "alpha", 1.0f, adjacentAlpha * 4.0f));
        this.exitAnimator.setDuration(
            (long) context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        this.scrollAnimator = new AnimatorSet();
        this.scrollAnimator.setDuration(
            (long) context.getResources().getInteger(R.integer.fast_search_picker_scroll_duration));
        // Commits the scroll: value takes the target, all slots are redrawn for it, the holder
        // returns to its resting offset and the slot alphas are reset.
        this.scrollAnimator.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationEnd(Animator animation) {
                value = pendingValue;
                updateNumberTexts();
                numberViewHolder.setScrollY(itemHeight);
                numberViews[1].setAlpha(adjacentAlpha);
                numberViews[2].setAlpha(focusedAlpha);
                numberViews[3].setAlpha(adjacentAlpha);
            }
        });
    }

    // Brings a value at most one range length outside [minValue, maxValue] back into the range.
    private int wrapValue(int value) {
        // E.g. range 0..9 gives amount 10: -1 becomes 9, 10 becomes 0, 5 stays, and -11 or 20
        // throw.
        int amount = (this.maxValue - this.minValue) + 1;
        int newValue = value;
        if (newValue < this.minValue - amount || newValue > this.maxValue + amount) {
            throw new IllegalArgumentException("The value( " + value + ") is too small or too big to adjust");
        } else if (value < this.minValue) {
            return newValue + amount;
        } else {
            if (value > this.maxValue) {
                return newValue - amount;
            }
            return newValue;
        }
    }

    public static void loadAnimators(Context context) {
        // Loads once; later calls do nothing and keep the values and animators from the first
        // context.
        if (focusedEnterAnimator == null) {
            TypedValue val = new TypedValue();
            context.getResources().getValue(R.dimen.pin_alpha_for_focused_number, val, true);
            focusedAlpha = val.getFloat();
            context.getResources().getValue(R.dimen.pin_alpha_for_adjacent_number, val, true);
            adjacentAlpha = val.getFloat();
            focusedEnterAnimator = AnimatorInflater.loadAnimator(context, R.animator.pin_focused_number_enter);
            focusedExitAnimator = AnimatorInflater.loadAnimator(context, R.animator.pin_focused_number_exit);
            adjacentEnterAnimator = AnimatorInflater.loadAnimator(context, R.animator.pin_adjacent_number_enter);
            adjacentExitAnimator = AnimatorInflater.loadAnimator(context, R.animator.pin_adjacent_number_exit);
        }
    }

    /**
     * Fills the slots with value-2 through value+2, wrapped. Integer.MIN_VALUE marks an unset
     * value: when focused it becomes minValue and the centre slot is left untouched, and when
     * unfocused with an unset value nothing is written.
     */
    public final void updateNumberTexts() {
        int amount = (this.maxValue - this.minValue) + 1;
        boolean isFocused = this.numberViewHolder.isFocused();
        if (isFocused && this.value == Integer.MIN_VALUE) {
            this.pendingValue = this.value = this.minValue;
        } else {
            isFocused = false;
        }
        if (this.value >= this.minValue && this.value <= this.maxValue) {
            for (int i = 0; i < numberViewIds.length; i++) {
                // Only slots within half the range of the centre are filled: a range of 10 fills
                // all five, a range of 3 fills slots 1 to 3, and a range of 2 fills slots 1 and 2.
                // With value 0 in 0..9 the slots read 8, 9, 0, 1, 2.
                if (i >= 2 - (amount / 2) && i < ((amount + 1) / 2) + 2 && (!isFocused || i != 2)) {
                    this.numberViews[i].setText(String.valueOf(wrapValue((this.value - 2) + i)));
                }
            }
        }
    }

    final void scrollNumbers(boolean scrollUp) {
        // Ending the focus fades first sets their final alphas, so they do not later overwrite the
        // slot alphas that the scroll animates.
        this.enterAnimator.end();
        this.exitAnimator.end();
        ValueAnimator valueAnimator = this.scrollValueAnimator;
        // The offset is added to the resting itemHeight, so the holder scrolls from one row to two
        // rows when moving up, or to zero when moving down.
        valueAnimator.setIntValues(0, scrollUp ? this.itemHeight : -this.itemHeight);
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator animation) {
                numberViewHolder.setScrollY(((Integer) animation.getAnimatedValue()).intValue() + itemHeight);
            }
        });
        valueAnimator.setDuration(
            (long) getResources().getInteger(R.integer.fast_search_picker_scroll_duration));
        // Moving up fades out the centre and upper neighbour while the two lower slots fade in as
        // the new centre and neighbour; moving down mirrors this.
        if (scrollUp) {
            adjacentExitAnimator.setTarget(this.numberViews[1]);
            focusedExitAnimator.setTarget(this.numberViews[2]);
            focusedEnterAnimator.setTarget(this.numberViews[3]);
            adjacentEnterAnimator.setTarget(this.numberViews[4]);
        } else {
            adjacentEnterAnimator.setTarget(this.numberViews[0]);
            focusedEnterAnimator.setTarget(this.numberViews[1]);
            focusedExitAnimator.setTarget(this.numberViews[2]);
            adjacentExitAnimator.setTarget(this.numberViews[3]);
        }
        this.scrollAnimator.playTogether(new Animator[]{valueAnimator, adjacentExitAnimator, focusedExitAnimator, focusedEnterAnimator, adjacentEnterAnimator});
        this.scrollAnimator.start();
    }


    /**
     * Every animation is ended first, so a pending scroll commits its value before the texts are
     * rebuilt.
     */
    final void updateFocusState(boolean animated) {
        this.scrollAnimator.end();
        this.enterAnimator.end();
        this.exitAnimator.end();
        updateNumberTexts();
        if (this.numberViewHolder.isFocused()) {
            // On an animated focus gain the value is put on the background, which fades in over
            // the centre slot until the enter end listener moves it back. Both focused paths
            // return before the scroll reset below.
            if (animated) {
                this.focusedBackground.setText(String.valueOf(this.value));
                this.enterAnimator.start();
                return;
            } else {
                this.focusedBackground.setAlpha(1.0f);
                this.numberViews[1].setAlpha(adjacentAlpha);
                this.numberViews[3].setAlpha(adjacentAlpha);
                return;
            }
        } else if (animated) {
            this.exitAnimator.start();
        } else {
            // Unfocused without animation, only the background stays visible, shown as selected.
            this.focusedBackground.setAlpha(1.0f);
            this.focusedBackground.setSelected(true);
            this.numberViews[1].setAlpha(0.0f);
            this.numberViews[3].setAlpha(0.0f);
        }
        this.numberViewHolder.setScrollY(this.itemHeight);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            // Digits act on key release; the key-down event still goes to super.
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                int value = keyCode - KeyEvent.KEYCODE_0;
                // A digit outside the range is consumed and ignored, e.g. 7 in a range of 0..5.
                if (value < this.minValue || value > this.maxValue) {
                    return true;
                }
                this.pendingValue = wrapValue(value);
                this.value = this.pendingValue; // no scroll runs whose end would commit it
                updateFocusState(false);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                NumInputPicker nextPicker = this.nextPicker;
                if (nextPicker == null) {
                    // The last picker in a chain must have listener set before the user confirms.
                    listener.onConfirm();
                } else {
                    nextPicker.requestFocus();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public int getValue() {
        // Throws while the value is unset, as with Integer.MIN_VALUE, or when it lies outside the
        // range.
        if (this.value >= this.minValue && this.value <= this.maxValue) {
            return this.value;
        }
        throw new IllegalStateException("Value is not set");
    }

    public void setNextNumberPicker(NumInputPicker nextPicker) {
        this.nextPicker = nextPicker;
    }

    /**
     * Fixes the range to 0..9 and shows input only in the centre slot and on the background; the
     * other slots stay blank until updateNumberTexts runs. Input must parse as an int or
     * Integer.valueOf throws, and a parsed value outside 0..9 is kept here but makes getValue
     * throw.
     */
    public final void setValueRangeAndResetText(String input) {
        this.minValue = 0;
        this.maxValue = 9;
        this.value = Integer.valueOf(input).intValue();
        this.pendingValue = this.value;
        for (int i = 0; i<numberViewIds.length; i++) {
            this.numberViews[i].setText(i == 2 ? input : "");
        }
        this.focusedBackground.setText(input);
    }
}
