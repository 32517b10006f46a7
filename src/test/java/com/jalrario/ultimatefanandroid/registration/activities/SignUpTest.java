/*
 * Tests email sign-up through GetInActivity against the test server. One test walks the whole
 * path: onboarding, then the club picker, then the reminder step, then the form, then home. The
 * others start from emailSignUpFormBesideAna, where "ana" already holds a username and an email.
 * nextStarted and error read started intents and field errors, and riversideRovers builds the club
 * that other tests in this package use too. Tests that must not sign up end by checking that
 * nothing was started and that no session exists.
 */
package com.jalrario.ultimatefanandroid.registration.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.TeamCrestModel;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;

import static com.jalrario.ultimatefanandroid.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user signs up with email after picking a club (one-step picking, the default remote config). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Polls until an activity is started, with ms as the time limit, and returns its intent; short
     * limits suit clicks that start activities synchronously.
     */
    private static Intent nextStarted(long ms) {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ms);
        return next[0];
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The email sign-up form, with "ana" (ana@example.com) already signed up on another phone. */
    private static GetInActivity emailSignUpFormBesideAna() {
        // Each call starts the server, so each test that uses this form gets its own.
        AppTestSupport.startServer();
        new AppTestSupport.OtherPhone().signUp("ana");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetInActivity.class)
                .putExtra(GetInActivity.KEY_PRESENTER, GetInActivity.SIGN_UP_PRESENTER)
                .putExtra(GetInActivity.KEY_FAV_TEAM, riversideRovers());
        GetInActivity a = Robolectric.buildActivity(GetInActivity.class, intent).setup().get();
        // This tap swaps the screen to the email form; the field ids below exist only after it.
        a.findViewById(R.id.sign_up_using_email_txt).performClick();
        return a;
    }

    private static CharSequence error(Activity a, int layoutId) {
        // Returns null when the field has no error; callers wrap it in String.valueOf so they can
        // compare it as text.
        return ((TextInputLayout) a.findViewById(layoutId)).getError();
    }

    /**
     * Package-private so the other registration tests use the same club; its id 1 is what the
     * profile checks expect as favorite_team.
     */
    static TeamCrestModel riversideRovers() {
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("id", 1);
        values.put("name", "Riverside Rovers");
        return new TeamCrestModel(values);
    }

    @Test
    public void newUserPicksAClubAndSignsUpIntoHome() {
        AppTestSupport.startServer();
        ActivityController<OnboardingActivity> onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup();
        onboarding.get().findViewById(R.id.onboarding_sign_up_btn).performClick();

        ActivityController<PickFavoriteTeamActivity> pickerController = Robolectric.buildActivity(PickFavoriteTeamActivity.class, nextStarted(100)).setup();
        final PickFavoriteTeamActivity picker = pickerController.get();
        AppTestSupport.waitFor(() -> withText(picker.getWindow().getDecorView(), "Riverside Rovers") != null, 5000);
        View crest = withText(picker.getWindow().getDecorView(), "Riverside Rovers");
        while (!crest.isClickable()) crest = (View) crest.getParent();
        crest.performClick();
        picker.findViewById(R.id.signup_pick_btn).performClick();
        Intent reminder = nextStarted(100);
        // Pausing and stopping the picker leaves only the new screens active.
        pickerController.pause().stop();
        assertEquals(OnboardingNotificationActivity.class.getName(), reminder.getComponent().getClassName());

        // The reminder step hands its extras on to the sign-up form unchanged.
        Intent form = new Intent(reminder).setClass(RuntimeEnvironment.getApplication(), GetInActivity.class);
        GetInActivity signUp = Robolectric.buildActivity(GetInActivity.class, form).setup().get();
        signUp.findViewById(R.id.sign_up_using_email_txt).performClick();
        type(signUp, R.id.get_in_input1, "lena@example.com");
        assertEquals("lena", ((TextView) signUp.findViewById(R.id.get_in_input2)).getText().toString());
        type(signUp, R.id.get_in_input3, "secret12");
        signUp.findViewById(R.id.get_in_email).performClick();

        // Sign-up goes over the network, so this wait is longer than the 100 ms ones.
        Intent home = nextStarted(10000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(GetInActivity.KEY_SIGNED_UP_USER, false));
        assertEquals("lena", Session.getActiveSession().getUser().getUsername());
        // Read as another user so the check sees the server's stored profile.
        String profile = new AppTestSupport.OtherPhone().signUp("ola")
                .get("rest/profiles_new/" + Session.getActiveSession().getUser().getUserId() + "/");
        assertTrue(profile, profile.contains("\"favorite_team\":1"));
    }

    @Test
    public void signUpFormShowsTheAppsOwnMessagesAndCreatesNothing() {
        final GetInActivity a = emailSignUpFormBesideAna();

        // Username taken: the server's lookup finds it, the form says so.
        type(a, R.id.get_in_input1, "ben@example.com");
        // Focusing the username field before typing makes this an edit by hand, which is why the
        // username stays "ben" when the email changes later.
        a.findViewById(R.id.get_in_input2).requestFocus();
        type(a, R.id.get_in_input2, "ana");
        type(a, R.id.get_in_input3, "secret12");
        a.findViewById(R.id.get_in_email).performClick();
        final String taken = a.getString(R.string.error_username_unavailable);
        // Waits for the server's lookup to mark the username as taken.
        AppTestSupport.waitFor(() -> taken.contentEquals(String.valueOf(error(a, R.id.get_in_input2_layout))), 5000);

        // Empty fields are refused before any request.
        type(a, R.id.get_in_input2, "");
        a.findViewById(R.id.get_in_email).performClick();
        assertEquals(a.getString(R.string.error_username_field_required), String.valueOf(error(a, R.id.get_in_input2_layout)));
        type(a, R.id.get_in_input2, "ben");
        type(a, R.id.get_in_input3, "");
        a.findViewById(R.id.get_in_email).performClick();
        assertEquals(a.getString(R.string.error_password_field_required), String.valueOf(error(a, R.id.get_in_input3_layout)));

        // The username, once edited by hand, no longer follows the email; a taken email is refused.
        type(a, R.id.get_in_input3, "secret12");
        type(a, R.id.get_in_input1, "ana@example.com");
        assertEquals("ben", ((TextView) a.findViewById(R.id.get_in_input2)).getText().toString());
        a.findViewById(R.id.get_in_email).performClick();
        final String emailTaken = a.getString(R.string.error_email_unavailable);
        // The taken email is reported on its own field after the server answers.
        AppTestSupport.waitFor(() -> emailTaken.contentEquals(String.valueOf(error(a, R.id.get_in_input1_layout))), 5000);

        type(a, R.id.get_in_input1, "ben@");
        // Format errors show on typing, with no tap.
        assertEquals(a.getString(R.string.error_invalid_email), String.valueOf(error(a, R.id.get_in_input1_layout)));
        type(a, R.id.get_in_input1, "");
        assertEquals(a.getString(R.string.error_email_field_required), String.valueOf(error(a, R.id.get_in_input1_layout)));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // None of the refused attempts made an account or a session.
        assertFalse(Session.isAuth());
    }

    @Test
    public void anEmailCorrectedWhileTheOldOneIsCheckedIsCheckedAfresh() {
        final GetInActivity a = emailSignUpFormBesideAna();

        // Leaving the email field checks the taken address; the user corrects it before the answer comes.
        a.findViewById(R.id.get_in_input1).requestFocus();
        type(a, R.id.get_in_input1, "ana@example.com");
        a.findViewById(R.id.get_in_input3).requestFocus();
        // The corrected address goes in before the old check has answered.
        type(a, R.id.get_in_input1, "lena@example.com");
        type(a, R.id.get_in_input3, "secret12");
        // Lets the stale answer arrive; it must not block the corrected email, which is checked
        // afresh.
        AppTestSupport.answerRequestsInFlight();
        a.findViewById(R.id.get_in_email).performClick();

        // Reaching home as "lena" shows the stale "taken" answer was ignored.
        assertEquals(HomeActivity.class.getName(), nextStarted(10000).getComponent().getClassName());
        assertEquals("lena", Session.getActiveSession().getUser().getUsername());
    }
}
