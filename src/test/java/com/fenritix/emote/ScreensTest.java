/*
 * Checks the screens opened from the drawer and the shared error handling. Notifications, about
 * us, terms and change language are opened from the main screen and checked in the stored
 * language, and the language change is also read back from the backend. The error tests make the
 * server unreachable, answer with a false status, or answer with HTTP 500. everyScreenShows then
 * launches each screen that calls the network, requires the matching snackbar and waits for the
 * progress dialog to close. The last test calls the progress dialogs, the snackbar helper and
 * Adapter_Language directly, outside any screen flow.
 */
package com.fenritix.emote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenritix.emote.Adapter.Adapter_Language;
import com.fenritix.emote.Adapter.Adapter_Notification;
import com.fenritix.emote.Fragment.Fragment_Home;
import com.fenritix.emote.NetWord_Data.CountryData;
import com.fenritix.emote.NetWord_Data.Progress_Dialog;
import com.fenritix.emote.NetWord_Data.Progress_Dialog_du;
import com.fenritix.emote.NetWord_Data.Progress_Dialog_fr;
import com.fenritix.emote.NetWord_Data.Show_snack;
import com.fenritix.emote.start.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications, about us, terms, change language, error snackbars, the progress dialogs, the snackbar and Adapter_Language. */
public class ScreensTest extends AppTestBase {

