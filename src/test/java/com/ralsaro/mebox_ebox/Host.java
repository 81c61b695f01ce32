package com.ralsaro.mebox_ebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part, for tests and the start command: the stub server, launching an activity as the
 * platform would, letting the main thread and the network run, following started activities, and
 * telling and drawing what a screen shows.
 */
public final class Host {

    private Host() {
    }

    /** The stub server of this JVM, its state the seed again. */
    public static StubServer server() {
        try {
            StubServer server = StubServer.start();
            server.state.reload();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(300);
        return activity;
    }

    /** Runs the main looper for about ms milliseconds, letting background work post its results. */
    public static void idle(long ms) {
        waitFor(() -> false, ms);
    }

    /** Runs the main looper until the condition holds or ms milliseconds pass. */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return condition.getAsBoolean();
    }

    /**
     * Logs in on the login screen as a user does (types the name and password, taps login) and
     * starts the screen the app routes to.
     */
    public static Activity login(String username, String password) throws ClassNotFoundException {
        Activity login = launch(com.ralsaro.mebox_ebox.activity.framework.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.ralsaro.mebox_ebox.activity.framework.MainActivity.class));
        ((TextView) login.findViewById(R.id.username)).setText(username);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = nextStarted()) != null, 10000)) {
            throw new AssertionError("login did not lead anywhere: " + describe(login));
        }
        return follow(next[0]);
    }

    /** The next activity the app asked to start (from any context), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Delivers a push message with these data keys to the messaging service the manifest
     * registers, on a worker thread as the platform does, and lets its work finish.
     */
    public static void push(java.util.Map<String, String> data) throws Exception {
        // each test is a new process: forget a notification manager kept from an earlier test's app
        java.lang.reflect.Field kept = com.ralsaro.mebox_ebox.activity.service.FcmNotificationManager.class.getDeclaredField("fcmNotificationManager");
        java.lang.reflect.Field context = com.ralsaro.mebox_ebox.activity.service.FcmNotificationManager.class.getDeclaredField("context");
        kept.setAccessible(true);
        context.setAccessible(true);
        if (kept.get(null) != null && context.get(kept.get(null)) != RuntimeEnvironment.getApplication()) {
            kept.set(null, null);
        }
        com.google.firebase.messaging.FirebaseMessagingService service = Robolectric.buildService(
                com.ralsaro.mebox_ebox.activity.service.FcmInstanceIdService.class).create().get();
        Thread worker = new Thread(() -> service.onMessageReceived(
                new com.google.firebase.messaging.RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build()));
        worker.start();
        worker.join();
        idle(300);
    }

    /** Starts the activity an intent names, as the platform would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** The texts of the visible views of a screen and of its open dialog. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName());
        if (activity.getTitle() != null) {
            out.append(" [").append(activity.getTitle()).append(']');
        }
        out.append("\n   texts: ").append(texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            out.append("\n   dialog: ").append(dialogTexts);
        }
        return out.toString();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws a screen (and its open dialog) into target/screens/name.png. */
    public static File snapshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
