package com.jalrario.ultimatefanandroid.game.prioritydraft;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.game.GameScreens;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static com.jalrario.ultimatefanandroid.game.GameScreens.createPrivateGame;
import static com.jalrario.ultimatefanandroid.game.GameScreens.openParty;
import static com.jalrario.ultimatefanandroid.game.GameScreens.rowWith;
import static com.jalrario.ultimatefanandroid.game.GameScreens.texts;
import static com.jalrario.ultimatefanandroid.game.GameScreens.withId;
import static com.jalrario.ultimatefanandroid.game.GameScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pre-draft of a match whose line-ups are not in (9003, England - Spain), reached from a private game's lobby. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PriorityDraftTest {

    @After
    public void closeScreens() {
        GameScreens.close();
    }

    /** The add / remove icon of the player's row. */
    private static void toggle(View decor, String player) {
        rowWith(withText(decor, player), R.id.row_draft_pick_player_icon).findViewById(R.id.row_draft_pick_player_icon).performClick();
    }

    /** The players of the order list, top to bottom as laid out. */
    private static List<String> orderShown(View decor) {
        List<View> rows = withId(decor, R.id.row_priority_order_player);
        Collections.sort(rows, (a, b) -> ((View) a.getParent()).getTop() - ((View) b.getParent()).getTop());
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            names.add(((TextView) row.findViewById(R.id.row_draft_pick_player_name)).getText().toString());
        }
        return names;
    }

    /**
     * A finger holds the row's drag handle and moves it up by the given number of rows; the list is laid out
     * between the moves as a frame would, and the looper runs again once the finger is up.
     */
    private static void dragUp(View list, View handle, int rows) {
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        // a quarter row further, so the dragged row passes the top of the last one it goes over
        float distance = (rows + 0.25f) * ((View) handle.getParent()).getHeight();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - distance * i / 20f, 0));
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - distance, 0));
    }

    @Test
    public void pickOrderAndSaveFivePlayers() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("pre_ana");
        String partyId = createPrivateGame(9003);
        HomeActivity home = openParty(partyId, 9003);
        final View decor = home.getWindow().getDecorView();
        // line-ups not in: the lobby's main button leads to the pre-draft
        waitFor(() -> texts(decor).contains("Pre-draft"), 15000);
        decor.findViewById(R.id.predraft_room_start_action_btn).performClick();
        waitFor(() -> withText(decor, "H. Kirby") != null && withText(decor, "M. Olmo") != null, 15000);
        assertTrue(texts(decor).contains("Pick 5 more players for your pre-draft"));
        // one tab per team, named once the teams are loaded
        waitFor(() -> texts(decor).containsAll(Arrays.asList("ENG 0", "ESP 0")), 10000);

        for (String player : Arrays.asList("H. Kirby", "G. Reed", "M. Olmo", "L. Pedrosa", "F. Cole")) {
            toggle(decor, player);
        }
        final View continueBtn = decor.findViewById(R.id.view_priority_draft_view_action_btn);
        assertTrue(continueBtn.isShown());
        // a sixth player doesn't fit
        toggle(decor, "D. Hale");
        assertTrue(texts(decor).contains("Pick 0 more players for your pre-draft"));
        assertTrue(texts(decor).contains("ENG 3") && texts(decor).contains("ESP 2"));
        // a pick taken back frees a place
        toggle(decor, "G. Reed");
        assertFalse(continueBtn.isShown());
        toggle(decor, "E. Watts");
        assertTrue(continueBtn.isShown());

        continueBtn.performClick();
        waitFor(() -> withText(decor, "Got it") != null || orderShown(decor).size() == 5, 15000);
        if (withText(decor, "Got it") != null) {
            GameScreens.click(withText(decor, "Got it"));
        }
        waitFor(() -> orderShown(decor).size() == 5, 15000);
        // the order starts by position: defenders, midfielders, forwards
        assertEquals(Arrays.asList("E. Watts", "L. Pedrosa", "F. Cole", "H. Kirby", "M. Olmo"), orderShown(decor));

        // M. Olmo is dragged up two places
        View list = decor.findViewById(R.id.view_priority_draft_order_view_rv);
        View lastRow = withId(decor, R.id.row_priority_order_player).get(4);
        dragUp(list, lastRow.findViewById(R.id.row_draft_pick_player_icon), 2);
        waitFor(() -> orderShown(decor).get(2).equals("M. Olmo"), 5000);
        assertEquals(Arrays.asList("E. Watts", "L. Pedrosa", "M. Olmo", "F. Cole", "H. Kirby"), orderShown(decor));

        decor.findViewById(R.id.view_priority_draft_order_view_save_btn).performClick();
        OtherPhone ana = new OtherPhone().logIn("pre_ana");
        waitFor(() -> new JsonParser().parse(ana.get("rest/predraft/?match_id=9003")).getAsJsonObject().get("count").getAsInt() == 1, 10000);
        JsonArray saved = new JsonParser().parse(ana.get("rest/predraft/?match_id=9003")).getAsJsonObject()
                .getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("pre_draft_picks");
        List<Long> players = new ArrayList<>();
        for (int i = 0; i < saved.size(); i++) {
            assertEquals(i + 1, saved.get(i).getAsJsonObject().get("order").getAsInt());
            players.add(saved.get(i).getAsJsonObject().get("player").getAsLong());
        }
        assertEquals(Arrays.asList(2102L, 2204L, 2205L, 2103L, 2105L), players);

        // back in the game's lobby, the pre-draft can be edited
        waitFor(() -> texts(decor).contains("Edit pre-draft picks"), 15000);
    }
}
