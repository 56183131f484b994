/*
 * Stand-in for the TV device around the app (launcher, activity stack, windows and remote control), on Robolectric.
 * Not part of the app: the start command (stubs.device.Device) and the tests drive the app through it.
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.middleware.scan.ScanStandIn;
import stubs.tvinput.TvInputStandIn;

/** The device: starts the app through its launcher intent, keeps its activity stack, sends keys and prints screens. */
public class DeviceHost {
    /** A TV screen: 1920x1080 pixels. */
    public static final String TV_QUALIFIERS = "w960dp-h540dp-land-television-xhdpi-notouch";
    private static final long WAIT_SLICE_MS = 50;
    /** A remote's key stays down for about a tenth of a second before it comes up. */
    private static final long KEY_PRESS_MS = 100;

    private final Application app;
    private final PrintStream out;
    /**
     * Every activity of the app goes onto this one stack whatever its task flags or task affinity,
     * unlike Android, where FLAG_ACTIVITY_NEW_TASK or an affinity can put an activity in a task of
     * its own.
     */
    private final List<Entry> stack = new ArrayList<>();
    private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int serviceStarts;
    private final List<Throwable> backgroundErrors = Collections.synchronizedList(new ArrayList<>());
    private final List<String> events = new ArrayList<>();
    private int toastsSeen;
    private int errors;

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;

        Entry(ActivityController<? extends Activity> controller, Intent intent, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    public DeviceHost(PrintStream out) {
        this.app = RuntimeEnvironment.getApplication();
        this.out = out;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            backgroundErrors.add(e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    /**
     * Sets the TV screen size, publishes the host stand-ins with the channels of system property device.channels
     * (default 3) in the TV provider, starts the app's launcher activity and prints its screen.
     */
    public Activity start() {
        return start(Integer.getInteger("device.channels", 3));
    }

    /** The same with this many channels in the TV provider. */
    public Activity start(int channels) {
        RuntimeEnvironment.setQualifiers(TV_QUALIFIERS);
        guard(() -> StandIns.publishAll(app));
        guard(() -> StandIns.putChannels(app, channels));
        guard(this::idleMain);
        guard(() -> open(launchIntent(), null));
        settle();
        print("start");
        return top();
    }

    /** The launcher's intent for the app: its TV launcher activity, else its launcher activity. */
    private Intent launchIntent() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(app.getPackageName());
        if (app.getPackageManager().queryIntentActivities(launch, 0).isEmpty()) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        }
        return launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The activity on top of the stack, or null when the app has none left. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Number of uncaught exceptions seen so far. */
    public int errorCount() {
        return errors;
    }

    /**
     * Runs one step and prints the screen: a key name, wait:MS, text:STRING, broadcast:ACTION[,name=type:value...],
     * launch (the launcher starts the app again once it has no activity left) or run:CLASS (an example of examples/).
     */
    public void step(String step) {
        guard(() -> run(step));
        settle();
        print(step);
    }

    private void run(String step) {
        if (step.startsWith("wait:")) {
            waitFor(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("text:")) {
            type(step.substring(5));
        } else if (step.startsWith("broadcast:")) {
            broadcast(step.substring(10));
        } else if (step.startsWith("run:")) {
            runExample(step.substring(4));
        } else if (step.equals("launch")) {
            if (stack.isEmpty()) {
                open(launchIntent(), null);
            } else {
                events.add("launch: the app is running already");
            }
        } else {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + step);
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            pressKey(code);
        }
    }

    /**
     * Calls the static run(DeviceHost, PrintStream) of the class on the main thread, as code of the running app; what
     * it prints goes into the step's block.
     */
    private void runExample(String className) {
        PrintStream lines = new PrintStream(new ByteArrayOutputStream() {
            @Override
            public void flush() {
                if (size() > 0) {
                    events.addAll(List.of(toString().split("\n")));
                    reset();
                }
            }
        }, true);
        try {
            Class.forName(className).getMethod("run", DeviceHost.class, PrintStream.class).invoke(null, this, lines);
        } catch (java.lang.reflect.InvocationTargetException e) {
            report(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no example " + className, e);
        }
        lines.flush();
    }

    /** Waits (as wait: does, at most 10 s of real time) until the condition holds; tells whether it does. */
    public boolean waitUntil(BooleanSupplier condition) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                return false;
            }
            waitFor(WAIT_SLICE_MS);
        }
        return true;
    }