    @Test
    public void notificationsListTitlesAndMessagesUnderTheHeadingOfTheLanguage() throws Exception {
        signedIn("DUT");
        // The drawer item starts a separate activity, so its captured intent is started by hand.
        Activity screen = Host.start(drawer(launch(Navigation_Activity.class), R.id.nav_noti));
        assertTrue(screen instanceof Notification_Activity);
        assertEquals("Kennisgeving", text(screen, R.id.tv_survey));

        RecyclerView list = screen.findViewById(R.id.rec_book);
        assertEquals("Nieuwe enquête", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(list.getAdapter() instanceof Adapter_Notification);
        // Two notifications are expected, each row with a title and a message under the Dutch
        // heading.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Er wacht een nieuwe enquête op u.", ((TextView) row(list, 0).findViewById(R.id.tv_message)).getText().toString());
        assertEquals("Herinnering", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Vergeet niet vandaag uw stemming te delen.", ((TextView) row(list, 1).findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void aboutUsAndTermsShowTheirHeadingAndTheRenderedHtmlDetail() throws Exception {
        signedIn("FRE");
        Navigation_Activity nav = launch(Navigation_Activity.class);
        // Each case holds the drawer item, the expected activity class, its heading and the detail
        // text once rendered.
        Object[][] cases = {
                {R.id.nav_aboutus, About_us.class, "À propos de nous",
                        "Emote vous permet de partager votre humeur anonymement et de répondre à de courts sondages."},
                {R.id.nav_terms_conditions, Terms_conditions_Activity.class, "Termes et conditions",
                        "Vos notes sont enregistrées anonymement. N'y partagez pas de données personnelles."}};
        for (Object[] c : cases) {
            Activity screen = Host.start(drawer(nav, (Integer) c[0]));
            assertEquals(c[1], screen.getClass());
            assertEquals(c[2], text(screen, R.id.tv_abouthead));
            // The detail arrives asynchronously, so the test waits until some text is shown.
            await(() -> !text(screen, R.id.tv_about).isEmpty());
            CharSequence shown = ((TextView) screen.findViewById(R.id.tv_about)).getText();
            // The text is trimmed before comparing, so whitespace around the rendered HTML does
            // not matter.
            assertEquals(c[3], shown.toString().trim());
            // Exactly one StyleSpan must be present, which shows the detail was rendered from
            // markup and not set as plain text.
            assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), StyleSpan.class).length);
        }
    }

    @Test
    public void changingTheLanguageStoresItSwitchesTheLocaleAndOpensTheDutchMain() throws Exception {
        String id = signedIn("FRE");
        Language_Activity screen = (Language_Activity) Host.start(drawer(launch(Navigation_Activity.class), R.id.nav_language));
        // With FRE stored, the second button is checked when the screen opens.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb2)).isChecked());

        // Tapping Dutch saves DUT locally, switches the locale to nl, sends DUT to the server for
        // this user and starts the main screen again.
        screen.findViewById(R.id.rb3).performClick();
        Intent next = nextStarted();
        assertEquals(Navigation_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("DUT", app.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).getString(CountryData.LANGUAGE, null));
        assertEquals("nl", screen.getResources().getConfiguration().locale.getLanguage());
        assertEquals("DUT", backend.language(id));

        Activity main = Host.start(next);
        Menu shown = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The PopupMenu only holds the inflated Dutch drawer menu, so the drawer shown can be
        // compared with it item by item.
        PopupMenu dutch = new PopupMenu(main, main.findViewById(R.id.nav_view));
        dutch.getMenuInflater().inflate(R.menu.activity_navigation_drawer_ger, dutch.getMenu());
        assertEquals(dutch.getMenu().size(), shown.size());
        for (int i = 0; i < shown.size(); i++) {
            assertEquals(dutch.getMenu().getItem(i).getTitle().toString(), shown.getItem(i).getTitle().toString());
        }
        // Each later change tells the server the code it saves, not the one stored before.
        Object[][] taps = {{R.id.rb1, "null"}, {R.id.rb2, "FRE"}};
        for (Object[] tap : taps) {
            // Each tap uses a new language screen, and the started intent is drained so the next
            // tap's result is read alone.
            launch(Language_Activity.class).findViewById((Integer) tap[0]).performClick();
            nextStarted();
            assertEquals(tap[1], backend.language(id));
        }
    }

    @Test
    public void headingsAndTheCheckedLanguageFollowEachStoredCode() throws Exception {
        signedIn(null);
        String[] codes = {"null", "FRE", "DUT"};
        int[] buttons = {R.id.rb1, R.id.rb2, R.id.rb3};
        String[][] headings = {
                {"Select Language", "Notification", "About us", "Terms & Conditions"},
                {"Choisir votre langue", "Notifications", "À propos de nous", "Termes et conditions"},
                {"Selecteer taal", "Kennisgeving", "Over ons", "Voorwaarden"}};
        for (int l = 0; l < 3; l++) {
            app.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).edit().putString(CountryData.LANGUAGE, codes[l]).commit();
            Language_Activity language = launch(Language_Activity.class);
            for (int b : buttons) {
                // For each stored code, only the button at the same index is checked. The code and
                // button id form the failure message.
                assertEquals(codes[l] + " " + b, b == buttons[l], ((RadioButton) language.findViewById(b)).isChecked());
            }
            assertEquals(headings[l][0], text(language, R.id.tv_selectlang));
            // Each heading screen is launched after the code is committed, so it shows that code's
            // heading.
            assertEquals(headings[l][1], text(launch(Notification_Activity.class), R.id.tv_survey));
            assertEquals(headings[l][2], text(launch(About_us.class), R.id.tv_abouthead));
            assertEquals(headings[l][3], text(launch(Terms_conditions_Activity.class), R.id.tv_abouthead));
        }
    }

    @Test
    public void everyScreenShowsServerNotReachable() throws Exception {
        signedIn(null);
        serverDown();
        // Every screen that calls the network has to show the server-not-reachable message when
        // the server is down.
        everyScreenShows(R.string.server_not);

        // Fragments left before their calls fail show nothing; the one on screen does.
        Navigation_Activity nav = launch(Navigation_Activity.class);
        // Home comes last after it has been left once, so mood count, home and messages are each
        // replaced before their calls fail.
        for (int item : new int[]{R.id.nav_moodcount, R.id.nav_home, R.id.nav_message, R.id.nav_home}) {
            select(nav, item);
            // Each replacement is forced through before the next select, so every fragment really
            // is left in turn.
            nav.getSupportFragmentManager().executePendingTransactions();
        }
        assertEquals(app.getString(R.string.server_not), snackbar(nav));
        settle(nav);
    }

    @Test
    public void everyScreenShowsStatusFalseAndTheLanguageStaysOnAFalseUpdate() throws Exception {
        signedIn("FRE");
        answerAll("{\"status\":false}");
        everyScreenShows(R.string.status_false);
    }

    @Test
    public void anErrorAnswerClosesEachDialogAndShowsStatusFalse() throws Exception {
        signedIn(null);
        // An HTTP 500 with an empty body must give the same status_false snackbar as a false
        // status.
        answerAll(500, "");
        everyScreenShows(R.string.status_false);
        String expected = app.getString(R.string.status_false);

        Navigation_Activity nav = launch(Navigation_Activity.class);
        settle(nav);
        // Submit is pressed with no mood picked. Mood 1 is then chosen through onClickRecycleview
        // and Submit pressed again, so a post is sent and its failure is shown.
        nav.findViewById(R.id.bt_Submit).performClick();
        ((Fragment_Home) nav.getSupportFragmentManager().findFragmentById(R.id.frame_layout)).onClickRecycleview("1");
        nav.findViewById(R.id.bt_Submit).performClick();
        assertEquals(expected, snackbar(nav));
        closed();

        DEmoRadio_Question radio = launch(DEmoRadio_Question.class, new Intent(app, DEmoRadio_Question.class).putExtra("servayid", "1"));
        settle(radio);
        // An answer string is set directly before AnswerData is called, so the answering call runs
        // without tapping an option.
        radio.submit_str = "11-111";
        radio.AnswerData();
        assertEquals(expected, snackbar(radio));
        closed();

        DEmo_Question demo = launch(DEmo_Question.class, new Intent(app, DEmo_Question.class).putExtra("servayid", "1"));
        settle(demo);
        demo.AnswerData();
        assertEquals(expected, snackbar(demo));
        closed();

        // Splash's own startup call gets the 500 too, and it must show the same message and close
        // its dialog.
        Activity splash = launch(Splash_Activity.class);
        assertEquals(expected, snackbar(splash));
        closed();
    }

    @Test
    public void progressDialogsSnackbarAndLanguageAdapterWorkWhenCalled() {
        Activity screen = launch(Get_Started_Activity.class);
        Progress_Dialog en = new Progress_Dialog(screen);
        // Each progress dialog shows its language's title in the spots view and closes on
        // dialog_dismiss.
        en.dialog_show();
        Dialog shown = showing("Loading...");
        en.dialog_dismiss();
        assertFalse(shown.isShowing());
        Progress_Dialog_fr fr = new Progress_Dialog_fr(screen);
        fr.dialog_show();
        shown = showing("Chargement...");
        fr.dialog_dismiss();
        assertFalse(shown.isShowing());
        Progress_Dialog_du du = new Progress_Dialog_du(screen);
        du.dialog_show();
        shown = showing("Laden...");
        du.dialog_dismiss();
        assertFalse(shown.isShowing());

        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new GridLayoutManager(screen, 1));
        String[] names = {"English", "French", "Dutch"}, codes = {"null", "FRE", "DUT"};
        // The adapter gets the three names and the code null, so the English row starts checked.
        list.setAdapter(new Adapter_Language(screen, names, "null"));
        screen.setContentView(list);
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.rb_langaue)).isChecked());
        // Rows are clicked from last to first, so each stored code follows the click just made;
        // every click also starts the main screen.
        for (int r : new int[]{2, 1, 0}) {
            View item = row(list, r);
            assertEquals(names[r], ((TextView) item.findViewById(R.id.language_name)).getText().toString());
            item.findViewById(R.id.rb_langaue).performClick();
            assertEquals(codes[r], app.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).getString(CountryData.LANGUAGE, null));
            assertEquals(Navigation_Activity.class.getName(), nextStarted().getComponent().getClassName());
        }

        // Show_snack takes the activity and a view, and the message it shows must be centred.
        new Show_snack(screen, list).showSnackBar("Hello");
        assertEquals("Hello", snackbar(screen));
        assertEquals(View.TEXT_ALIGNMENT_CENTER,
                find(screen.getWindow().getDecorView(), android.support.design.R.id.snackbar_text).getTextAlignment());
    }

    /**
     * The screens that call the network on start, then the main screen's three fragments, each showing this snackbar
     * and closing its progress dialog; Next on a question screen then does nothing, and a language tap changes nothing.
     */
    private void everyScreenShows(int message) {
        String expected = app.getString(message);
        // These screens call the network as soon as they start. Every launch carries servayid 1,
        // which the question screens need.
        for (Class<? extends Activity> type : List.of(Email_Activity.class, Survey_Activity.class, Notification_Activity.class,
                About_us.class, Terms_conditions_Activity.class, DEmoRadio_Question.class, DEmo_Question.class,
                Survey_Qestion_Activity.class)) {
            Activity screen = launch(type, new Intent(app, type).putExtra("servayid", "1"));
            assertEquals(type.getSimpleName(), expected, snackbar(screen));
            closed();
            // Next is pressed only where the screen has one; this checks that it does nothing
            // after a failed load.
            if (screen.findViewById(R.id.bt_next) != null) {
                screen.findViewById(R.id.bt_next).performClick();
            }
            settle(screen);
        }
        Navigation_Activity nav = launch(Navigation_Activity.class);
        assertEquals(expected, snackbar(nav));
        closed();
        // After home's own failure, messages and mood count are each picked and must fail with the
        // same message.
        for (int item : new int[]{R.id.nav_message, R.id.nav_moodcount}) {
            settle(nav);
            select(nav, item);
            assertEquals(expected, snackbar(nav));
            closed();
        }

        // The stored code is read first, so the tap on rb3 can be shown to change nothing: no
        // screen starts and the code stays the same.
        String language = app.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).getString(CountryData.LANGUAGE, null);
        launch(Language_Activity.class).findViewById(R.id.rb3).performClick();
        closed();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(language, app.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).getString(CountryData.LANGUAGE, null));
    }

    /** Waits for the last dialog shown, if any, to close. */
    private static void closed() {
        // The dialog is captured once, so the wait follows that dialog even if another is shown
        // meanwhile. Having no dialog at all counts as closed.
        Dialog last = ShadowDialog.getLatestDialog();
        await(() -> last == null || !last.isShowing());
    }

    /** Picks a drawer item and returns the intent of the screen it starts. */
    private Intent drawer(Navigation_Activity nav, int item) {
        // Picking the item records the started intent, which is then taken off the queue.
        select(nav, item);
        return nextStarted();
    }

    /** The showing dialog, with this title. */
    private static Dialog showing(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read from the spots dialog's own title view.
        assertEquals(title, ((TextView) dialog.findViewById(dmax.dialog.R.id.dmax_spots_title)).getText().toString());
        return dialog;
    }
}
