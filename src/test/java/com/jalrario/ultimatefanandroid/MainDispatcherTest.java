/*
 * Launches MainDispatcher under Robolectric with different start intents and checks which activity
 * it opens next and with which extras. push builds a start intent from key and value pairs, and
 * route runs the dispatcher through its lifecycle, asserts that it finished itself, tears it down
 * and returns the intent it started. Each test starts the server through AppTestSupport and signs
 * up where a session is needed. The @After hook clears what a test left behind so the next one
 * starts from a known state.
 */
package com.jalrario.ultimatefanandroid;

import android.content.Intent;
import android.net.Uri;

import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.game.activities.PartyDependentActivity;
import com.jalrario.ultimatefanandroid.game.privategames.PartyInvitationsManager;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.registration.activities.OnboardingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher routes by session, push extras and Branch links, and always finishes itself. */
@RunWith(RobolectricTestRunner.class)
public class MainDispatcherTest {

    /** What the app asked is answered before the next test's fresh stand-in world would refuse it (401, which signs out). */
    @After
    public void answerRequests() {
        AppTestSupport.answerRequestsInFlight();
        // The session is ended after the answers arrive, so every test starts signed out, which
        // the first route of the onboarding test depends on.
        AppTestSupport.endSession();
    }

    /**
     * getNextStartedActivity removes the oldest started intent from the application's queue, so
     * successive routes each consume the one activity their launch opened.
     */
    private static Intent route(Intent start) {
        ActivityController<MainDispatcher> dispatcher = Robolectric.buildActivity(MainDispatcher.class, start).setup();
        // Checked straight after setup: the dispatcher must finish itself during create, start and
        // resume, before any user step.
        assertTrue(dispatcher.get().isFinishing());
        // Gone as on the phone, so it no longer listens on the event bus.
        dispatcher.pause().stop().destroy();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Extras come as alternating key and value, so an odd count reads past the end of the array.
     * With no arguments this is a plain launch with no extras.
     */
    private static Intent push(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainDispatcher.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void startGoesToOnboardingWithoutSessionAndHomeInTheSavedLanguage() {
        AppTestSupport.startServer();
        // With no session saved, a plain launch routes to onboarding.
        assertEquals(OnboardingActivity.class.getName(), route(push()).getComponent().getClassName());

        Session session = AppTestSupport.signUp("lena");
        // The language is saved for this user before routing, and the dispatcher must apply it to
        // both the default Locale and the application's resource configuration, as the two asserts
        // below check.
        new PreferencesManager(RuntimeEnvironment.getApplication()).saveLanguagePreference("es", session.getUser().getUserId());
        Intent home = route(push());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // A plain start opens home with no party to show.
        assertFalse(home.hasExtra(PartyDependentActivity.KEY_PARTY_ID));
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("es", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void pushExtrasAndBranchLinksOpenTheirScreenInHome() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("piet");
        String party = "5f0000000000000000000007";

        // A your_turn_to_pick push passes its party_id through to home unchanged, under
        // PartyDependentActivity.KEY_PARTY_ID.
        Intent turn = route(push("category", "your_turn_to_pick", "party_id", party));
        assertEquals(HomeActivity.class.getName(), turn.getComponent().getClassName());
        assertEquals(party, turn.getStringExtra(PartyDependentActivity.KEY_PARTY_ID));

        Intent invitation = route(push("category", "GROUP_GAME_INVITATION", "match_id", "9002"));
        // The string extra "9002" arrives as the long 9002 under KEY_OPTA_MATCH_ID. The default of
        // -1 makes a missing extra fail the assert.
        assertEquals(9002L, invitation.getLongExtra(HomeActivity.KEY_OPTA_MATCH_ID, -1));

        // Whatever the extra says, it opens the wallet.
        Intent wallet = route(push(MainDispatcher.KEY_OPEN_SCREEN, "anything"));
        assertEquals(MainDispatcher.VALUE_WALLET_SCREEN, wallet.getStringExtra(MainDispatcher.KEY_OPEN_SCREEN));

        // A category the dispatcher does not know, or one without its id, is plain home.
        Intent unknown = route(push("category", "something_else", "party_id", party));
        assertFalse(unknown.hasExtra(PartyDependentActivity.KEY_PARTY_ID));
        Intent noParty = route(push("category", "draft_started"));
        assertEquals(HomeActivity.class.getName(), noParty.getComponent().getClassName());
        assertFalse(noParty.hasExtra(PartyDependentActivity.KEY_PARTY_ID));

        // A Branch link to a private game: the invite is kept and the match opens.
        Intent link = push("branch_data", "{\"partyId\":\"" + party + "\",\"matchId\":9002}");
        // The link carries the party and match both as branch_data JSON and as query parameters of
        // the data Uri.
        link.setData(Uri.parse("com.jalrario://open?partyId=" + party + "&matchId=9002"));
        Intent branch = route(link);
        assertEquals(9002L, branch.getLongExtra(HomeActivity.KEY_OPTA_MATCH_ID, -1));
        // The invite is stored in PartyInvitationsManager under the match id, so it can be found
        // when that match opens.
        assertTrue(PartyInvitationsManager.DEFAULT.getPartyInvites(9002L).contains(party));
    }
}
