package com.fenritix.emote.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, as a device would: the backend stand-in,
 * the API setting pointed at it, the manifest's content providers, the permission dialog's grant,
 * the main looper that Retrofit's callbacks arrive on, and the activities the app starts.
 */
public final class Host {
    private static BackendStub backend;

    private Host() {
    }

    /** Starts the backend stand-in once and points API_Client at it (before API_Client loads). */
    public static BackendStub backend() {
        if (backend == null) {
            backend = BackendStub.start(0);
            System.setProperty("emote.api", "http://localhost:" + backend.port() + "/");
        }
        return backend;
    }

    /** What a device does before the app runs: the backend, and the manifest's content providers. */
    public static Application boot() {
        backend();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fenritix.emote.com.squareup.picasso");
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the permissions, as the system dialog would when the user accepts. */
    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Runs the main looper until the condition holds or the time is up; says whether it held. The looper's
     * clock moves on with the wait, and tasks run one at a time, since a showing progress dialog's
     * animation keeps the looper from ever going idle.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            if (!main.isIdle()) {
                main.runOneTask();
                continue;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
        return true;
    }

    /** Starts an activity as the system would for the intent, through its whole start-up. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits for the intent of the next activity the app starts; null if none comes in time. The
     * system's own screens (the permission dialog's intent has no component) are passed over.
     */
    public static Intent nextStarted(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        if (!waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(app).getNextStartedActivity();
                return false;
            }
            return next != null;
        }, millis)) {
            return null;
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the next activity the app starts and starts it; null if none comes in time. */
    public static Activity follow(long millis) {
        Intent next = nextStarted(millis);
        return next == null ? null : start(next);
    }

    /** The launcher activity that the manifest names. */
    public static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The activity's name and the texts shown on its screen, one a line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
