package com.jalsania.run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsania.bridge.NativeManager;
import com.jalsania.unity.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host and the engine around the app under Robolectric: starts the game-server stand-in,
 * the application and MainActivity, calls the engine's static Java methods on the main thread,
 * keeps the activity stack (starting the app's own activities that the code starts, finishing them
 * and handing results back), lets the main looper and the background work settle, and records
 * every message that the app sends to the engine's scripts.
 */
public class AppDriver {

    /** Packages searched, in order, for a class named in a call line. */
    private static final String[] PACKAGES = {"com.jalsania.wrap.", "com.jalsania.unity.", "com.jalsania.bridge.",
            "com.jalsania.android.qrcode.scanner.", "com.jalsania.android.webview.bridge.unity.",
            "com.jalsania.getui.library.", "com.jalsania.unity.util.", ""};

    /** Delayed main-thread work due within this time is run by advancing the clock, once per settle. */
    private static final long MAX_CLOCK_STEP_MS = 5_000;
    private static final long SETTLE_TIMEOUT_MS = 20_000;

    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final List<Entry> stack = new ArrayList<>();
    private int messagesRead;
    private int serviceStarts;
    /** The outside activity (gallery, camera, file chooser) started for a result last, not yet ended. */
    private Intent lastOutside;
    private Activity lastOutsideRequester;
    private ShadowActivity.PermissionsRequest lastAnswered;
    private int picks;

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity requester;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity requester, int requestCode) {
            this.controller = controller;
            this.requester = requester;
            this.requestCode = requestCode;
        }
    }

    /**
     * Starts the server stand-in, then the app (the application is created lazily, see
     * robolectric.properties, so that it finds the server up), up to MainActivity resumed; settles.
     */
    public static AppDriver start() {
        AppDriver driver = new AppDriver();
        StubServer.start();
        // The device has one back camera (Robolectric's camera stands in for it).
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        UnityPlayer.setScriptReceiver((gameObject, method, message) -> driver.messages.add(message));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        driver.stack.add(new Entry(main, null, -1));
        main.setup();
        driver.settle();
        return driver;
    }

    /** Every message sent to the engine so far. */
    public List<String> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** The messages sent since the last call of this method. */
    public List<String> newMessages() {
        synchronized (messages) {
            List<String> result = new ArrayList<>(messages.subList(messagesRead, messages.size()));
            messagesRead = messages.size();
            return result;
        }
    }

    /** The message with this msgkey sent last, or null. */
    public String lastMessage(String msgKey) {
        List<String> all = messages();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).contains("\"" + NativeManager.MESSAGE_KEY + "\":\"" + msgKey + "\"")) {
                return all.get(i);
            }
        }
        return null;
    }

    public MainActivity mainActivity() {
        return (MainActivity) stack.get(0).controller.get();
    }

    /** The activity on top of the stack. */
    public Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Calls ClassName.method(arg) the way the engine does: a static method with one String
     * argument (or none), on the main thread; then settles. Returns what the method returned.
     */
    public Object call(String className, String method, String arg) throws Exception {
        Method target = findMethod(findClass(className), method);
        Object[] args = target.getParameterCount() == 0 ? new Object[0] : new Object[]{arg};
        Object result = target.invoke(null, args);
        settle();
        return result;
    }

    /** Taps the view of the top dialog or activity whose id name or text is given. */
    public void tap(String idOrText) {
        View view = findView(idOrText);
        if (view == null) {
            throw new IllegalStateException("no view '" + idOrText + "' on " + describeTop());
        }
        if (view.getParent() instanceof AdapterView) {
            // an item of a list: the list takes the touch as a click on that item
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    /** The player presses back: the top dialog gets it, else the top activity. */
    public void back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            // as Android delivers the key: down, then up (the default onKeyUp calls onBackPressed)
            Activity top = top();
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /**
     * The outside activity that request started (see Robolectric's started-activity list) ends
     * with this result: the top activity, stopped meanwhile as on a device, restarts, gets it in
     * onActivityResult and resumes; then settles.
     */
    public void finishOutside(Intent request, int resultCode, Intent data) {
        ActivityController<? extends Activity> requester = stack.get(stack.size() - 1).controller;
        requester.pause().stop().restart();
        shadowOf(requester.get()).receiveResult(request, resultCode, data);
        requester.resume();
        settle();
    }

    /** The last outside activity started with this action since the last call, or null. */
    public Intent startedOutside(String action) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        Intent found = null;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    /**
     * Runs the main looper until the condition holds (for work that ends on a background thread or
     * at the server stand-in), at most the settle timeout; then settles. The caller asserts it.
     */
    public void settleUntil(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + SETTLE_TIMEOUT_MS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(25);
        }
        settle();
    }

    /** Lets time pass on the main looper (delayed work runs), then settles. */
    public void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Runs the main looper until it, the activity stack and the messages stay unchanged for a
     * while of real time (background threads and the server stand-in answer meanwhile), running
     * delayed main-thread work that falls due within a few seconds (at most that much time passes).
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + SETTLE_TIMEOUT_MS;
        long clockBudget = MAX_CLOCK_STEP_MS;
        int quietRounds = 0;
        while (System.currentTimeMillis() < deadline && quietRounds < 8) {
            int before = messages.size();
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= updateStack();
            busy |= messages.size() != before;
            busy |= backgroundBusy();
            if (!busy) {
                Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
                long wait = next.toMillis() - SystemClock.uptimeMillis();
                if (next.toMillis() > 0 && wait <= clockBudget) {
                    clockBudget -= Math.max(wait, 0);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(wait, 0)));
                    busy = true;
                }
            }
            quietRounds = busy ? 0 : quietRounds + 1;
            sleep(25);
        }
    }

    /** Runs the app's own services that were started (Robolectric only records startService). */
    @SuppressWarnings("unchecked")
    private boolean runStartedServices() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null || !app.getPackageName().equals(component.getPackageName())) {
                continue;
            }
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, ++serviceStarts);
                changed = true;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return changed;
    }

    /**
     * True while a thread other than this one is running, not just waiting for input from outside
     * the app (a server accepting connections, the test runner's own channel) or for the JVM.
     */
    private static boolean backgroundBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            StackTraceElement[] stack = entry.getValue();
            if (thread == Thread.currentThread() || thread.getState() != Thread.State.RUNNABLE || stack.length == 0
                    || thread.getName().startsWith("surefire") || thread.getName().equals("Reference Handler")) {
                continue;
            }
            String top = stack[0].getClassName();
            if (top.startsWith("sun.nio.ch.") || top.startsWith("java.io.FileInputStream")) {
                continue;
            }
            return true;
        }
        return false;
    }

    /** Starts the app's activities that were started, and closes the finished ones. */
    private boolean updateStack() {
        boolean changed = runStartedServices();
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            Class<? extends Activity> cls = ownActivity(app, started.intent);
            Activity requester = requester();
            if (cls == null) {
                if (started.requestCode >= 0) {
                    lastOutside = started.intent;
                    lastOutsideRequester = requester;
                }
                continue;
            }
            Intent intent = new Intent(started.intent).setClassName(app, cls.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.get(stack.size() - 1).controller.pause();
            stack.add(new Entry(controller, requester, started.requestCode));
            controller.setup();
            stack.get(stack.size() - 2).controller.stop();
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 1; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            if (wasTop) {
                entry.controller.pause();
            }
            entry.controller.stop().destroy();
            stack.remove(i);
            if (entry.requestCode >= 0 && entry.requester != null) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(entry.requester).callOnActivityResult(entry.requestCode, shadow.getResultCode(),
                        shadow.getResultIntent());
            }
            if (wasTop) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /**
     * The activity of the stack that asked for a result last (Activity.startActivityForResult
     * sets its mStartedActivity), else the top one; the marks are cleared.
     */
    private Activity requester() {
        Activity found = top();
        for (Entry entry : stack) {
            Activity activity = entry.controller.get();
            if (ReflectionHelpers.<Boolean>getField(activity, "mStartedActivity")) {
                ReflectionHelpers.setField(activity, "mStartedActivity", false);
                found = activity;
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> ownActivity(Application app, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null
                    || !app.getPackageName().equals(info.activityInfo.packageName)) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!app.getPackageName().equals(component.getPackageName())) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(component.getClassName());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The dialog shown last that is still showing, or null. */
    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    public View findView(String idOrText) {
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            View view = findIn(dialog.getWindow().getDecorView(), idOrText);
            if (view != null) {
                return view;
            }
        }
        return findIn(top().getWindow().getDecorView(), idOrText);
    }

    /** The player types text into the field of the top dialog or activity with this id name. */
    public void type(String id, String text) {
        View field = findView(id);
        if (!(field instanceof EditText)) {
            throw new IllegalStateException("no field '" + id + "' on " + describeTop());
        }
        ((EditText) field).setText(text);
        settle();
    }

    /**
     * The outside activity started last for a result ends with this file: a camera writes it where
     * the request asks (EXTRA_OUTPUT), a gallery or file chooser hands back a content Uri of it.
     */
    public void pick(File file) throws IOException {
        Intent request = takeOutside();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
            }
            endOutside(request, Activity.RESULT_OK, null);
            return;
        }
        Uri picked = Uri.parse("content://media/external/file/" + ++picks);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return Files.newInputStream(file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        endOutside(request, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The player leaves the outside activity started last for a result without a choice. */
    public void cancelOutside() {
        endOutside(takeOutside(), Activity.RESULT_CANCELED, null);
    }

    /** The result goes to the activity that asked for it: the top one as finishOutside does, else directly. */
    private void endOutside(Intent request, int resultCode, Intent data) {
        if (lastOutsideRequester == top()) {
            finishOutside(request, resultCode, data);
        } else {
            shadowOf(lastOutsideRequester).receiveResult(request, resultCode, data);
            settle();
        }
    }

    private Intent takeOutside() {
        updateStack();
        Intent request = lastOutside;
        if (request == null) {
            throw new IllegalStateException("no outside activity waits for a result");
        }
        lastOutside = null;
        return request;
    }

    /**
     * The player answers the permission dialog shown last (the top activity's request): each
     * permission is granted, or denied with the system ready to ask again; then settles.
     */
    public void answerPermissions(boolean grant) {
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == lastAnswered) {
            throw new IllegalStateException("no permission dialog on " + describeTop());
        }
        lastAnswered = request;
        int[] results = new int[request.requestedPermissions.length];
        Application app = RuntimeEnvironment.getApplication();
        for (String permission : request.requestedPermissions) {
            if (grant) {
                shadowOf(app).grantPermissions(permission);
            } else {
                shadowOf(app).denyPermissions(permission);
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /**
     * An app of this package is installed on the device, with a launcher activity that also takes
     * ACTION_SEND of any type (a share target).
     */
    public static void install(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(activity, launcher);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        pm.addIntentFilterForActivity(activity, send);
    }

    /** The web engine finishes loading the page shown on top (the last WebView found there). */
    public void pageLoaded() {
        WebView page = findView(WebView.class);
        if (page == null) {
            throw new IllegalStateException("no web page on " + describeTop());
        }
        pageLoaded(page);
    }

    /** The web engine reports that the page of this WebView finished loading; then settles. */
    public void pageLoaded(WebView page) {
        if (page.getWebChromeClient() != null) {
            page.getWebChromeClient().onProgressChanged(page, 100);
        }
        page.getWebViewClient().onPageFinished(page, page.getUrl());
        settle();
    }

    /** A view of this type (shown or not) on the top dialog or activity, or null. */
    public <T extends View> T findView(Class<T> type) {
        Dialog dialog = topDialog();
        T found = dialog == null || dialog.getWindow() == null ? null : findIn(dialog.getWindow().getDecorView(), type);
        return found != null ? found : findIn(top().getWindow().getDecorView(), type);
    }

    private static <T extends View> T findIn(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                T found = findIn(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findIn(View root, String idOrText) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        if (id != 0) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return findByText(root, idOrText);
    }

    private static View findByText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public String describeTop() {
        Dialog dialog = topDialog();
        return top().getClass().getSimpleName() + (dialog == null ? "" : " + " + dialog.getClass().getSimpleName())
                + (top().isFinishing() ? " (finishing)" : "");
    }

    private static Class<?> findClass(String name) throws ClassNotFoundException {
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static Method findMethod(Class<?> cls, String name) throws NoSuchMethodException {
        Method noArg = null;
        for (Method method : cls.getMethods()) {
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 1 && types[0] == String.class) {
                return method;
            }
            if (types.length == 0) {
                noArg = method;
            }
        }
        if (noArg != null) {
            return noArg;
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + "(String)");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
