/*
 * Tests the Facebook button of GetInActivity in both its sign-up and log-in roles against the test
 * server. The shared helper taps the button and returns the intent for the home screen, whose
 * extras say whether a new account was made. Between the two runs, a second phone reads the new
 * profile to see that the picked club reached the server. The GDPR preference is checked after
 * each run.
 */
package com.jalrario.ultimatefanandroid.registration.activities;

import android.content.Intent;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Facebook sign-up keeps the picked club; the same Facebook user later logs in to the same account. */
@RunWith(RobolectricTestRunner.class)
public class FacebookGetInTest {

    /**
     * Builds the screen from the given intent, taps Facebook and returns the next started intent,
     * which must be for HomeActivity.
     */
    private static Intent facebook(Intent screen) {
        GetInActivity a = Robolectric.buildActivity(GetInActivity.class, screen).setup().get();
        a.findViewById(R.id.get_in_facebook).performClick();
        final Intent[] next = new Intent[1];
        // The intent is stored in a one-slot array because a lambda can only capture effectively
        // final locals.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void facebookSignUpThenLogInAsTheSameUser() {
        AppTestSupport.startServer();
        Intent signUp = new Intent(RuntimeEnvironment.getApplication(), GetInActivity.class)
                .putExtra(GetInActivity.KEY_PRESENTER, GetInActivity.SIGN_UP_PRESENTER)
                .putExtra(GetInActivity.KEY_FAV_TEAM, SignUpTest.riversideRovers());
        assertTrue(facebook(signUp).getBooleanExtra(GetInActivity.KEY_SIGNED_UP_USER, false));
        // A fresh sign-up does not ask for the GDPR screen.
        assertFalse(PreferencesManager.isShouldShow(RuntimeEnvironment.getApplication(), PreferencesManager.KEY_SHOULD_SHOW_GDPR));
        Long id = Session.getActiveSession().getUser().getUserId().getUserId();
        // The profile is read through another signed-in user, so the check sees what the server
        // stored rather than the app's session.
        String profile = new AppTestSupport.OtherPhone().signUp("ola").get("rest/profiles_new/" + id + "/");
        assertTrue(profile, profile.contains("\"favorite_team\":1"));

        // The account exists now: the server answers the create with code 1003 and the app logs in.
        Intent logIn = new Intent(RuntimeEnvironment.getApplication(), GetInActivity.class)
                .putExtra(GetInActivity.KEY_PRESENTER, GetInActivity.LOG_IN_PRESENTER);
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(facebook(logIn).getBooleanExtra(GetInActivity.KEY_SIGNED_UP_USER, true));
        assertEquals(id, Session.getActiveSession().getUser().getUserId().getUserId());
        // Logging in to the existing account does ask for the GDPR screen.
        assertTrue(PreferencesManager.isShouldShow(RuntimeEnvironment.getApplication(), PreferencesManager.KEY_SHOULD_SHOW_GDPR));
    }
}
