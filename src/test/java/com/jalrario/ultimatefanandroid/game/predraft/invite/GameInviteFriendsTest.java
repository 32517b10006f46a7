/*
 * Tests the private-game invite flow from both sides. One test builds a follow graph in which one
 * user follows this device's user both ways and another only one way. It checks that only the
 * mutual follower is offered and that tapping invite leaves an invitation on the server. The other
 * test creates the game and the invitation from a phone. It checks that this device finds the
 * invitation from the home screen and reaches the lobby after the ad dialog. Server state is read
 * through OtherPhone requests and the screen through GameScreens helpers, polling with waitFor.
 */
package com.jalrario.ultimatefanandroid.game.predraft.invite;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.game.GameScreens;
import com.jalrario.ultimatefanandroid.game.predraft.PreDraftFragment;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static com.jalrario.ultimatefanandroid.game.GameScreens.createPrivateGame;
import static com.jalrario.ultimatefanandroid.game.GameScreens.openParty;
import static com.jalrario.ultimatefanandroid.game.GameScreens.rowWith;
import static com.jalrario.ultimatefanandroid.game.GameScreens.texts;
import static com.jalrario.ultimatefanandroid.game.GameScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Inviting mutual followers into a private game (9002), and the invitation as the friend sees it. */
@RunWith(RobolectricTestRunner.class)
public class GameInviteFriendsTest {

    @After
    public void closeScreens() {
        GameScreens.close();
    }

    /**
     * Takes the first search hit as the user, so the search must return that user first; an empty
     * result makes get(0) throw.
     */
    private static long id(OtherPhone phone, String username) {
        JsonArray found = new JsonParser().parse(phone.post("groups/search_user/", "name", username)).getAsJsonObject()
                .getAsJsonArray("result");
        return found.get(0).getAsJsonObject().get("user_id").getAsLong();
    }

    @Test
    public void adminInvitesAMutualFollower() {
        AppTestSupport.startServer();
        OtherPhone bob = new OtherPhone().signUp("inv_bob");
        OtherPhone carl = new OtherPhone().signUp("inv_carl");
        AppTestSupport.signUp("inv_ana");
        long ana = Session.getActiveSession().getUser().getUserId().getUserId();
        // A mutual follow needs both directions: the other user follows by the session's id.
        bob.post("rest/follow/", "user_id", String.valueOf(ana));
        OtherPhone anaElsewhere = new OtherPhone().logIn("inv_ana");
        // This device's account, logged in on a second phone, follows back using the id found by
        // name search.
        anaElsewhere.post("rest/follow/", "user_id", String.valueOf(id(anaElsewhere, "inv_bob")));
        // carl follows ana, but she doesn't follow him back: not a mutual follower
        carl.post("rest/follow/", "user_id", String.valueOf(ana));
        String partyId = createPrivateGame(9002);

        HomeActivity home = openParty(partyId, 9002);
        final View decor = home.getWindow().getDecorView();
        // The invite button is waited for because it only shows once the lobby has loaded.
        waitFor(() -> decor.findViewById(R.id.predraft_room_invite_action_btn).isShown(), 15000);
        decor.findViewById(R.id.predraft_room_invite_action_btn).performClick();
        waitFor(() -> withText(decor, "inv_bob") != null, 15000);
        assertFalse(texts(decor).contains("inv_carl"));

        // A final reference so the polling lambda reads the same button that was clicked.
        final View button = rowWith(withText(decor, "inv_bob"), R.id.invite_btn).findViewById(R.id.invite_btn);
        button.performClick();
        // Once the button is disabled and not transparent, its alpha must be 0.5, marking the
        // friend as invited.
        waitFor(() -> !button.isEnabled() && button.getAlpha() > 0, 10000);
        assertEquals(0.5f, button.getAlpha(), 0.01f);
        // The invitation is read from the invitee's side: exactly one, naming this party and this
        // device's user as admin.
        JsonObject invites = new JsonParser().parse(bob.get("rest/privparty/invite/")).getAsJsonObject();
        assertEquals(1, invites.get("count").getAsInt());
        JsonObject invite = invites.getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals(partyId, invite.get("party").getAsString());
        assertEquals(ana, invite.get("admin").getAsLong());
    }

    @Test
    public void invitedFriendSeesTheInvitationAndJoins() {
        AppTestSupport.startServer();
        OtherPhone ana = new OtherPhone().signUp("inv_host");
        AppTestSupport.signUp("inv_guest");
        long guest = Session.getActiveSession().getUser().getUserId().getUserId();
        String partyId = new JsonParser().parse(ana.post("rest/privparty/", "match_id", "9002")).getAsJsonObject().get("id").getAsString();
        // The invitation's admin field takes the admin id that the party itself reports.
        String host = GameScreens.party(ana, partyId).getAsJsonObject("party").get("admin").getAsString();
        ana.post("rest/privparty/invite/", "admin", host, "guest", String.valueOf(guest), "party", partyId);

        // Opens home for the match without a party id, since the guest only reaches the party
        // through the invitation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity.addOptaMatchId(9002, intent);
        HomeActivity home = GameScreens.open(intent);
        final View decor = home.getWindow().getDecorView();
        waitFor(() -> texts(decor).contains("1 invitation"), 15000);
        // The invitation line may already be visible; only if it is not, the count line is tapped
        // to show it.
        if (withText(decor, "Invitation from inv_host") == null) {
            withText(decor, "1 invitation").performClick();
        }
        waitFor(() -> withText(decor, "Invitation from inv_host") != null, 5000);

        GameScreens.click(withText(decor, "Invitation from inv_host"));
        // not in the Diamond Club: a video first
        waitFor(() -> GameScreens.dialog() != null && GameScreens.dialog().findViewById(R.id.view_dialog_ad_warning_cancel) != null, 10000);
        // Cancelling the video dialog still continues to the lobby, as the next wait checks.
        GameScreens.dialog().findViewById(R.id.view_dialog_ad_warning_cancel).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof PreDraftFragment
                && texts(decor).contains("inv_guest") && texts(decor).contains("inv_host"), 15000);
        // Two games on the server confirm that the guest joined.
        assertEquals(2, GameScreens.party(ana, partyId).getAsJsonArray("games").size());
    }
}
