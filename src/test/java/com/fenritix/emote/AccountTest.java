package com.fenritix.emote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.fenritix.emote.NetWord_Data.CountryData;
import com.fenritix.emote.start.Host;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign in, sign up, forgot password, new password, fireBaseUpdate, and the order of their checks. */
public class AccountTest extends AppTestBase {
    /**
     * Email box, then password; values passed with SIGN_IN must follow this order, and so on for
     * the other arrays.
     */
    private static final int[] SIGN_IN = {R.id.msg_box, R.id.et_password};
    private static final int[] SIGN_UP = {R.id.msg_box, R.id.et_password, R.id.et_cpassword};
    private static final int[] FORGOT = {R.id.msg_box};
    /**
     * The code comes second, so CHANGE values run email, code, new password, confirmation.
     */
    private static final int[] CHANGE = {R.id.msg_box, R.id.et_verificationcode, R.id.et_newpassword, R.id.et_cnewpassword};

    @Test
    public void signInShowsNoteSendsTokenStoresUserAndOpensNavigation() throws Exception {
        String email = newEmail();
        String id = signUp(email, "secret1");
        Email_Activity screen = launch(Email_Activity.class);
        // Waits until tv_emailmessage shows its note, so the screen has filled it in before the
        // form is used.
        await(() -> text(screen, R.id.tv_emailmessage).startsWith("Sign in to share"));

        fill(screen, R.id.bt_signin, SIGN_IN, email, "secret1");

        assertEquals(Navigation_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(id, login().getString(CountryData.USERID, null));
        assertEquals(email, login().getString(CountryData.USEREMAIL, null));
        // The token the app sent, read back from the backend under the user's id, must equal the
        // one FirebaseInstanceId hands out here.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), backend.token(id));
    }

    @Test
    public void signInWithAWrongPasswordShowsTheServersMessage() throws Exception {
        String email = newEmail();
        signUp(email, "secret1");
        Email_Activity screen = launch(Email_Activity.class);
        fill(screen, R.id.bt_signin, SIGN_IN, email, "wrong");
        assertEquals("Wrong email or password", snackbar(screen));
    }

    @Test
    public void signUpFromSignInCreatesTheAccountAndOpensSignIn() throws Exception {
        String email = newEmail();
        // The tap only records an intent; Host.start runs that intent's activity, since
        // Robolectric does not start it by itself.
        launch(Email_Activity.class).findViewById(R.id.lin_singup).performClick();
        Activity screen = Host.start(nextStarted());
        assertEquals(SignupActivity.class, screen.getClass());

        fill(screen, R.id.bt_signup, SIGN_UP, email, "secret1", "secret1");

        assertEquals(Email_Activity.class.getName(), nextStarted().getComponent().getClassName());
        // Success is checked on the backend by logging in with the new credentials, not by reading
        // app state.
        assertTrue(post("login", "email", email, "password", "secret1").contains("\"status\":true"));
    }

    @Test
    public void forgotPasswordFromSignInSendsACodeAndOpensChangePassword() throws Exception {
        String email = newEmail();
        signUp(email, "secret1");
        launch(Email_Activity.class).findViewById(R.id.tv_forgotpassword).performClick();
        Activity screen = Host.start(nextStarted());
        assertEquals(ForgotPasswordActivity.class, screen.getClass());

        fill(screen, R.id.bt_submit, FORGOT, email);

        assertEquals(ChangePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A non-null lastCode shows the backend issued a code for that address.
        assertTrue(backend.lastCode(email) != null);
    }

    @Test
    public void issuedCodeSetsTheNewPasswordAndTheOldOneStopsWorking() throws Exception {
        String email = newEmail();
        signUp(email, "secret1");
        // The code is requested straight from the backend, so this test covers only the change
        // screen.
        post("sendemail", "email", email);
        ChangePasswordActivity screen = launch(ChangePasswordActivity.class);

        fill(screen, R.id.bt_submit, CHANGE, email, backend.lastCode(email), "secret2", "secret2");

        assertEquals(Email_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(post("login", "email", email, "password", "secret1").contains("\"status\":false"));
        assertTrue(post("login", "email", email, "password", "secret2").contains("\"status\":true"));
    }

    @Test
    public void takenEmailUnknownEmailAndWrongCodeShowTheServersMessages() throws Exception {
        String email = newEmail();
        signUp(email, "secret1");
        Activity screen = launch(SignupActivity.class);
        fill(screen, R.id.bt_signup, SIGN_UP, email, "secret1", "secret1");
        assertEquals("This email is already registered", snackbar(screen));

        screen = launch(ForgotPasswordActivity.class);
        fill(screen, R.id.bt_submit, FORGOT, newEmail());
        assertEquals("No account with this email", snackbar(screen));

        post("sendemail", "email", email);
        // Picks a code that always differs from the issued one: 111111 if the issued code is
        // 000000, otherwise 000000.
        String wrong = backend.lastCode(email).equals("000000") ? "111111" : "000000";
        screen = launch(ChangePasswordActivity.class);
        fill(screen, R.id.bt_submit, CHANGE, email, wrong, "secret2", "secret2");
        assertEquals("Wrong verification code", snackbar(screen));
    }

    @Test
    public void eachScreenShowsItsFirstFailingChecksMessage() {
        // The same activity serves several checks in a row, so check waits for the previous
        // snackbar to give way before asserting.
        Activity in = launch(Email_Activity.class);
        check(in, R.id.bt_signin, SIGN_IN, R.string.enter_email, "", "");
        check(in, R.id.bt_signin, SIGN_IN, R.string.please_use, "a@b", "");
        check(in, R.id.bt_signin, SIGN_IN, R.string.enter_password, "a@b.com", "");

        Activity up = launch(SignupActivity.class);
        check(up, R.id.bt_signup, SIGN_UP, R.string.enter_email, "", "", "");
        check(up, R.id.bt_signup, SIGN_UP, R.string.please_use, "a@b", "", "");
        check(up, R.id.bt_signup, SIGN_UP, R.string.enter_password, "a@b.com", "", "");
        check(up, R.id.bt_signup, SIGN_UP, R.string.enter_cpassword, "a@b.com", "p", "");
        check(up, R.id.bt_signup, SIGN_UP, R.string.notmatchpass, "a@b.com", "p", "q");

        Activity forgot = launch(ForgotPasswordActivity.class);
        check(forgot, R.id.bt_submit, FORGOT, R.string.enter_email, "");
        check(forgot, R.id.bt_submit, FORGOT, R.string.please_use, "a@b");

        Activity change = launch(ChangePasswordActivity.class);
        check(change, R.id.bt_submit, CHANGE, R.string.enter_email, "", "", "", "");
        check(change, R.id.bt_submit, CHANGE, R.string.please_use, "a@b", "", "", "");
        // With CHANGE's order, an empty code expects enter_password, and with a code given, an
        // empty new password expects enter_cpassword.
        check(change, R.id.bt_submit, CHANGE, R.string.enter_password, "a@b.com", "", "", "");
        check(change, R.id.bt_submit, CHANGE, R.string.enter_cpassword, "a@b.com", "1", "", "");
        check(change, R.id.bt_submit, CHANGE, R.string.notmatchpass, "a@b.com", "1", "p", "q");
    }

    @Test
    public void anErrorAnswerClosesEachFormsDialogAndShowsStatusFalse() throws Exception {
        answerAll(500, "");
        fails(launch(Email_Activity.class), R.id.bt_signin, SIGN_IN, "a@b.com", "secret1");
        fails(launch(SignupActivity.class), R.id.bt_signup, SIGN_UP, "a@b.com", "secret1", "secret1");
        fails(launch(ForgotPasswordActivity.class), R.id.bt_submit, FORGOT, "a@b.com");
        fails(launch(ChangePasswordActivity.class), R.id.bt_submit, CHANGE, "a@b.com", "123456", "secret2", "secret2");
    }

    @Test
    public void fireBaseUpdateAfterSignInStoresTheLoginAndOpensNavigationAgain() throws Exception {
        String email = newEmail();
        String id = signUp(email, "secret1");
        Email_Activity screen = launch(Email_Activity.class);
        fill(screen, R.id.bt_signin, SIGN_IN, email, "secret1");
        // Consumes the Navigation intent from the sign-in, so the later nextStarted sees only the
        // one fireBaseUpdate starts.
        nextStarted();
        // Clearing the store first means the id and email checked below can only have come from
        // fireBaseUpdate.
        login().edit().clear().commit();

        screen.fireBaseUpdate(id);

        Intent next = nextStarted();
        assertEquals(Navigation_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, login().getString(CountryData.USERID, null));
        assertEquals(email, login().getString(CountryData.USEREMAIL, null));
    }

    private SharedPreferences login() {
        // The same store signedIn in AppTestBase writes, so both read and write one set of keys.
        return app.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
    }

    /** Types the values into the fields, in order, and taps the button. */
    private static void fill(Activity screen, int button, int[] fields, String... values) {
        // Only fields.length values are used; passing fewer values than fields throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i++) {
            ((TextView) screen.findViewById(fields[i])).setText(values[i]);
        }
        screen.findViewById(button).performClick();
    }

    /** Fills and taps, then expects the progress dialog to close and status_false in a snackbar. */
    private void fails(Activity screen, int button, int[] fields, String... values) {
        // Lets earlier calls end and any snackbar leave, so the snackbar read below belongs to
        // this tap.
        settle(screen);
        fill(screen, button, fields, values);
        // Taken right after the tap, the latest dialog is the one the form opened for its request.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertEquals(app.getString(R.string.status_false), snackbar(screen));
    }

    /** Fills and taps, then expects the check's message in a snackbar (waiting for the previous one to give way). */
    private void check(Activity screen, int button, int[] fields, int message, String... values) {
        fill(screen, button, fields, values);
        String want = app.getString(message);
        // The wait's result is ignored; on a timeout the assert below reports the text actually
        // shown.
        Host.waitFor(() -> want.equals(snackbar(screen)), 3000);
        assertEquals(want, snackbar(screen));
    }
}
