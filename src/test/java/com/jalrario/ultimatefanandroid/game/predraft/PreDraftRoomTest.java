/*
 * Exercises a private game's lobby before its draft: a member joining and the admin starting the
 * draft, the admin alone switching to a public game, and a non-admin leaving. Each test signs this
 * device up, uses OtherPhone instances for the other members, and opens the party screen. It then
 * alternates between acting on the screen, refreshing it with a pull, and checking the party JSON
 * through another phone. canLeave is the shared check for which rows offer a leave button in each
 * lobby state.
 */
package com.jalrario.ultimatefanandroid.game.predraft;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyObservables;
import com.jalrario.ultimatefanandroid.game.GameScreens;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.home.fixtures.FixturesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static com.jalrario.ultimatefanandroid.game.GameScreens.createPrivateGame;
import static com.jalrario.ultimatefanandroid.game.GameScreens.dialog;
import static com.jalrario.ultimatefanandroid.game.GameScreens.openParty;
import static com.jalrario.ultimatefanandroid.game.GameScreens.party;
import static com.jalrario.ultimatefanandroid.game.GameScreens.pull;
import static com.jalrario.ultimatefanandroid.game.GameScreens.rowWith;
import static com.jalrario.ultimatefanandroid.game.GameScreens.texts;
import static com.jalrario.ultimatefanandroid.game.GameScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pre-draft lobby of a private game whose match has its line-ups in (9002). */
@RunWith(RobolectricTestRunner.class)
public class PreDraftRoomTest {

    @After
    public void closeScreens() {
        GameScreens.close();
    }

    /**
     * isShown also requires every ancestor to be visible, so a row whose button or container is
     * hidden counts as not leavable; the helper first waits up to 5 s for the username to appear.
     */
    private static boolean canLeave(View decor, String username) {
        // a refreshed row shows its member once the member's profile has come
        waitFor(() -> withText(decor, username) != null, 5000);
        return rowWith(withText(decor, username), R.id.predraft_member_row_leave_game_btn)
                .findViewById(R.id.predraft_member_row_leave_game_btn).isShown();
    }

    @Test
    public void friendJoinsAndTheAdminStartsTheLiveDraft() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("lobby_ana");
        String partyId = createPrivateGame(9002);
        HomeActivity home = openParty(partyId, 9002);
        final View decor = home.getWindow().getDecorView();
        // alone, the admin is offered the public game
        waitFor(() -> texts(decor).contains("lobby_ana") && texts(decor).contains("Play as a public game"), 15000);

        OtherPhone bob = new OtherPhone().signUp("lobby_bob");
        // The join goes through the REST endpoint on the other phone, so this screen only learns
        // of it after the pull below.
        bob.post("rest/privparty/" + partyId + "/join/");
        pull(decor.findViewById(R.id.swipe_container));
        // With a second member present, the main action's label changes to starting the live
        // draft.
        waitFor(() -> texts(decor).contains("lobby_bob") && texts(decor).contains("Start live draft"), 15000);
        assertTrue("own row can leave", canLeave(decor, "lobby_ana"));
        assertFalse("a friend's row can't be left by me", canLeave(decor, "lobby_bob"));

        // not full: the reward scheme is shown before the draft starts
        decor.findViewById(R.id.predraft_room_start_action_btn).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.play_public_from_private_positive_btn) != null, 5000);
        dialog().findViewById(R.id.play_public_from_private_positive_btn).performClick();
        // The server side is checked through the other phone: the party's status must read "c".
        waitFor(() -> "c".equals(party(bob, partyId).getAsJsonObject("party").get("status").getAsString()), 10000);
        pull(decor.findViewById(R.id.swipe_container));
        waitFor(() -> texts(decor).contains("The live draft starts in"), 15000);
        // During the countdown even the user's own row loses its leave button, unlike the check
        // before the start.
        assertFalse("nobody leaves during the countdown", canLeave(decor, "lobby_ana"));
        assertFalse(decor.findViewById(R.id.predraft_room_start_action_btn).isShown());
    }

    @Test
    public void adminAloneSwitchesToAPublicGame() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("lobby_solo");
        String partyId = createPrivateGame(9002);
        // The watcher only reads the party from outside and never joins it.
        OtherPhone watcher = new OtherPhone().signUp("lobby_watch");
        HomeActivity home = openParty(partyId, 9002);
        final View decor = home.getWindow().getDecorView();
        waitFor(() -> texts(decor).contains("Play as a public game"), 15000);

        decor.findViewById(R.id.predraft_room_start_action_btn).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.play_public_from_private_positive_btn) != null, 5000);
        dialog().findViewById(R.id.play_public_from_private_positive_btn).performClick();
        // The switch is confirmed by the party's public flag on the server, not by the screen.
        waitFor(() -> party(watcher, partyId).getAsJsonObject("party").get("public").getAsBoolean(), 10000);

        pull(decor.findViewById(R.id.swipe_container));
        waitFor(() -> texts(decor).contains("The live draft starts when the countdown ends."), 15000);
        // a public lobby counts down from its creation (5 minutes) and has no leave button
        String countdown = texts(decor).get(texts(decor).indexOf("The live draft starts when the countdown ends.") + 1);
        assertTrue(countdown, countdown.matches("0[45]:\\d\\d"));
        assertFalse(canLeave(decor, "lobby_solo"));
    }

    @Test
    public void memberLeavesTheLobby() {
        AppTestSupport.startServer();
        // Roles are reversed here: a phone is the admin, and this device is the guest who joins
        // through the app's own observable.
        OtherPhone admin = new OtherPhone().signUp("lobby_host");
        // The creation response is JSON whose "id" is the party id used by every later call.
        JsonObject created = new JsonParser().parse(admin.post("rest/privparty/", "match_id", "9002")).getAsJsonObject();
        String partyId = created.get("id").getAsString();
        AppTestSupport.signUp("lobby_guest");
        final PartyConcise[] joined = new PartyConcise[1];
        PartyObservables.joinPrivateGame(partyId, 9002).subscribe(p -> joined[0] = p);
        waitFor(() -> joined[0] != null, 10000);

        HomeActivity home = openParty(partyId, 9002);
        final View decor = home.getWindow().getDecorView();
        // only the admin starts the draft: named once the admin's profile is in, else "the admin"
        waitFor(() -> texts(decor).contains("lobby_host") && texts(decor).contains("lobby_guest")
                && (texts(decor).contains("Only lobby_host can start the live draft, once the lineups are in.")
                || texts(decor).contains("Only the admin can start the live draft, once the lineups are in.")), 15000);
        // A non-admin gets no start button and cannot leave the admin's row.
        assertFalse(decor.findViewById(R.id.predraft_room_start_action_btn).isShown());
        assertFalse(canLeave(decor, "lobby_host"));

        // The guest taps the leave button on their own row; success is observed as the home
        // container switching to FixturesFragment.
        rowWith(withText(decor, "lobby_guest"), R.id.predraft_member_row_leave_game_btn)
                .findViewById(R.id.predraft_member_row_leave_game_btn).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof FixturesFragment, 10000);
        JsonObject after = party(admin, partyId);
        // Leaving keeps the guest's game entry: two games remain, the second carries a primitive
        // "left" value, and the status reads "w".
        assertEquals(2, after.getAsJsonArray("games").size());
        assertTrue(after.getAsJsonArray("games").get(1).getAsJsonObject().get("left").isJsonPrimitive());
        assertEquals("w", after.getAsJsonObject("party").get("status").getAsString());
    }
}
