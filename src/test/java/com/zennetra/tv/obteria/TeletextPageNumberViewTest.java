/*
 * Checks TeletextPageNumberView's commit timing and shown text inside a bare Robolectric activity.
 * Digits go in through addDigit, and a listener records each commit in entered, either as "page"
 * or as "page/subPage". Time passes through a real Thread.sleep followed by idling the main
 * looper, so anything the view posted with a delay runs on the test thread before the asserts.
 */
package com.zennetra.tv.obteria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class TeletextPageNumberViewTest {
    /**
     * Collects each commit as text, so one list comparison checks both which callback fired and
     * its numbers.
     */
    private final List<String> entered = new ArrayList<>();
    private final TeletextPageNumberView view;

    {
        // Runs for every test, because JUnit makes a new instance per test method, so each test
        // gets a new view and an empty list.
        Activity activity = Robolectric.setupActivity(Activity.class);
        view = new TeletextPageNumberView(activity, null);
        activity.setContentView(view);
        view.setListener(new TeletextPageNumberView.PageNumberListener() {
            @Override
            public void onPageEntered(int page) {
                entered.add(String.valueOf(page));
            }

            @Override
            public void onPageAndSubPageEntered(int page, int subPage) {
                entered.add(page + "/" + subPage);
            }
        });
    }

    /**
     * Sleeps in real time and then idles the main looper, so delayed callbacks that are now due
     * get to run.
     */
    private void sleep(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page is committed two seconds after the last digit: each digit starts the wait again. */
    @Test
    public void commitsTwoSecondsAfterTheLastDigit() throws Exception {
        view.addDigit(1);
        view.addDigit(0);
        sleep(1500);
        view.addDigit(0);
        // The third digit came 1500 ms after the second and restarted the wait. Only 1000 ms have
        // passed since then, under two seconds, so nothing is committed.
        sleep(1000);
        assertEquals(List.of(), entered);
        // Three page places, a dot, and two blank subpage places.
        assertEquals("100.__", view.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        // 1000 + 1300 = 2300 ms after the last digit is past two seconds, so page 100 is committed
        // and the view hides.
        sleep(1300);
        assertEquals(List.of("100"), entered);
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    /** Fewer than three page digits give no page; one subpage digit is the whole subpage; entry starts afresh. */
    @Test
    public void partialEntryGivesNoPage() throws Exception {
        view.addDigit(1);
        view.addDigit(2);
        // After 2300 ms with only two digits the view hides without calling the listener.
        sleep(2300);
        assertEquals(List.of(), entered);
        assertEquals(View.INVISIBLE, view.getVisibility());
        view.addDigit(3);
        view.addDigit(0);
        view.addDigit(0);
        view.addDigit(2);
        // The fourth digit fills the first subpage place.
        assertEquals("300.2_", view.getText().toString());
        sleep(2300);
        // A single subpage digit is committed as the whole subpage, through
        // onPageAndSubPageEntered.
        assertEquals(List.of("300/2"), entered);
    }
}
