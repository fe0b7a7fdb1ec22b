package com.fenritix.emote.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here (Robolectric), run by the README's start command
 * (mvn -q test -Dtest=StartApp); its name matches no test pattern, so the test run leaves it out.
 * It launches the manifest's launcher activity, answers its permission request as a user who
 * accepts, lets it route, and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Host.boot();
        Activity splash = Host.start(Host.launcher());
        System.out.println(Host.describe(splash));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            Host.grant(asked.requestedPermissions);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
        Activity next = Host.follow(5000);
        System.out.println(next == null ? "The app stayed on " + splash.getClass().getSimpleName() : Host.describe(next));
    }
}
