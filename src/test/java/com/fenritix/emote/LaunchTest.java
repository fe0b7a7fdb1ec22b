/*
 * Covers the start of the app. With no stored user, the splash screen asks for permissions, saves
 * the survey status and opens get started, while a stored user goes straight to the main screen.
 * The last test follows get started to the language list and on to the email screen, checking the
 * code and locale each language row sets.
 */
package com.fenritix.emote;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenritix.emote.NetWord_Data.CountryData;
import com.fenritix.emote.start.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Launch, and get started with the first language. */
public class LaunchTest extends AppTestBase {

    @Test
    public void splashAsksPermissionsLoadsSurveyStatusAndOpensGetStarted() {
        // Starting from the launcher intent checks that the splash screen is the app's entry
        // point.
        Splash_Activity splash = (Splash_Activity) Host.start(Host.launcher());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // All five permissions are asked for in one request, in this order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE},
                asked.requestedPermissions);
        Host.grant(asked.requestedPermissions);
        // new int[5] is five zeros, which is PERMISSION_GRANTED for each permission, so splash
        // goes on as if all were accepted.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[5]);

        assertEquals(Get_Started_Activity.class.getName(), nextStarted().getComponent().getClassName());
        // The survey status loaded during splash is saved as the string 1.
        assertEquals("1", app.getSharedPreferences("surveyStatus", Context.MODE_PRIVATE).getString(CountryData.SURVAY_STATUS, null));
    }

    @Test
    public void splashOpensNavigationForAStoredUser() throws Exception {
        signedIn(null);
        // The permissions are granted before launch, so splash goes on to the stored-user check.
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE);
        launch(Splash_Activity.class);
        assertEquals(Navigation_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void getStartedThenLanguageRowStoresCodeAndLocaleThenOkOpensEmail() {
        launch(Get_Started_Activity.class).findViewById(R.id.bt_getstart).performClick();
        Intent language = nextStarted();
        assertEquals(Get_Language_Activity.class.getName(), language.getComponent().getClassName());

        Get_Language_Activity screen = launch(Get_Language_Activity.class, language);
        RecyclerView rows = screen.findViewById(R.id.rec_language);
        String[] codes = {"null", "FRE", "DUT"};
        String[] locales = {"en", "fr", "nl"};
        // Rows are clicked from last to first, so each stored code comes from the click just made
        // and not from the English default.
        for (int row = 2; row >= 0; row--) {
            row(rows, row).findViewById(R.id.rb_langaue).performClick();
            assertEquals(codes[row], app.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).getString(CountryData.LANGUAGE, ""));
            // Each code also switches the resource locale: null to en, FRE to fr and DUT to nl.
            assertEquals(locales[row], screen.getResources().getConfiguration().locale.getLanguage());
        }

        screen.findViewById(R.id.bt_ok).performClick();
        assertEquals(Email_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
