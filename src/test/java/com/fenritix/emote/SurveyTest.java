/*
 * These Robolectric tests drive the survey screens from end to end. Each test signs a user in,
 * launches a screen, and then checks texts, list rows, toasts, snackbars and dialogs. The
 * radio-button screen is opened from the survey list through openFirstSurvey and answered one
 * question at a time through answer. The test then checks the joined answer string and the thanks
 * dialog, and reopens the list to see the survey refused as already submitted. Other tests cover
 * the snackbar shown when no button is checked, the DEmo_Question screen with its paging and
 * submit, and the first question of Survey_Qestion_Activity.
 */
package com.fenritix.emote;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Surveys, answering one (and the no-checked-button rule), and the other question screens. */
public class SurveyTest extends AppTestBase {

    /**
     * Reads one view's text in the row at that position, so the id must name a TextView inside the
     * row layout.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Gives the current question's options in button order, rb1 to rb4, so assertArrayEquals
     * checks both the texts and their order.
     */
    private static String[] options(DEmoRadio_Question screen) {
        return new String[]{screen.rb1.getText().toString(), screen.rb2.getText().toString(),
                screen.rb3.getText().toString(), screen.rb4.getText().toString()};
    }

    /** Opens the question screen for the first survey (id 1) from the survey list, as the app does. */
    private DEmoRadio_Question openFirstSurvey() {
        Survey_Activity list = launch(Survey_Activity.class);
        // Row 0 is survey id 1; the click only starts an intent, which nextStarted hands back so
        // it can be launched with its servayid extra intact.
        row(list.findViewById(R.id.rec_book), 0).performClick();
        DEmoRadio_Question screen = launch(DEmoRadio_Question.class, nextStarted());
        // The question arrives after the screen starts, so the screen is returned only once the
        // first question's text shows.
        await(() -> text(screen, R.id.text_quest).equals("How do you feel at work?"));
        return screen;
    }

    /** Checks a button, Next, and waits for the next question to show. */
    private static void answer(DEmoRadio_Question screen, int button, String next) {
        ((RadioButton) screen.findViewById(button)).setChecked(true);
        screen.findViewById(R.id.bt_next).performClick();
        // Without this wait, the caller could read the old question and its options before the
        // next one replaces them.
        await(() -> text(screen, R.id.text_quest).equals(next));
    }

    @Test
    public void surveyListShowsTitlesInStoredLanguageAndOpenRowStartsQuestions() throws Exception {
        // FRE is stored as the user's language, so the heading and survey titles below must come
        // back in French.
        signedIn("FRE");
        Survey_Activity screen = launch(Survey_Activity.class);
        RecyclerView list = screen.findViewById(R.id.rec_book);
        assertEquals("Sondage", text(screen, R.id.tv_survey));
        assertEquals("Bien-être au travail", rowText(list, 0, R.id.tv_name));
        assertEquals("Sommeil et énergie", rowText(list, 1, R.id.tv_name));

        row(list, 1).performClick();
        Intent next = nextStarted();
        assertEquals(DEmoRadio_Question.class.getName(), next.getComponent().getClassName());
        // The second row must start the radio question screen with survey id "2" under the
        // servayid extra key.
        assertEquals("2", next.getStringExtra("servayid"));
    }

