package com.jalrario.ultimatefanandroid.home.leaderboards;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.HomeScreen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The leaderboards tab: global, friends and country boards of the stand-in's fans, and the time
 * span spinner (game week, season, previous game week).
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardFragmentTest {

    private HomeScreen home;

    /** Answers still on their way land before the next test resets the stand-in, which would sign the next user out. */
    @After
    public void settle() {
        if (home != null) home.close();
    }

    private View page(int position) {
        return ((ViewPager) home.activity.findViewById(R.id.coins_leaderboards_vp)).getChildAt(position);
    }

    private static List<String> rows(View page) {
        return HomeScreen.texts(page.findViewById(R.id.coins_leaderboards_rv), new ArrayList<String>());
    }

    @Test
    public void boardsFromHomeRankTheFansByPointsOfTheChosenSpan() throws Exception {
        home = HomeScreen.open("ann");
        OtherPhone me = new OtherPhone().logIn("ann");
        OtherPhone bob = new OtherPhone().signUp("bob");
        new OtherPhone().signUp("carl");
        bob.post("rest/privparty/", "match_id", "9002");
        bob.post("stand-in/finish_drafts/");
        bob.post("stand-in/match/9002/end/");
        long bobId = new JSONObject(me.post("groups/search_user/", "name", "bob")).getJSONArray("result").getJSONObject(0).getLong("user_id");
        JSONObject bobOnBoard = new JSONObject(bob.get("rest/new_leaderboard/" + bobId + "/"));
        String bobPoints = String.valueOf(bobOnBoard.getInt("points"));
        assertTrue(bobOnBoard.getInt("points") > 0);
        me.post("rest/follow/", "user_id", String.valueOf(bobId));

        home.tap(R.id.nav_bar_leaderboards);
        assertTrue(home.current() instanceof LeaderboardFragment);
        // No favourite club: global, friends and country only.
        assertEquals(3, ((ViewPager) home.activity.findViewById(R.id.coins_leaderboards_vp)).getAdapter().getCount());
        waitFor(() -> rows(page(0)).size() == 9 && rows(page(1)).size() >= 6, 10000);
        // Rank, name, points: bob scored this week, the others did not.
        assertEquals("[1, bob, " + bobPoints + ", 2, ann, -, 3, carl, -]", rows(page(0)).toString());
        assertEquals("[1, bob, " + bobPoints + ", 2, ann, -]", rows(page(1)).subList(0, 6).toString());
        // The fans counted on each board come with the own rank.
        waitFor(() -> HomeScreen.texts(page(0), new ArrayList<String>()).contains("3 fans")
                && HomeScreen.texts(page(1), new ArrayList<String>()).contains("2 fans"), 10000);
        waitFor(() -> HomeScreen.texts(page(0), new ArrayList<String>()).toString().endsWith("2, ann, Top 66%, 0]"), 10000);

        // The previous game week: nobody scored, so the fans stand in joining order.
        ((Spinner) page(0).findViewById(R.id.leaderboards_spinner)).setSelection(2);
        waitFor(() -> rows(page(0)).toString().equals("[1, ann, -, 2, bob, -, 3, carl, -]"), 10000);
        waitFor(() -> HomeScreen.texts(page(0), new ArrayList<String>()).toString().endsWith("1, ann, Top 33%, 0]"), 10000);
        // The season counts bob's game again.
        ((Spinner) page(0).findViewById(R.id.leaderboards_spinner)).setSelection(1);
        waitFor(() -> rows(page(0)).toString().equals("[1, bob, " + bobPoints + ", 2, ann, -, 3, carl, -]")
                && !rows(page(2)).isEmpty(), 10000);
    }
}
