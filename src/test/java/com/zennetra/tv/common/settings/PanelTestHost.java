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

import stubs.device.StandIns;

/** Starts MainActivity on the host stand-ins and works its side panels as a remote would. */
final class PanelTestHost {
    final MainActivity activity;

    PanelTestHost() {
        this(MainActivity.class);
    }

    PanelTestHost(Class<? extends MainActivity> activityClass) {
        StandIns.publishAll(RuntimeEnvironment.getApplication());
        StandIns.putChannels(RuntimeEnvironment.getApplication(), 3);
        activity = Robolectric.buildActivity(activityClass).setup().get();
    }

    void key(int keyCode) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    FragmentFactory panel() {
        idle();
        return activity.overlayManager.sideFragmentManager.isActive()
                ? activity.overlayManager.sideFragmentManager.getCurrentPanel() : null;
    }

    View row(int position) {
        ItemListView list = panel().itemListView;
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
        return ((TextView) row(position).findViewById(R.id.option_item_title)).getText().toString();
    }

    boolean checked(int position, int buttonId) {
        return ((Checkable) row(position).findViewById(buttonId)).isChecked();
    }
}