    @Test
    public void answeringASurveySubmitsThanksAndTheSurveyCountsAsAnswered() throws Exception {
        // No language is given here, and every text below is asserted in English.
        signedIn(null);
        DEmoRadio_Question screen = openFirstSurvey();
        assertArrayEquals(new String[]{"Very good", "Good", "So-so", "Bad"}, options(screen));

        answer(screen, R.id.rb2, "How is your workload?");
        assertArrayEquals(new String[]{"Too light", "Light", "Just right", "Too heavy"}, options(screen));
        ((RadioButton) screen.findViewById(R.id.rb3)).setChecked(true);
        screen.findViewById(R.id.bt_next).performClick();
        // The last answer leaves its button checked, so the next click submits.
        screen.findViewById(R.id.bt_next).performClick();
        // Each pair is a question id, a dash and an option id, in the order answered, joined by
        // commas: question 11 with 112 from rb2, then question 12 with 123 from rb3.
        assertEquals("11-112,12-123", screen.submit_str);
        assertEquals("Submit", text(screen, R.id.bt_next));

        // The thanks dialog comes after the submit reply, so the wait lasts until the latest
        // dialog is one that holds tv_req.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_req) != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertEquals("Thank you for answering the survey!", ((TextView) thanks.findViewById(R.id.tv_req)).getText().toString());
        assertEquals("Thanks", ((Button) thanks.findViewById(R.id.bt_dialog_camera)).getText().toString());
        thanks.findViewById(R.id.bt_dialog_camera).performClick();
        Intent back = nextStarted();
        assertEquals(Survey_Activity.class.getName(), back.getComponent().getClassName());

        // The intent from the dialog's button is launched so the survey list is built again with
        // fresh answered states.
        Survey_Activity list = launch(Survey_Activity.class, back);
        row(list.findViewById(R.id.rec_book), 0).performClick();
        assertEquals("You have already submitted this survey", ShadowToast.getTextOfLatestToast());
        // An answered survey gives only the toast, so no activity may be started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noCheckedButtonShowsSnackbarAndSubmitsNothing() throws Exception {
        // The id is kept to query this user's survey states at the end.
        String id = signedIn(null);
        DEmoRadio_Question screen = openFirstSurvey();
        answer(screen, R.id.rb1, "How is your workload?");
        screen.findViewById(R.id.bt_next).performClick();
        ((RadioGroup) screen.findViewById(R.id.radigroupques)).clearCheck();
        // With the group cleared, no button is checked when this click tries to submit.
        screen.findViewById(R.id.bt_next).performClick();
        assertEquals("please check radio button", snackbar(screen));
        // No survey may show is_answer true for this user, which proves nothing was submitted.
        assertFalse(post("survey_title", "language", "null", "user_id", id).contains("\"is_answer\":true"));
    }

    /** Taps the option row's button and lays the list out again, as the screen's next frame does. */
    private static void pick(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.rb_langaue).performClick();
        // Lays the list out again, so a later pick or rowText reads the row after the tap, not
        // before it.
        row(list, position);
    }

    @Test
    public void demoQuestionListsOptionsPagesAndSubmitSendsTheChosenAnswers() throws Exception {
        String id = signedIn(null);
        // Survey 2 is started directly, without going through the survey list.
        Intent start = new Intent(app, DEmo_Question.class).putExtra("servayid", "2");
        DEmo_Question screen = launch(DEmo_Question.class, start);
        RecyclerView list = screen.findViewById(R.id.rec_question);
        await(() -> text(screen, R.id.text_quest).equals("How many hours do you sleep?"));
        assertEquals("Less than 5", rowText(list, 0, R.id.language_name));
        assertEquals("More than 8", rowText(list, 3, R.id.language_name));
        assertEquals("Next", text(screen, R.id.bt_next));
        // Rows 0 and 3 are both tapped on the first question before moving on.
        pick(list, 0);
        pick(list, 3);

        screen.findViewById(R.id.bt_next).performClick();
        await(() -> text(screen, R.id.text_quest).equals("How is your energy during the day?"));
        assertEquals("High", rowText(list, 0, R.id.language_name));
        // On the last question the button reads Submit as soon as that question shows.
        assertEquals("Submit", text(screen, R.id.bt_next));
        pick(list, 2);

        screen.findViewById(R.id.bt_next).performClick();
        assertEquals("Thank you for answering the survey!", snackbar(screen));
        Dialog progress = ShadowDialog.getLatestDialog();
        // The survey list is queried only once the progress dialog has closed, and it must then
        // show survey 2, titled Sleep and energy, with is_answer true.
        await(() -> !progress.isShowing());
        assertTrue(post("survey_title", "language", "null", "user_id", id).contains("\"id\":\"2\",\"title\":\"Sleep and energy\"},\"is_answer\":true"));

        // AnswerData is run again for a survey that is already answered, and the snackbar must
        // then show the status_false string.
        screen.AnswerData();
        await(() -> snackbar(screen).equals(app.getString(R.string.status_false)));
    }

    @Test
    public void surveyQuestionScreenShowsFirstQuestionAndOptions() throws Exception {
        signedIn(null);
        // This screen is launched directly with survey 1.
        Survey_Qestion_Activity screen = launch(Survey_Qestion_Activity.class,
                new Intent(app, Survey_Qestion_Activity.class).putExtra("servayid", "1"));
        await(() -> text(screen, R.id.text_quest).equals("How do you feel at work?"));
        RecyclerView list = screen.findViewById(R.id.rec_question);
        assertEquals("Very good", rowText(list, 0, R.id.language_name));
        assertEquals("Bad", rowText(list, 3, R.id.language_name));
        // The first option row must come up already checked when the screen opens.
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.rb_langaue)).isChecked());
    }
}
