/*
 * Brings the app to a signed-out state in three ways and checks that each one ends the same way.
 * Two tests press the sign-out view in settings, one of them while a profile answer arrives late;
 * the third has the server forget every session, so the next request is refused.
 * startsOverSignedOut polls the started intents until home has launched MainDispatcher. It checks
 * that the task is cleared, home is finishing and no session remains, then runs the dispatcher
 * with that same intent and expects onboarding.
 */
package com.jalrario.ultimatefanandroid;

import android.content.Intent;

import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.registration.activities.OnboardingActivity;
import com.jalrario.ultimatefanandroid.ui.presenters.MultiplePartiesPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing out from the settings, or losing the session (HTTP 401), starts the app over without a session. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    /** Home is left for MainDispatcher in a new task; the phone then finds no session and shows onboarding. */
    private static void startsOverSignedOut(ActivityController<HomeActivity> home) {
        // A one-element array, because the polling lambda can only capture effectively final
        // locals but must hand back the intent it finds.
        final Intent[] dispatcher = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // Every poll drains all the intents started so far and keeps the last MainDispatcher
            // one; any other activity started along the way is dropped.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (MainDispatcher.class.getName().equals(i.getComponent().getClassName())) dispatcher[0] = i;
            }
            return dispatcher[0] != null;
        }, 10000);
        // The clear-task bit is tested with a mask, so other flags on the intent do not matter.
        assertTrue((dispatcher[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.get().isFinishing());
        home.pause().stop().destroy();
        assertFalse(Session.isAuth());
        assertNull(Session.getActiveSession());

        // The dispatcher is started with the exact intent home sent, so routing without a session
        // is checked the way the phone would run it.
        ActivityController<MainDispatcher> start = Robolectric.buildActivity(MainDispatcher.class, dispatcher[0]).setup();
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        start.pause().stop().destroy();
    }

    @Test
    public void signOutFromSettings() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("tom");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().onMenuItemClicked(MultiplePartiesPresenter.MENU_SETTINGS);
        // Idling runs what opening settings posted to the main looper, so the sign-out view exists
        // before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.get().findViewById(R.id.settings_language_signout).performClick();
        startsOverSignedOut(home);
    }

    @Test
    public void profileAnsweredAfterSignOutKeepsTheAppSignedOut() throws InterruptedException {
        AppTestSupport.startServer();
        AppTestSupport.signUp("val");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().onMenuItemClicked(MultiplePartiesPresenter.MENU_SETTINGS);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The profile request a restored session starts is answered, but the answer waits for the main loop.
        Session.getActiveSession().updateUserProfile(null, null);
        // The sleep lets the profile request get its answer off the main thread, so that answer is
        // still waiting to be delivered when sign-out happens.
        Thread.sleep(500);
        home.get().findViewById(R.id.settings_language_signout).performClick();
        // The late profile answer is delivered only after sign-out, and the check below proves it
        // does not bring the session back.
        AppTestSupport.answerRequestsInFlight();
        startsOverSignedOut(home);
    }

    @Test
    public void sessionRefusedByTheServerSignsOut() {
        GameServer server = AppTestSupport.startServer();
        AppTestSupport.signUp("uma");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The server forgets every session: the next request of the app gets a 401.
        server.reset();
        // Any request will do: this one reaches the server that was reset, gets a 401 and so signs
        // the app out.
        Session.getActiveSession().updateUserProfile(null, null);
        startsOverSignedOut(home);
    }
}
