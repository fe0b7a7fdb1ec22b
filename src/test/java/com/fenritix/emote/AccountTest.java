package com.fenritix.emote;

import android.content.Context;
import android.widget.EditText;

import com.fenritix.emote.NetWord_Data.CountryData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J3 sign in, J4 sign up, J5 forgot password, J6 new password, and the order of their checks. */
public class AccountTest extends AppTestBase {

    @Test
    public void signInShowsNoteSendsTokenStoresUserAndOpensNavigation() throws Exception {
        String email = newEmail();
        String id = signUp(email, "secret1");
        Email_Activity screen = launch(Email_Activity.class);
        await(() -> text(screen, R.id.tv_emailmessage).startsWith("Sign in to share"));

        ((EditText) screen.findViewById(R.id.msg_box)).setText(email);
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret1");
        screen.findViewById(R.id.bt_signin).performClick();

        assertEquals(Navigation_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(id, app.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE).getString(CountryData.USERID, null));
        assertEquals(email, app.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE).getString(CountryData.USEREMAIL, null));
    }

    @Test
    public void signInWithAWrongPasswordShowsTheServersMessage() throws Exception {
        String email = newEmail();
        signUp(email, "secret1");
        Email_Activity screen = launch(Email_Activity.class);
        ((EditText) screen.findViewById(R.id.msg_box)).setText(email);
        ((EditText) screen.findViewById(R.id.et_password)).setText("wrong");
        screen.findViewById(R.id.bt_signin).performClick();
        assertEquals("Wrong email or password", snackbar(screen));
    }
}
