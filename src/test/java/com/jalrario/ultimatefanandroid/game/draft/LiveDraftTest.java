/*
 * Drives one live draft of a two-player private game from start to finish. The signed-in user
 * saves a two-player pre-draft and creates the game, and a second phone joins and starts the draft
 * through server endpoints. The test checks both the screen (the turn queue, the pick list, and
 * whether the pick fragment is showing) and the party JSON fetched by the second phone. It posts a
 * one-minute clock advance to make a turn expire. Screen changes need a pull-to-refresh and are
 * polled with waitFor, since requests and redraws finish asynchronously.
 */
package com.jalrario.ultimatefanandroid.game.draft;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.game.GameScreens;
import com.jalrario.ultimatefanandroid.game.activities.DraftPickFragment;
import com.jalrario.ultimatefanandroid.game.prioritydraft.PriorityDraftQueueModel;
import com.jalrario.ultimatefanandroid.game.prioritydraft.PriorityDraftQueuePickModel;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static com.jalrario.ultimatefanandroid.game.GameScreens.createPrivateGame;
import static com.jalrario.ultimatefanandroid.game.GameScreens.openParty;
import static com.jalrario.ultimatefanandroid.game.GameScreens.party;
import static com.jalrario.ultimatefanandroid.game.GameScreens.pull;
import static com.jalrario.ultimatefanandroid.game.GameScreens.rowWith;
import static com.jalrario.ultimatefanandroid.game.GameScreens.texts;
import static com.jalrario.ultimatefanandroid.game.GameScreens.withId;
import static com.jalrario.ultimatefanandroid.game.GameScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live draft of a two-player private game of 9002 (Castilla Real - Costa Blanca FC, line-ups in). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LiveDraftTest {

    @After
    public void closeScreens() {
        GameScreens.close();
    }

    /**
     * Collects the username text of every queue row in the order withId returns them; rows not yet
     * bound can hold an empty string, so callers wait until none is empty.
     */
    private static List<String> queue(View decor) {
        List<String> names = new ArrayList<>();
        for (View v : withId(decor, R.id.draft_queue_row_tv_username)) {
            names.add(((TextView) v).getText().toString());
        }
        return names;
    }

    /** The footballers picked so far, in pick order. */
    private static List<Long> picks(OtherPhone phone, String partyId) {
        // Reads the party as the second phone sees it, so the result is server state independent
        // of this screen; each pick's footballer id is taken as a long, in array order.
        List<Long> list = new ArrayList<>();
        JsonArray picks = party(phone, partyId).getAsJsonArray("picks");
        for (int i = 0; i < picks.size(); i++) {
            list.add(picks.get(i).getAsJsonObject().get("footballer").getAsLong());
        }
        return list;
    }

    /**
     * True only when the home fragment's draft container holds a DraftPickFragment, which the test
     * reads as its own turn; findFragmentById on the home container must not be null here, so this
     * is only called after openParty.
     */
    private static boolean picking(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.draft_fragment_container) instanceof DraftPickFragment;
    }

    @Test
    public void snakeOrderOwnPickAndPicksForcedWhenATurnRunsOut() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("draft_ana");
        // ana's pre-draft: T. Navas, then Z. Pujol
        final boolean[] saved = new boolean[1];
        // Priorities 1 and 2 place player 1306 first and player 1404 second in the saved queue.
        new PartyRequests().savePriorityDraftQueue(new PriorityDraftQueueModel(9002, Arrays.asList(
                new PriorityDraftQueuePickModel(1306, 1), new PriorityDraftQueuePickModel(1404, 2))), r -> saved[0] = true, null);
        // The game is only created once the save callback has fired, up to 10 s.
        waitFor(() -> saved[0], 10000);
        String partyId = createPrivateGame(9002);
        OtherPhone bob = new OtherPhone().signUp("draft_bob");
        bob.post("rest/privparty/" + partyId + "/join/");
        // The second phone starts the draft straight after joining; the assert below checks that
        // the draw gave it the first turn.
        bob.post("stand-in/party/" + partyId + "/start_draft/");
        JsonObject started = party(bob, partyId).getAsJsonObject("party");
        long ana = Session.getActiveSession().getUser().getUserId().getUserId();
        assertFalse("the seeded draw gives bob the first turn", started.get("next_id_to_pick").getAsLong() == ana);

        HomeActivity home = openParty(partyId, 9002);
        final View decor = home.getWindow().getDecorView();
        // bob's turn: ana watches the queue; two rounds, the second in reverse order
        waitFor(() -> queue(decor).size() == 4 && !queue(decor).contains(""), 15000);
        // Snake order: the second round reverses the first, so the signed-in user picks twice in a
        // row.
        assertEquals(Arrays.asList("draft_bob", "draft_ana", "draft_ana", "draft_bob"), queue(decor));
        // Finds the row holding the second phone's name and reads its status view, which labels
        // the member currently on the clock.
        assertEquals("Drafting…", ((TextView) rowWith(withText(decor, "draft_bob"), R.id.draft_queue_row_tv_status)
                .findViewById(R.id.draft_queue_row_tv_status)).getText().toString());

        // bob lets his turn run out: the best average left (T. Navas) is picked for him
        bob.post("stand-in/clock/advance/", "minutes", "1");
        // Read right after the clock post without polling, so the forced pick must already be on
        // the server when that post returns.
        assertEquals(Arrays.asList(1306L), picks(bob, partyId));
        pull(decor.findViewById(R.id.swipe_container));
        // Waits for three conditions together: the pick fragment has replaced the queue, the
        // pre-draft's remaining player is listed, and the taken player's text is followed by its
        // owner's name.
        waitFor(() -> picking(home) && withText(decor, "Z. Pujol") != null
                && texts(decor.findViewById(R.id.fragment_draft_pick_list)).toString().contains("T. Navas, draft_bob"), 15000);
        // ana's pick list puts her best pre-draft player still free on top; T. Navas shows his owner
        List<String> list = texts(decor.findViewById(R.id.fragment_draft_pick_list));
        assertEquals("Z. Pujol", list.get(1));
        assertTrue(list.contains("Best available from your pre-draft"));
        // In the flattened text list a taken player's owner is the text right after the player's
        // name, so indexOf plus one reads it.
        assertEquals("draft_bob", list.get(list.indexOf("T. Navas") + 1));

        // her own pick
        rowWith(withText(decor, "B. Llorente"), R.id.row_draft_pick_player_icon).findViewById(R.id.row_draft_pick_player_icon).performClick();
        // The pick count reaching two confirms the server accepted the click; 1406 is the id
        // stored for the clicked player.
        waitFor(() -> picks(bob, partyId).size() == 2, 10000);
        assertEquals(1406L, (long) picks(bob, partyId).get(1));
        // still her turn (the second round starts with her): the list marks her player
        final View pickList = decor.findViewById(R.id.fragment_draft_pick_list);
        // Bounds-checked lookup because the list can refresh between calls; "You" after the name
        // marks the user's own pick.
        waitFor(() -> {
            List<String> l = texts(pickList);
            return l.indexOf("B. Llorente") >= 0 && l.indexOf("B. Llorente") + 1 < l.size() && "You".equals(l.get(l.indexOf("B. Llorente") + 1));
        }, 10000);
        assertTrue(picking(home));

        // her second turn runs out: the pre-draft decides (Z. Pujol), not the best average (R. Iglesias)
        bob.post("stand-in/clock/advance/", "minutes", "1");
        // The third pick is 1404, the pre-draft's second entry, because its first entry (1306) was
        // already taken in the first pick.
        assertEquals(Arrays.asList(1306L, 1406L, 1404L), picks(bob, partyId));
        // The pick fragment has its own swipe container, so this refresh uses that id rather than
        // swipe_container.
        pull(decor.findViewById(R.id.fragment_draft_pick_swipe_container));
        // bob's turn again: the queue shows who got whom
        waitFor(() -> !picking(home) && queue(decor).size() == 4 && texts(decor).contains("Z. Pujol"), 15000);
        assertTrue(texts(decor).containsAll(Arrays.asList("T. Navas", "B. Llorente")));
    }
}