    /** Advances the clock by ms in slices, running the main looper, the other loopers and the activity stack. */
    public void waitFor(long ms) {
        long left = ms;
        while (left > 0) {
            long slice = Math.min(WAIT_SLICE_MS, left);
            left -= slice;
            guard(() -> shadowOf(Looper.getMainLooper()).idleFor(slice, TimeUnit.MILLISECONDS));
            idleBackgroundLoopers();
            try {
                Thread.sleep(2); // a little real time for the app's worker threads
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            guard(this::idleMain);
            guard(this::updateStack);
        }
    }

    /** Sends a key as down and up to the focused window, moving the focus on unhandled arrow keys as a window does. */
    public void pressKey(int code) {
        View root = keyWindow();
        if (root == null) {
            events.add("key " + code + " not sent: no window takes keys");
            return;
        }
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                0, InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD);
        if (root.isInTouchMode() && root.getViewRootImpl() != null) {
            // a remote control's key leaves touch mode, as on a device
            ReflectionHelpers.callInstanceMethod(root.getViewRootImpl(), "ensureTouchMode",
                    ReflectionHelpers.ClassParameter.from(boolean.class, false));
        }
        if (!root.dispatchKeyEvent(down)) {
            moveFocus(root, code);
        }
        shadowOf(Looper.getMainLooper()).idleFor(KEY_PRESS_MS, TimeUnit.MILLISECONDS);
        KeyEvent up = KeyEvent.changeTimeRepeat(down, SystemClock.uptimeMillis(), 0);
        up = KeyEvent.changeAction(up, KeyEvent.ACTION_UP);
        if (root.isAttachedToWindow()) {
            root.dispatchKeyEvent(up);
        }
        idleMain();
    }

    private static void moveFocus(View root, int code) {
        int direction;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_TAB: direction = View.FOCUS_FORWARD; break;
            default: return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
    }

    /** Types text into the focused field of the focused window. */
    public void type(String text) {
        View root = keyWindow();
        View focused = root == null ? null : root.findFocus();
        if (!(focused instanceof EditText)) {
            events.add("text: no focused text field");
            return;
        }
        EditText field = (EditText) focused;
        Editable editable = field.getText();
        int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
        int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
        // The text replaces the selection straight in the field's Editable, so no key events and
        // no input method take part, unlike typing on a device.
        editable.replace(start, end, text);
        idleMain();
    }

    /** Sends ACTION[,name=type:value...] (type long, int, boolean or string) to the app as a broadcast. */
    public void broadcast(String spec) {
        String[] parts = spec.split(",");
        Intent intent = new Intent(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            String[] nameValue = parts[i].split("=", 2);
            String[] typeValue = nameValue[1].split(":", 2);
            String name = nameValue[0];
            String type = typeValue.length == 2 ? typeValue[0] : "string";
            String value = typeValue[typeValue.length - 1];
            switch (type) {
                case "long": intent.putExtra(name, Long.parseLong(value)); break;
                case "int": intent.putExtra(name, Integer.parseInt(value)); break;
                case "boolean": intent.putExtra(name, Boolean.parseBoolean(value)); break;
                case "string": intent.putExtra(name, value); break;
                default: throw new IllegalArgumentException("unknown extra type: " + type);
            }
        }
        app.sendBroadcast(intent);
        idleMain();
    }

    // ---- activity stack

