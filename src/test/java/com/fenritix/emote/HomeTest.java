/*
 * Drives the signed-in main screen under Robolectric and checks what the user sees after each
 * step: the toolbar and drawer, picking and posting a mood, the mood totals grid and pie chart,
 * paging through messages, and logging out. Each test stores a signed-in user, sometimes with a
 * language code, launches Navigation_Activity, and waits for the asynchronous answers before it
 * asserts. Some tests also work the backend directly. post sends calls to it, so the screen can be
 * checked against server state, and answerAll replaces every answer to force a chosen case. The
 * private helpers at the end join menu titles, pull totals out of a JSON string, and group the
 * per-row and per-arrow checks.
 */
package com.fenritix.emote;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenritix.emote.Adapter.Adapter_Home;
import com.fenritix.emote.Adapter.Adapter_Home1;
import com.fenritix.emote.Adapter.MoodCountAdapter;
import com.fenritix.emote.Fragment.Fragment_Home;
import com.fenritix.emote.NetWord_Data.CountryData;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main screen, posting a mood, mood totals, messages, log out, and the rules they rest on. */
public class HomeTest extends AppTestBase {

    @Test
    public void mainScreenHasToolbarDrawerToggleEnglishMenuAndHomeFirst() throws Exception {
        // A null language argument means every text checked below is expected in English.
        signedIn(null);
        Navigation_Activity nav = launch(Navigation_Activity.class);
        Toolbar toolbar = nav.findViewById(R.id.toolbar);
        // The title is set directly, so this checks that the support action bar writes through to
        // this Toolbar, not which title the screen itself chooses.
        nav.getSupportActionBar().setTitle("Emote!");
        assertEquals("Emote!", toolbar.getTitle().toString());

        DrawerArrowDrawable arrow = (DrawerArrowDrawable) toolbar.getNavigationIcon();
        DrawerLayout drawer = nav.findViewById(R.id.drawer_layout);
        // The drawer is measured and laid out at a fixed 1080 by 1920, so it has a size before it
        // is opened in the test.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 1080, 1920);
        // The drawer opens without animation, so the toggle reaches its end state at once; a
        // progress of exactly 1 is the fully turned arrow.
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals(1f, arrow.getProgress(), 0f);

        assertEquals("Home|Mood count|Logout", titles(nav));
        // Home is the fragment in frame_layout at start, before any drawer item is picked.
        assertTrue(nav.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof Fragment_Home);

        // Once the drawer is closed, back is not spent on closing it, so it finishes the activity.
        drawer.closeDrawer(GravityCompat.START, false);
        nav.onBackPressed();
        assertTrue(nav.isFinishing());
    }

    @Test
    public void postAMoodShowsThanksThenReturnsAndTheBackendCountsIt() throws Exception {
        String id = signedIn(null);
        Navigation_Activity nav = launch(Navigation_Activity.class);
        RecyclerView grid = nav.findViewById(R.id.rec_home);
        // Waiting on the share prompt gives the asynchronous load time to fill the grid before any
        // row is looked up.
        await(() -> text(nav, R.id.tv_homeshare).startsWith("How do you feel today?"));
        // Row index 2 is the third emoji, which the next line expects to be Angry; clicking it
        // picks the mood that Submit posts.
        row(grid, 2).performClick();
        assertEquals("Angry", ((TextView) row(grid, 2).findViewById(R.id.country_name)).getText().toString());
        assertTrue(grid.getAdapter() instanceof Adapter_Home);
        // The default list has five emojis, so three columns and Adapter_Home are expected, the n
        // = 5 case of homeGridSpanAndAdapterFollowTheEmojiCount.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        ((EditText) nav.findViewById(R.id.et_emoji)).setText("A long day");
        nav.findViewById(R.id.bt_Submit).performClick();
        // Submitting opens a separate thanks screen, and its message travels in the tv_req extra.
        Intent thanks = nextStarted();
        assertEquals(Diload_Accept_Activity.class.getName(), thanks.getComponent().getClassName());
        assertEquals("Thank you for sharing your mood!", thanks.getStringExtra("tv_req"));

        // Robolectric records started intents without launching them, so the thanks screen is
        // launched from the captured intent.
        Diload_Accept_Activity screen = launch(Diload_Accept_Activity.class, thanks);
        assertEquals("Thank you for sharing your mood!", text(screen, R.id.tv_req));
        // bt_dialog_camera is the button that leads back to Navigation_Activity.
        screen.findViewById(R.id.bt_dialog_camera).performClick();
        assertEquals(Navigation_Activity.class.getName(), nextStarted().getComponent().getClassName());

        // Totals come back in mood order, and only the third, the Angry mood picked above, is 1.
        assertEquals(Arrays.asList("0", "0", "1", "0", "0"), totals(post("totalcount", "user_id", id)));
    }

