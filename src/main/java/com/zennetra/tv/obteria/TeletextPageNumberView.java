/*
 * Collects a teletext page number typed one digit at a time and reports it after two seconds
 * without input. Digits fill a six-character buffer holding three page digits, a separator and two
 * sub page digits, and the buffer is shown as the view's text. Each addDigit or deleteLastDigit
 * call shows the view and restarts a two-second timer. When the timer fires, the commit runs on
 * the UI thread, calls the listener if a full page was entered, then hides the view and clears the
 * buffer.
 */
package com.zennetra.tv.obteria;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TeletextPageNumberView extends TextView {
    private final ScheduledExecutorService executor;
    /**
     * Static, so all instances share one scheduler thread; the scheduled task only posts the
     * commit to the UI thread.
     */
    private static final ScheduledExecutorService SHARED_EXECUTOR =
            Executors.newSingleThreadScheduledExecutor();
    private static final String LOG_TAG = TeletextPageNumberView.class.getSimpleName();


    public interface PageNumberListener {
        void onPageEntered(int page);

        void onPageAndSubPageEntered(int page, int subPage);
    }

    private PageNumberListener listener;

    public ScheduledFuture<?> hideFuture = null;

    /**
     * Starts as ___.__ and index 3 always holds the separator, which addDigit never overwrites
     * because it only fills '_' slots.
     */
    public final char[] digits = new char[]{
            INPUT_PREFIX_CHAR, INPUT_PREFIX_CHAR, INPUT_PREFIX_CHAR, INPUT_SEPARATOR_CHAR, INPUT_PREFIX_CHAR, INPUT_PREFIX_CHAR
    };

    private static final char INPUT_SEPARATOR_CHAR = '.';
    private static final char INPUT_PREFIX_CHAR = '_';

    /**
     * Timed on the executor's single thread and run on the view's UI thread, which may change the
     * view; listener callbacks arrive on the UI thread.
     */
    private final Runnable hideTask = () -> post(this::commitPageNumber);

    public TeletextPageNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        executor = SHARED_EXECUTOR;
        setVisibility(View.INVISIBLE);
    }

    private void commitPageNumber() {
        boolean hasPage = false;
        // hasPage ends true only if indices 0 to 2 all hold digits; for example, a buffer of
        // 12_.__ commits nothing.
        for (int i = 0; i < 3; i++) {
            if (digits[i] == INPUT_PREFIX_CHAR) {
                hasPage = false;
                break;
            }
            hasPage = true;
        }
        if (hasPage && this.listener != null) {
            // Digits fill left to right, so a filled index 5 implies a filled index 4; a buffer of
            // 123.4_ reports page 123 with sub page 4.
            boolean hasSubPage = digits[4] != INPUT_PREFIX_CHAR;
            if (hasSubPage) {
                this.listener.onPageAndSubPageEntered(getPageNumber(), getSubPageNumber());
            } else {
                this.listener.onPageEntered(getPageNumber());
            }

        }
        setVisibility(View.INVISIBLE);
        // Clears even when no listener is set or no page was complete, so the next entry starts
        // again from ___.__.
        Arrays.fill(digits, INPUT_PREFIX_CHAR);
        digits[3] = INPUT_SEPARATOR_CHAR;

    }

    private int getPageNumber() {
        int i = 100;
        // Only called after all three page digits are checked, so Character.digit never returns -1
        // here; digits 1, 2, 3 give 100 + 20 + 3 = 123.
        int d100 = Character.digit(digits[0], 10) * i;
        int d10 = Character.digit(digits[1], 10) * 10;
        int d1 = Character.digit(digits[2], 10);
        return d100 + d10 + d1;
    }

    private int getSubPageNumber() {
        int first = Character.digit(digits[4], 10);
        // A single entered sub page digit is taken as the whole sub page number
        return digits[5] != INPUT_PREFIX_CHAR ? first * 10 + Character.digit(digits[5], 10) : first;
    }


    public final void deleteLastDigit() {

        // Scans from the right and skips the separator; on an empty buffer nothing changes, but
        // the view is still shown and the timer restarts.
        for (int i = digits.length - 1; i >= 0; --i) {
            if (digits[i] != INPUT_PREFIX_CHAR && digits[i] != INPUT_SEPARATOR_CHAR) {
                digits[i] = INPUT_PREFIX_CHAR;
                break;
            }
        }
        setText(new String(digits));
        setVisibility(View.VISIBLE);
        if (hideFuture != null && !hideFuture.isDone()) {
            hideFuture.cancel(true);
        }
        hideFuture = executor.schedule(hideTask, 2, TimeUnit.SECONDS);

    }

    public final void addDigit(int digit) {
        if (digit < 0 || digit > 9) {
            Log.e(LOG_TAG, "updatePageNumber: incorrect value");
        } else {
            char c = Character.forDigit(digit, 10);
            // Once all five digit slots are full, further digits are dropped, but the view is
            // still shown and the timer restarted.
            for (int i = 0; i < digits.length; ++i) {
                if (digits[i] == INPUT_PREFIX_CHAR) {
                    digits[i] = c;
                    break;
                }
            }
            setVisibility(View.VISIBLE);
            setText(new String(digits));
            if (hideFuture != null && !hideFuture.isDone()) {
                hideFuture.cancel(true);
            }
            hideFuture = executor.schedule(hideTask, 2, TimeUnit.SECONDS);
        }
    }

    public void setListener(PageNumberListener listener) {
        this.listener = listener;
    }


}