    private void open(Intent intent, Activity caller) {
        Intent requested = intent; // the caller's result goes back for this one
        ComponentName component = intent.getComponent();
        // The middleware's setup activity of its DVB input forwards to the setup activity the app registered.
        ScanStandIn scan = ScanStandIn.current();
        if (component != null && component.getClassName().equals(TvInputStandIn.SETUP_ACTIVITY) && scan != null
                && scan.setupActivity != null) {
            component = ComponentName.unflattenFromString(scan.setupActivity);
            intent = new Intent(intent).setComponent(component);
        }
        ActivityInfo info = null;
        PackageManager pm = app.getPackageManager();
        if (component == null) {
            ResolveInfo resolved = pm.resolveActivity(intent, 0);
            if (resolved != null && resolved.activityInfo != null) {
                component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
            }
        }
        if (component != null) {
            try {
                info = pm.getActivityInfo(component, 0);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
            }
        }
        // An activity of another package is not started here; only an event is recorded, whereas
        // Android would start it.
        if (info == null || !app.getPackageName().equals(component.getPackageName())) {
            events.add("activity started outside the app: " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(info.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            events.add("activity started but missing: " + info.name);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // the activities above the one of this class finish, and it takes the intent
            int target = stack.size() - 1;
            while (target >= 0 && stack.get(target).activity().getClass() != type) {
                target--;
            }
            while (target >= 0 && stack.size() - 1 > target) {
                stack.get(stack.size() - 1).activity().finish();
                close(stack.size() - 1);
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // FLAG_ACTIVITY_CLEAR_TOP alone counts as single top here, so a standard-mode activity it
        // reaches gets onNewIntent; Android finishes and creates such an activity again unless
        // FLAG_ACTIVITY_SINGLE_TOP is also set.
        boolean singleTop = (intent.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0
                || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        // singleTask and singleInstance activities are handled only as single top: unless such an
        // activity is on top, a new instance is pushed, whereas Android would reuse the existing
        // instance.
        if (below != null && below.activity().getClass() == type && singleTop) {
            below.controller.newIntent(intent);
            events.add("activity new intent: " + type.getName());
            return;
        }
        if (below != null) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Entry(controller, requested, caller));
        events.add("activity started: " + type.getName());
        controller.setup();
        if (below != null) {
            below.controller.stop();
        }
    }

    /** Opens activities that the app started and closes the ones that finished, until nothing changes. */
    private void updateStack() {
        for (int round = 0; round < 20; round++) {
            boolean changed = false;
            Activity any = top();
            if (any != null) {
                ShadowActivity shadow = shadowOf(any);
                ShadowActivity.IntentForResult forResult;
                while ((forResult = shadow.getNextStartedActivityForResult()) != null) {
                    requestCodes.put(forResult.intent, forResult.requestCode);
                }
            }
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(0, next);
            }
            for (Intent intent : started) {
                open(intent, top());
                changed = true;
            }
            changed |= updateServices();
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                if (entry.activity().isFinishing() || entry.activity().isDestroyed()) {
                    close(i);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
            idleMain();
        }
    }

    /** Runs the app's services that were started (create, then a start command each) and ends stopped ones. */
    private boolean updateServices() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            changed = true;
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
                component = resolved == null ? null
                        : new ComponentName(resolved.serviceInfo.packageName, resolved.serviceInfo.name);
            }
            if (component == null || !app.getPackageName().equals(component.getPackageName())) {
                events.add("service started outside the app: " + intent);
                continue;
            }
            ServiceController<? extends Service> controller = services.get(component.getClassName());
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(Class.forName(component.getClassName())
                            .asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    events.add("service started but missing: " + component.getClassName());
                    continue;
                }
                services.put(component.getClassName(), controller);
                events.add("service started: " + component.getClassName());
            }
            // The start id counts across all services together, while Android numbers the start
            // requests of each service separately.
            controller.withIntent(intent).startCommand(0, ++serviceStarts);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            if (intent.getComponent() != null) {
                changed |= stopService(intent.getComponent().getClassName());
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                changed |= stopService(name);
            }
        }
        return changed;
    }