    @Test
    public void moodTotalsFillTheGridAndTheChartWithNonZeroTotals() throws Exception {
        String id = signedIn(null);
        // Emoji 1 is posted twice and emoji 4 once, which gives Happy 2 and Calm 1, with the other
        // moods left at 0.
        for (String emoji : new String[]{"1", "4", "1"}) {
            // The note is empty and the language is the string null, which these tests use as the
            // English code.
            post("anonymously_note", "user_id", id, "emoji_id", emoji, "note", "", "language", "null");
        }
        Navigation_Activity nav = launch(Navigation_Activity.class);
        select(nav, R.id.nav_moodcount);
        // The mood count fragment replaces home after select, so the grid is looked up only once
        // it exists.
        await(() -> nav.findViewById(R.id.rv_moodcount) != null);
        RecyclerView grid = nav.findViewById(R.id.rv_moodcount);
        // Each row shows its total, its mood name and the mood colour on the card.
        assertMood(row(grid, 0), "2", "Happy", "#FFC107");
        assertMood(row(grid, 1), "0", "Sad", "#2196F3");
        assertMood(row(grid, 3), "1", "Calm", "#4CAF50");
        assertTrue(grid.getAdapter() instanceof MoodCountAdapter);

        PieData pie = ((PieChart) nav.findViewById(R.id.chart1)).getData();
        // Moods with a zero total get no slice, so only Happy and Calm appear, in the same order
        // as the grid.
        assertEquals(Arrays.asList("Happy", "Calm"), pie.getXVals());
        List<String> slices = new ArrayList<>();
        // Each entry is recorded as x index and value. 0:2.0 is Happy's two posts and 1:1.0 is
        // Calm's one, because x indexes count slices, not grid rows.
        for (Entry e : pie.getDataSet().getEntries()) {
            slices.add(e.getXIndex() + ":" + e.getVal());
        }
        assertEquals(Arrays.asList("0:2.0", "1:1.0"), slices);
        // The slice colours repeat the card colours of the same moods.
        assertEquals(Arrays.asList(Color.parseColor("#FFC107"), Color.parseColor("#4CAF50")), pie.getDataSet().getColors());
    }

    @Test
    public void messagesPageForwardAndBackWithTheArrowsHiddenAtTheEnds() throws Exception {
        // French is stored, so all three messages are expected in French.
        signedIn("FRE");
        Navigation_Activity nav = launch(Navigation_Activity.class);
        select(nav, R.id.nav_message);
        await(() -> nav.findViewById(R.id.tv_message) != null
                && text(nav, R.id.tv_message).equals("Respirez profondément : tout va bien."));
        View back = nav.findViewById(R.id.img_back), next = nav.findViewById(R.id.img_next);
        // On the first message, back is INVISIBLE and next is VISIBLE. A false answer uses GONE
        // instead.
        assertArrows(back, next, View.INVISIBLE, View.VISIBLE);
        next.performClick();
        assertEquals("Une courte promenade peut améliorer votre humeur.", text(nav, R.id.tv_message));
        assertArrows(back, next, View.VISIBLE, View.VISIBLE);
        next.performClick();
        assertEquals("Parler à quelqu'un aide.", text(nav, R.id.tv_message));
        // On the third and last message, next is hidden.
        assertArrows(back, next, View.VISIBLE, View.INVISIBLE);
        // Two back taps go from the third message to the first.
        back.performClick();
        back.performClick();
        assertEquals("Respirez profondément : tout va bien.", text(nav, R.id.tv_message));
        assertArrows(back, next, View.INVISIBLE, View.VISIBLE);

        // The test leaves the first message, goes to mood count and comes back. This checks that
        // returning rebuilds the messages fragment at its first message with the arrows reset.
        next.performClick();
        select(nav, R.id.nav_moodcount);
        // Pending transactions run here, so the mood count replacement has taken place before back
        // is pressed.
        nav.getSupportFragmentManager().executePendingTransactions();
        nav.onBackPressed();
        await(() -> nav.findViewById(R.id.tv_message) != null
                && text(nav, R.id.tv_message).equals("Respirez profondément : tout va bien."));
        assertArrows(nav.findViewById(R.id.img_back), nav.findViewById(R.id.img_next), View.INVISIBLE, View.VISIBLE);
    }

