/*
 * Robolectric tests drive the non-feed pages of the live game screen and the stats screens they
 * open, through the LiveGame helper. Each test sets up server state with OtherPhone requests
 * before draftAndShow opens the screen. It then picks a pager page with g.page and polls the view
 * tree with waitFor until the expected texts appear. The field g carries the game from the test to
 * the @After hook that closes it. rows, collectRows and rowNames walk the visible views to read
 * the ranking rows' user names.
 */
package com.jalrario.ultimatefanandroid.game.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.game.rank.VerifiedAccountFollowersGameRankFragment;
import com.jalrario.ultimatefanandroid.game.ui.GameRankUserRow;
import com.jalrario.ultimatefanandroid.game.ui.PlayerTrendRow;
import com.jalrario.ultimatefanandroid.stats.FootballerStatsFragment;
import com.jalrario.ultimatefanandroid.stats.team.TeamStatsFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static com.jalrario.ultimatefanandroid.game.activities.LiveGame.click;
import static com.jalrario.ultimatefanandroid.game.activities.LiveGame.find;
import static com.jalrario.ultimatefanandroid.game.activities.LiveGame.layOutWhole;
import static com.jalrario.ultimatefanandroid.game.activities.LiveGame.texts;
import static com.jalrario.ultimatefanandroid.game.activities.LiveGame.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The other pages of the live game screen: chat, ranking, match info and trends, and the stats screens they open. */
@RunWith(RobolectricTestRunner.class)
public class GameTabsTest {

    /**
     * Set by each test; it stays null if LiveGame.create throws, which is why closeGame checks it.
     */
    private LiveGame g;

    @After
    public void closeGame() {
        if (g != null) g.close();
    }