    private boolean stopService(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller == null) {
            return false;
        }
        events.add("service stopped: " + name);
        controller.destroy();
        return true;
    }

    private void close(int index) {
        Entry entry = stack.remove(index);
        Activity activity = entry.activity();
        boolean wasTop = index == stack.size();
        events.add("activity finished: " + activity.getClass().getName());
        if (wasTop && !activity.isDestroyed()) {
            entry.controller.pause();
        }
        Integer requestCode = requestCodes.remove(entry.intent);
        if (requestCode != null && requestCode >= 0 && entry.caller != null && !entry.caller.isDestroyed()) {
            ShadowActivity finished = shadowOf(activity);
            shadowOf(entry.caller).receiveResult(entry.intent, finished.getResultCode(), finished.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            Entry below = stack.get(stack.size() - 1);
            below.controller.restart().resume().topActivityResumed(true).windowFocusChanged(true);
        }
        if (wasTop && !activity.isDestroyed()) {
            entry.controller.stop();
        }
        if (!activity.isDestroyed()) {
            entry.controller.destroy();
        }
    }

    // ---- loopers and errors

    private void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleBackgroundLoopers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper == Looper.getMainLooper() || !looper.getThread().isAlive()) {
                continue;
            }
            CountDownLatch done = new CountDownLatch(1);
            Thread idler = new Thread(() -> {
                try {
                    shadowOf(looper).idle();
                } catch (Throwable e) {
                    backgroundErrors.add(e);
                } finally {
                    done.countDown();
                }
            }, "device-idler");
            idler.setDaemon(true);
            idler.start();
            try {
                done.await(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper and the activity stack until both are quiet. */
    private void settle() {
        guard(this::idleMain);
        guard(this::updateStack);
        guard(this::idleMain);
    }

    private void guard(Runnable action) {
        try {
            action.run();
        } catch (Throwable e) {
            report(e);
        }
    }

    private void report(Throwable e) {
        errors++;
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        events.add("uncaught exception: " + text.toString().trim());
    }

    // ---- windows

    /**
     * Windows of the top activity, bottom first, that are shown: its own, those of its dialogs (same token) and the
     * popups over any of them (their token is the window's), and app windows without a token.
     */
    public List<View> windows() {
        List<View> result = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            return result;
        }
        Set<Object> tokens = new HashSet<>();
        tokens.add(top.getWindow().getAttributes().token);
        for (View view : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
            Object token = view.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) view.getLayoutParams()).token : null;
            if (view.isAttachedToWindow() && (token == null || tokens.contains(token))) {
                tokens.add(view.getWindowToken());
                if (view.getVisibility() == View.VISIBLE) {
                    result.add(view);
                }
            }
        }
        return result;
    }

    /** The topmost shown window that can take keys. */
    public View keyWindow() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i);
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) view.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                continue;
            }
            return view;
        }
        return null;
    }

    private static String windowName(View root) {
        Object window = root.getClass().getName().equals("com.android.internal.policy.DecorView")
                ? ReflectionHelpers.getField(root, "mWindow") : null;
        Object callback = window instanceof Window ? ((Window) window).getCallback() : null;
        if (callback instanceof Activity) {
            return "activity " + callback.getClass().getName();
        }
        if (callback instanceof Dialog) {
            return "dialog " + callback.getClass().getName();
        }
        return "popup " + root.getClass().getSimpleName();
    }

    // ---- printing

    private void print(String step) {
        out.println("--- " + step);
        for (String event : events) {
            out.println(event);
        }
        events.clear();
        synchronized (backgroundErrors) {
            for (Throwable e : backgroundErrors) {
                report(e);
            }
            backgroundErrors.clear();
        }
        for (String event : events) {
            out.println(event);
        }
        events.clear();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.println("toast: " + toastText(toasts.get(toastsSeen)));
        }
        printTv();
        if (top() == null) {
            out.println("(no activity: the launcher is shown)");
            return;
        }
        List<View> windows = windows();
        View keyWindow = keyWindow();
        int from = keyWindow == null ? 0 : windows.indexOf(keyWindow);
        for (int i = Math.max(0, from); i < windows.size(); i++) {
            View root = windows.get(i);
            out.println("window: " + windowName(root));
            View content = root.findViewById(android.R.id.content);
            if (content instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) content;
                for (int c = 0; c < group.getChildCount(); c++) {
                    printView(group.getChildAt(c), 0);
                }
            } else {
                printView(root, 0);
            }
        }
    }

    /** What the TV input's playback sessions play: channel, video, audio and subtitle tracks. */
    private void printTv() {
        TvInputStandIn tv = TvInputStandIn.get();
        if (tv == null) {
            return;
        }
        boolean any = false;
        for (TvInputStandIn.Session session : tv.getSessions()) {
            if (session.recording) {
                out.println("tv: recording " + channelName(session.channelUri)
                        + (session.recordingProgramUri != null ? " program " + session.recordingProgramUri : ""));
                continue;
            }
            any = true;
            out.println("tv: " + (session.channelUri == null ? "no channel" : "playing " + channelName(session.channelUri))
                    + " audio=" + session.selectedTracks.get(TvTrackInfo.TYPE_AUDIO)
                    + " subtitle=" + session.selectedTracks.get(TvTrackInfo.TYPE_SUBTITLE)
                    + " volume=" + session.volume);
        }
        if (!any) {
            out.println("tv: nothing plays");
        }
    }

    /** What the first playback session plays, or null. */
    private String playing() {
        TvInputStandIn tv = TvInputStandIn.get();
        if (tv != null) {
            for (TvInputStandIn.Session session : tv.getSessions()) {
                if (!session.recording && session.channelUri != null) {
                    return channelName(session.channelUri);
                }
            }
        }
        return null;
    }

    private String channelName(Uri channelUri) {
        if (channelUri == null) {
            return "nothing";
        }
        try (Cursor cursor = app.getContentResolver().query(channelUri, new String[] {
                TvContract.Channels.COLUMN_DISPLAY_NUMBER, TvContract.Channels.COLUMN_DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0) + " \"" + cursor.getString(1) + "\" (" + channelUri + ")";
            }
        } catch (RuntimeException e) {
            // not in the provider: the uri tells it
        }
        return channelUri.toString();
    }

    private void printView(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(view.isFocused() ? ">" : " ");
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName().isEmpty() ? view.getClass().getName()
                : view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            line.append(" #").append(id);
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                line.append(" \"").append(oneLine(text.getText())).append('"');
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                line.append(" (hint \"").append(oneLine(text.getHint())).append("\")");
            }
        } else if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            line.append(" [").append(oneLine(view.getContentDescription())).append(']');
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
        }
        if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            line.append(" progress=").append(((ProgressBar) view).getProgress())
                    .append('/').append(((ProgressBar) view).getMax());
        }
        if (view.isSelected()) {
            line.append(" selected");
        }
        if (view.isActivated()) {
            line.append(" activated");
        }
        if (!view.isEnabled()) {
            line.append(" disabled");
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printView(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() <= 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String oneLine(CharSequence text) {
        return text.toString().replace("\n", "\\n");
    }

    private static String toastText(Toast toast) {
        Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
        if (text != null) {
            return text.toString();
        }
        View view = toast.getView();
        StringBuilder all = new StringBuilder();
        collectText(view, all);
        return all.toString();
    }

    private static void collectText(View view, StringBuilder all) {
        if (view instanceof TextView) {
            if (all.length() > 0) {
                all.append(" | ");
            }
            all.append(oneLine(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /** Writes a PNG of the top activity's shown windows. */
    public void screenshot(File file) {
        guard(() -> ScreenPainter.write(windows(), file, playing()));
    }

    /** Prints what is left to report (exceptions of background threads). */
    public void finish() {
        settle();
        if (!events.isEmpty() || !backgroundErrors.isEmpty()) {
            print("end");
        }
    }
}
