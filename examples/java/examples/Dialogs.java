/*
 * Example: the app's HalfSizedDialog (a subclass, shown over live TV, closing itself after 30 s without keys, a key
 * restarting the 30 s) and obteria.util.CommonMessageDialog (two built through its Builder; the second, with
 * hideAllBeforeShow, dismisses the first). ./start run:examples.Dialogs
 */
package examples;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.dialog.HalfSizedDialog;
import com.zennetra.tv.obteria.util.CommonMessageDialog;

import java.io.PrintStream;

import stubs.device.DeviceHost;

public final class Dialogs {
    private Dialogs() { }

    /** A half-sized dialog as a caller writes one. */
    public static final class Notice extends HalfSizedDialog {
    }

    public static void run(DeviceHost device, PrintStream out) throws ReflectiveOperationException {
        MainActivity activity = (MainActivity) device.top();
        Notice notice = new Notice();
        activity.overlayManager.showDialog(HalfSizedDialog.TAG, notice, false);
        device.waitFor(100);
        out.println("HalfSizedDialog shown: " + shown(notice));
        device.waitFor(20_000);
        out.println("after 20 s: " + shown(notice) + "; DPAD_DOWN");
        device.pressKey(KeyEvent.KEYCODE_DPAD_DOWN);
        device.waitFor(20_000);
        out.println("20 s after the key: " + shown(notice));
        device.waitFor(10_100);
        out.println("30 s after the key: " + shown(notice));

        CommonMessageDialog first = message(activity, "First message", false);
        out.println("CommonMessageDialog 1 shown: " + first.isShowing());
        CommonMessageDialog second = message(activity, "Second message, hiding all before it", true);
        device.waitFor(100);
        out.println("CommonMessageDialog 2 shown: " + second.isShowing() + ", 1 shown: " + first.isShowing());
    }

    private static boolean shown(HalfSizedDialog dialog) {
        return dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    private static CommonMessageDialog message(MainActivity activity, String text, boolean hideAllBeforeShow)
            throws ReflectiveOperationException {
        CommonMessageDialog.Builder builder = new CommonMessageDialog.Builder(activity).inflateContentView();
        builder.width = 960;
        builder.height = 300;
        // package-private, set directly by callers of its package: by reflection from here
        java.lang.reflect.Field hideAll = CommonMessageDialog.Builder.class.getDeclaredField("hideAllBeforeShow");
        hideAll.setAccessible(true);
        hideAll.setBoolean(builder, hideAllBeforeShow);
        CommonMessageDialog dialog = builder.create();
        dialog.show();
        ((TextView) dialog.findViewById(R.id.clashMessage)).setText(text);
        return dialog;
    }
}
