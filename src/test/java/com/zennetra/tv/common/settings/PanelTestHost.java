/*
 * Starts MainActivity and works its side panels as a remote would: pressing keys, idling, laying
 * out the panel's list and clicking or reading rows by position. The no-argument constructor goes
 * through DeviceHost, which handles keys, waiting and the top activity. The class constructor
 * instead builds the activity with Robolectric after StandIns.publishAll and putChannels with 3,
 * leaving device null. key and idle fall back to dispatching events and idling the main looper
 * when device is null; waitFor and top need the device.
 */
package com.zennetra.tv.common.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ItemListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.device.DeviceHost;
import stubs.device.StandIns;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Starts MainActivity on the host stand-ins and works its side panels as a remote would. */
final class PanelTestHost {
    final MainActivity activity;

    private final DeviceHost device;

    /** MainActivity started by the device stand-in's launcher, with three channels. */
    PanelTestHost() {
        // The device's printed output goes into an in-memory buffer that is never read, which
        // keeps it out of the test output.
        device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        activity = (MainActivity) device.start();
    }

    /** An activity of this class on the host stand-ins. */
    PanelTestHost(Class<? extends MainActivity> activityClass) {
        device = null;
        StandIns.publishAll(RuntimeEnvironment.getApplication());
        StandIns.putChannels(RuntimeEnvironment.getApplication(), 3);
        activity = Robolectric.buildActivity(activityClass).setup().get();
    }

    void key(int keyCode) {
        if (device != null) {
            device.pressKey(keyCode);
        } else {
            // A down and an up event with the same timestamps and repeat count 0 make one press.
            long now = SystemClock.uptimeMillis();
            activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
            activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        }
        // Idling after each key lets whatever the key opened or closed settle before the caller
        // looks.
        idle();
    }

    void idle() {
        if (device != null) {
            // With a device this waits 50 ms of its time; without one, the main looper runs its
            // queued tasks.
            device.waitFor(50);
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void waitFor(long ms) {
        device.waitFor(ms);
    }

    /** The activity on top of the device's stack. */
    android.app.Activity top() {
        return device.top();
    }

    FragmentFactory panel() {
        // Idling first makes the result reflect the last action; null means no side panel is
        // active.
        idle();
        return activity.overlayManager.sideFragmentManager.isActive()
                ? activity.overlayManager.sideFragmentManager.getCurrentPanel() : null;
    }

    View row(int position) {
        ItemListView list = panel().itemListView;
        // The list is measured and laid out at exactly 720 by 2160 pixels, so its rows are created
        // and placed before one is looked up by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2160);
        return list.getLayoutManager().findViewByPosition(position);
    }

    void click(int position) {
        row(position).performClick();
        idle();
    }

    String title(int position) {
        // Reads the row's option_item_title view, so this works only for rows that contain that
        // view.
        return ((TextView) row(position).findViewById(R.id.option_item_title)).getText().toString();
    }

    boolean checked(int position, int buttonId) {
        // buttonId picks which checkable control in the row is read, such as the radio or check
        // box id the tests pass.
        return ((Checkable) row(position).findViewById(buttonId)).isChecked();
    }
}
