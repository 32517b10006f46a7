/*
 * Tests log-in through GetInActivity and the returning-user screen, using an account that another
 * phone signs up first. logInForm opens the email form, and loggedInToDispatcher checks that a
 * log-in ended in a cleared task on MainDispatcher with the right session user. One test logs in
 * by username and then again with the saved account. The other works through the form's errors, a
 * wrong password and an email log-in.
 */
package com.jalrario.ultimatefanandroid.registration.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.MainDispatcher;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log-in with username or email, and the returning user's one-tap log-in with the saved account. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    /**
     * Waits for the next started activity and expects MainDispatcher, launched with
     * FLAG_ACTIVITY_CLEAR_TASK so the log-in screens cannot be reached with back.
     */
    private static void loggedInToDispatcher(String username) {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(MainDispatcher.class.getName(), next[0].getComponent().getClassName());
        // The flags are a bit set, so the test masks out this one bit rather than comparing the
        // whole value.
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(username, Session.getActiveSession().getUser().getUsername());
    }

    /**
     * The same get_in_email button first opens the form and then sends it, so callers tap it again
     * to log in.
     */
    private static GetInActivity logInForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetInActivity.class)
                .putExtra(GetInActivity.KEY_PRESENTER, GetInActivity.LOG_IN_PRESENTER);
        GetInActivity a = Robolectric.buildActivity(GetInActivity.class, intent).setup().get();
        // The first tap opens the form, later taps send it.
        a.findViewById(R.id.get_in_email).performClick();
        // The form and its button take room on the screen, where a finger can reach them.
        shadowOf(Looper.getMainLooper()).idle();
        // Heights are only measured after the looper has idled; a zero height would mean the form
        // takes no room on the screen.
        assertTrue(a.findViewById(R.id.get_in_input1).getHeight() > 0 && a.findViewById(R.id.get_in_email).getHeight() > 0);
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void userLogsInWithUsernameThenAgainAsReturningUser() {
        AppTestSupport.startServer();
        // The log-ins below use the password "secret12" for this account.
        new AppTestSupport.OtherPhone().signUp("mia");
        GetInActivity a = logInForm();
        type(a, R.id.get_in_input1, "mia");
        type(a, R.id.get_in_input2, "secret12");
        a.findViewById(R.id.get_in_email).performClick();
        loggedInToDispatcher("mia");

        // Built fresh, this screen shows the account saved by the first log-in and logs in with
        // one tap.
        LogInExistingUserActivity again = Robolectric.buildActivity(LogInExistingUserActivity.class).setup().get();
        assertEquals("mia", ((TextView) again.findViewById(R.id.log_in_existing_user_name)).getText().toString());
        again.findViewById(R.id.log_in_existing_user_btn).performClick();
        loggedInToDispatcher("mia");
    }

    @Test
    public void logInTakesEmailOrUsernameAndShowsTheAppsMessages() {
        AppTestSupport.startServer();
        new AppTestSupport.OtherPhone().signUp("mia");
        GetInActivity a = logInForm();
        TextInputLayout login = a.findViewById(R.id.get_in_input1_layout);

        // Email rules apply once the login holds "@"; an empty login is refused before any request.
        type(a, R.id.get_in_input1, "mia@");
        // The "@" switches the field to email rules, so the error shows on typing.
        assertEquals(a.getString(R.string.error_invalid_email), String.valueOf(login.getError()));
        type(a, R.id.get_in_input1, "");
        assertEquals(a.getString(R.string.error_username_field_required), String.valueOf(login.getError()));
        type(a, R.id.get_in_input2, "secret12");
        a.findViewById(R.id.get_in_email).performClick();
        // With an empty login the tap starts nothing: the next started activity is null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A wrong password gets the server's message.
        type(a, R.id.get_in_input1, "mia@example.com");
        type(a, R.id.get_in_input2, "wrong1");
        a.findViewById(R.id.get_in_email).performClick();
        // The toast comes after the server answers, so the test waits for its text.
        AppTestSupport.waitFor(() -> "The username or password is incorrect.".equals(ShadowToast.getTextOfLatestToast()), 5000);

        type(a, R.id.get_in_input2, "secret12");
        a.findViewById(R.id.get_in_email).performClick();
        loggedInToDispatcher("mia");
        // The account is saved as it was typed, for the one-tap log-in.
        assertEquals("mia@example.com", PreferencesManager.getLoginCredentialsAvailable(a).get("username"));
    }
}