    @Test
    public void logoutAsksInTheStoredLanguageThenClearsBothStoresAndRestartsAtSplash() throws Exception {
        signedIn("DUT");
        Navigation_Activity nav = launch(Navigation_Activity.class);
        select(nav, R.id.logout);
        // The logout question is a dialog, taken as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Wil je uitloggen?", ((TextView) dialog.findViewById(R.id.tv_dialog)).getText().toString());
        // Yes starts the splash screen and empties both preference files, the login one and the
        // language one.
        dialog.findViewById(R.id.bt_dialog_yes).performClick();

        assertEquals(Splash_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(app.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void homeGridSpanAndAdapterFollowTheEmojiCount() throws Exception {
        signedIn(null);
        // Expected spans for one to five emojis: 1 or 2 emojis give one column, 3 or 4 give two,
        // and 5 gives three.
        int[] spans = {1, 1, 2, 2, 3};
        for (int n = 1; n <= 5; n++) {
            StringBuilder list = new StringBuilder();
            for (int i = 1; i <= n; i++) {
                // Builds a data array of n emoji objects with ids 1 to n. Only objects after the
                // first get a leading comma, so for n = 2 the JSON stays valid.
                list.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"emoji_name\":\"E").append(i)
                        .append("\",\"image\":\"e.png\"}");
            }
            // Every answer is replaced by this list, so the grid sees exactly n emojis.
            answerAll("{\"status\":true,\"data\":[" + list + "]}");
            RecyclerView grid = launch(Navigation_Activity.class).findViewById(R.id.rec_home);
            await(() -> grid.getAdapter() != null);
            assertEquals("span for " + n, spans[n - 1], ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // Up to three emojis use Adapter_Home1, and more use Adapter_Home. The adapter and
            // span switches fall at different counts: n = 3 is two columns with Adapter_Home1, and
            // n = 4 is two columns with Adapter_Home.
            assertSame("adapter for " + n, n <= 3 ? Adapter_Home1.class : Adapter_Home.class, grid.getAdapter().getClass());
            assertEquals(n, grid.getAdapter().getItemCount());
        }
    }

    @Test
    public void aFalseMessagesAnswerHidesBothArrowsAndSaysSo() throws Exception {
        signedIn(null);
        Navigation_Activity nav = launch(Navigation_Activity.class);
        RecyclerView grid = nav.findViewById(R.id.rec_home);
        // The home screen's own calls finish on real answers first, so the false answer set next
        // reaches only the messages fragment.
        await(() -> grid.getAdapter() != null && !text(nav, R.id.tv_homeshare).isEmpty());
        answerAll("{\"status\":false}");
        select(nav, R.id.nav_message);
        // A false status hides both arrows with GONE, unlike the INVISIBLE used at the ends of a
        // loaded list.
        await(() -> nav.findViewById(R.id.img_back) != null && nav.findViewById(R.id.img_back).getVisibility() == View.GONE);
        assertEquals(View.GONE, nav.findViewById(R.id.img_next).getVisibility());
        assertEquals(app.getString(R.string.status_false), snackbar(nav));
    }

    @Test
    public void drawerMenuHomeLabelsAndLogoutDialogFollowEachLanguageCode() throws Exception {
        signedIn(null);
        // Each row holds a stored code, then the menu titles, the home labels and hint, and the
        // logout dialog texts, each group joined with |.
        String[][] expected = {
                {"null", "Home|Mood count|Logout", "Your note|Submit|Optional", "Do you want to logout ?|Yes|No"},
                {"FRE", "Accueil|Compteur des humeurs|Déconnexion", "Votre note|Soumettre|Optionnel", "Voulez-vous vous déconnecter?|Oui|Non"},
                {"DUT", "Startpagina|Stemmingen tellen|Uitloggen", "Recensie|Submit|Optioneel", "Wil je uitloggen?|Ja|Nee"}};
        for (String[] lang : expected) {
            // commit writes the code synchronously, so the activity launched next reads it.
            app.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).edit().putString(CountryData.LANGUAGE, lang[0]).commit();
            Navigation_Activity nav = launch(Navigation_Activity.class);
            // The code is the failure message, so a mismatch names the language that failed.
            assertEquals(lang[0], lang[1], titles(nav));
            assertEquals(lang[0], lang[2], text(nav, R.id.tv_yournote) + "|" + text(nav, R.id.bt_Submit)
                    + "|" + ((EditText) nav.findViewById(R.id.et_emoji)).getHint());
            select(nav, R.id.logout);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(lang[0], lang[3], ((TextView) dialog.findViewById(R.id.tv_dialog)).getText() + "|"
                    + ((TextView) dialog.findViewById(R.id.bt_dialog_yes)).getText() + "|"
                    + ((TextView) dialog.findViewById(R.id.bt_dialog_no)).getText());
            // The dialog is dismissed, so the next language's logout dialog becomes the latest
            // one.
            dialog.dismiss();
        }
    }

    @Test
    public void moodNamesInTheGridAndTheChartAreDutchForDut() throws Exception {
        String id = signedIn("DUT");
        // Emoji 2 is Sad, shown in Dutch as Verdrietig. One post makes it the only chart slice.
        post("anonymously_note", "user_id", id, "emoji_id", "2", "note", "", "language", "DUT");
        Navigation_Activity nav = launch(Navigation_Activity.class);
        select(nav, R.id.nav_moodcount);
        await(() -> nav.findViewById(R.id.rv_moodcount) != null);
        RecyclerView grid = nav.findViewById(R.id.rv_moodcount);
        // Row names follow the stored code even for moods with a zero total.
        assertEquals("Blij", ((TextView) row(grid, 0).findViewById(R.id.mood_name)).getText().toString());
        assertEquals("Verdrietig", ((TextView) row(grid, 1).findViewById(R.id.mood_name)).getText().toString());
        assertEquals(Arrays.asList("Verdrietig"), ((PieChart) nav.findViewById(R.id.chart1)).getData().getXVals());
    }

    /**
     * Joins the titles of home, mood count and logout with |. The separator is added only when
     * text is already present, so there is none before the first title.
     */
    private static String titles(Navigation_Activity nav) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.nav_home, R.id.nav_moodcount, R.id.logout}) {
            out.append(out.length() > 0 ? "|" : "")
                    .append(((NavigationView) nav.findViewById(R.id.nav_view)).getMenu().findItem(id).getTitle());
        }
        return out.toString();
    }

    /**
     * Collects each total value in the order it appears. For example, "total":0 then "total":2
     * gives 0 and 2. A total not written as plain digits does not match.
     */
    private static List<String> totals(String json) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\"total\":(\\d+)").matcher(json);
        while (m.find()) {
            out.add(m.group(1));
        }
        return out;
    }

    /**
     * The colour is compared as an int, the parsed hex value against the card's default background
     * colour.
     */
    private static void assertMood(View row, String count, String name, String colour) {
        assertEquals(count, ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(name, ((TextView) row.findViewById(R.id.mood_name)).getText().toString());
        assertEquals(Color.parseColor(colour), ((CardView) row.findViewById(R.id.card_count)).getCardBackgroundColor().getDefaultColor());
    }

    private static void assertArrows(View back, View next, int backVisibility, int nextVisibility) {
        assertEquals(backVisibility, back.getVisibility());
        assertEquals(nextVisibility, next.getVisibility());
    }
}