    /**
     * Read anew on every call, so waitFor conditions see the container's fragment once a row or
     * crest has replaced it.
     */
    private Fragment current() {
        return g.home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    @Test
    public void chatSendsMessagesAndReportsAUser() throws Exception {
        g = LiveGame.create("chat_ana", "chat_ben");
        // Ben's message is posted before draftAndShow, so the chat page should show it on its
        // first load.
        g.others.get(0).post("chats/post_chat/" + g.partyId + "/", "text", "nice pick");
        g.draftAndShow();
        View chat = g.page(4);
        waitFor(() -> texts(chat).contains("nice pick"), 10000);

        // blank input sends nothing; a message is sent, the input cleared and the list refreshed
        EditText input = chat.findViewById(R.id.chat_input_et);
        // The blank text is sent first; the count of 2 checked below (ben's message plus "thanks
        // ben") shows that it added nothing.
        input.setText("   ");
        chat.findViewById(R.id.chat_btn_send).performClick();
        input.setText("thanks ben");
        chat.findViewById(R.id.chat_btn_send).performClick();
        // Checked straight after the click, so clearing the input must not wait for the server's
        // answer.
        assertEquals("", input.getText().toString());
        waitFor(() -> texts(chat).contains("thanks ben"), 10000);
        assertEquals(2, new JSONObject(g.me.get("chats/get_chat_v2/" + g.partyId + "/20/0/")).getJSONArray("result").length());

        // the game's chat is public: another player's message can be reported by e-mail
        layOutWhole(chat.findViewById(R.id.chat_lv));
        // The list is laid out whole first so its rows exist; the first report control found must
        // be on ben's message, since the e-mail text below names chat_ben.
        chat.findViewById(R.id.chat_message_row_tv_report_user).performClick();
        // started passes over other started activities until one is a chooser.
        Intent chooser = LiveGame.started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(g.home.getString(R.string.report_user_subjcet), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The whole body is the failure message, so a mismatch shows what was actually sent.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Match: RIV - NGU\nReported user: chat_ben"));
    }

    @Test
    public void rankingOfMyGameFollowingsGlobalAndAVerifiedUsersFollowers() throws Exception {
        g = LiveGame.create("rank_ana", "rank_ben");
        // carl, a verified account, plays another game of the match with dave, who follows him; ana follows him too
        OtherPhone carl = new OtherPhone().signUp("rank_carl");
        OtherPhone dave = new OtherPhone().signUp("rank_dave");
        // The new game's id is read from the "id" field of the create response, so dave can join
        // that game and not this one.
        String other = new JSONObject(carl.post("rest/privparty/", "match_id", "9001")).getString("id");
        dave.post("rest/privparty/" + other + "/join/");
        carl.post("stand-in/user/3/verify/");
        dave.post("rest/follow/", "user_id", "3");
        g.me.post("rest/follow/", "user_id", "3");
        // Verification and follows are set before the screen opens, so the first ranking load
        // already reflects them.
        g.draftAndShow();

        View rank = g.page(1);
        // Checking the size together with containsAll pins the list to exactly these names: 2 rows
        // holding both of 2 distinct names leaves room for no duplicate or extra.
        waitFor(() -> rowNames(rank).size() == 2 && rowNames(rank).containsAll(java.util.Arrays.asList("rank_ana", "rank_ben")), 10000);
        // The following view lists ana and carl, whom she follows, and not ben, whom she does not.
        click(withText(rank, g.home.getString(R.string.following_label)));
        waitFor(() -> rowNames(rank).size() == 2 && rowNames(rank).containsAll(java.util.Arrays.asList("rank_ana", "rank_carl")), 10000);
        // The label is the global_top_x string formatted with "50"; the expected list holds every
        // one of the four users across both games.
        click(withText(rank, g.home.getString(R.string.global_top_x, "50")));
        waitFor(() -> rowNames(rank).size() == 4 && rowNames(rank).containsAll(java.util.Arrays.asList("rank_ana", "rank_ben", "rank_carl", "rank_dave")), 10000);

        // a verified account's row opens the ranking of his followers in this match
        GameRankUserRow carlsRow = null;
        // Keeps the last row whose texts contain rank_carl; the click below assumes one was found.
        for (GameRankUserRow row : rows(rank)) {
            carlsRow = texts(row).contains("rank_carl") ? row : carlsRow;
        }
        carlsRow.performClick();
        // Polls until the fragment is replaced and its view is built, since the rows are read from
        // that view.
        waitFor(() -> current() instanceof VerifiedAccountFollowersGameRankFragment && current().getView() != null
                && rowNames(current().getView()).size() == 3
                && rowNames(current().getView()).containsAll(java.util.Arrays.asList("rank_ana", "rank_carl", "rank_dave")), 10000);
        // Ben plays in ana's game but does not follow carl, so he is left out of carl's followers.
        assertFalse(rowNames(current().getView()).contains("rank_ben"));
    }

    @Test
    public void matchInfoTrendsAndStats() throws Exception {
        g = LiveGame.open("info_ana");
        // highlights, stats, formations and bench of the home side, then the away bench
        View info = g.page(2);
        // The layout is redone on each poll because the info list grows as match data arrives.
        waitFor(() -> {
            layOutWhole(info);
            return texts(info).contains("A. Marsh") && texts(info).contains("G. Sousa")
                    && withText(info.findViewById(R.id.match_data_bench_filter), "NGU") != null;
        }, 15000);
        List<String> home = texts(info);
        assertTrue(home.toString(), home.containsAll(java.util.Arrays.asList("54%", "46%", " 15'", "F. Doyle", "A. Marsh")));
        // The filter is found by its NGU text and click climbs to the nearest clickable parent.
        click(withText(info.findViewById(R.id.match_data_bench_filter), "NGU"));
        waitFor(() -> {
            layOutWhole(info);
            return texts(info).contains("N. Brooks");
        }, 10000);
        // A name shown under the first bench filter must be gone once the NGU filter is picked.
        assertFalse(texts(info).contains("G. Sousa"));

        // trends: who owns each player in this game; a row opens that footballer's stats
        View trends = g.page(3);
        waitFor(() -> {
            layOutWhole(trends);
            return texts(trends).contains("info_ana") && texts(trends).contains(g.home.getString(R.string.undrafted));
        }, 10000);
        PlayerTrendRow doyle = null;
        // Climbs parent by parent from the name's text view until it reaches the enclosing
        // PlayerTrendRow.
        for (View v = withText(trends, "F. Doyle"); doyle == null; v = (View) v.getParent()) {
            doyle = v instanceof PlayerTrendRow ? (PlayerTrendRow) v : null;
        }
        doyle.performClick();
        waitFor(() -> current() instanceof FootballerStatsFragment && current().getView() != null
                && texts(current().getView()).contains(g.home.getString(R.string.stats_shooting))
                && texts(current().getView()).contains("F. Doyle"), 10000);

        // back in the game, a crest of the score header opens that team's stats
        g.home.onBackPressed();
        // Back pops the stats screen; the header must be shown again before its crest can be
        // clicked.
        waitFor(() -> current() instanceof GameHandlerFragment && g.decor.findViewById(R.id.home_match_header).isShown(), 15000);
        // The right crest leads to NGU, the second side in "RIV - NGU", as the wait below checks.
        g.decor.findViewById(R.id.view_match_header_crest_right).performClick();
        waitFor(() -> current() instanceof TeamStatsFragment && current().getView() != null
                && texts(current().getView()).contains(g.home.getString(R.string.stats_shooting))
                && texts(current().getView()).contains("NGU"), 10000);
        // the Diamond Club's category is locked for a user outside the club: a dash, not its points
        List<String> team = texts(current().getView());
        // The value follows its label in texts order, so for [..., passing label, "-", ...] the
        // element at indexOf + 1 is "-".
        assertEquals(team.toString(), "-", team.get(team.indexOf(g.home.getString(R.string.stats_passing)) + 1));
    }

    /**
     * Gathers rows depth-first in view order.
     */
    private static List<GameRankUserRow> rows(View v) {
        List<GameRankUserRow> rows = new java.util.ArrayList<>();
        collectRows(v, rows);
        return rows;
    }

    private static void collectRows(View v, List<GameRankUserRow> rows) {
        // Hidden subtrees are skipped whole, so rows of pages or screens not on show are never
        // counted.
        if (!v.isShown()) return;
        if (v instanceof GameRankUserRow) rows.add((GameRankUserRow) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectRows(((android.view.ViewGroup) v).getChildAt(i), rows);
        }
    }

    /** The user names of the ranking rows shown. */
    private static List<String> rowNames(View v) {
        // Lays the tree out first so that every row of the list is built before the names are
        // read.
        layOutWhole(v);
        List<String> names = new java.util.ArrayList<>();
        for (GameRankUserRow row : rows(v)) {
            names.add(((android.widget.TextView) row.findViewById(R.id.row_game_rank_power_user_name)).getText().toString());
        }
        return names;
    }
}
