/*
 * Exercises the contests tab of home against the server that HomeScreen.open starts. The tests
 * cover the list, a contest's detail, joining, the rewards dialog, the contest's matches and the
 * "Last week" leaderboard page. Data arrives asynchronously, so almost every step polls with
 * waitFor on texts gathered under a given view id. One test drives a second account through
 * OtherPhone, whose join changes the fan count and the ordering the app then shows.
 */
package com.jalrario.ultimatefanandroid.home.contest;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.HomeScreen;
import com.jalrario.ultimatefanandroid.home.fragments.ContestDetailFragment;
import com.jalrario.ultimatefanandroid.home.fragments.ContestFixturesFragment;
import com.jalrario.ultimatefanandroid.home.fragments.StartContestGameFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Contests from home: the list, a contest's detail with its leaderboards, joining, its rewards and its matches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContestsTest {

    /**
     * Assigned by each test through HomeScreen.open, and closed after it.
     */
    private HomeScreen home;

    @After
    public void closeHome() {
        // The check skips a test whose HomeScreen.open failed before assignment.
        if (home != null) home.close();
    }

    /**
     * Returns the shown texts under the view with that id, in tree order. When the view is not in
     * the current layout, such as the list before the tab opens, it returns an empty list, so
     * waitFor predicates can call it without null checks.
     */
    private List<String> in(int id) {
        View v = home.activity.findViewById(id);
        return v == null ? new ArrayList<String>() : HomeScreen.texts(v, new ArrayList<String>());
    }

    /**
     * The tab is searched only within the home tabs, so "Contests" shown elsewhere is not matched.
     * The wait needs both contest names in the list, up to 30 s.
     */
    private void openContests() {
        home.tapIn(R.id.home_tabs, "Contests");
        waitFor(() -> in(R.id.contests_rv).contains("Weekend Cup") && in(R.id.contests_rv).contains("Nations Trophy"), 30000);
    }

    @Test
    public void contestIsBrowsedJoinedAndPlayed() {
        home = HomeScreen.open("vic");
        openContests();
        // each row asks for its number of fans on its own
        waitFor(() -> in(R.id.contests_rv).contains("0 fans"), 30000);
        // The first text in the list is the "Active" header, so the header comes before every row.
        assertEquals("Active", in(R.id.contests_rv).get(0));

        home.tapIn(R.id.contests_rv, "Weekend Cup");
        assertTrue(home.current() instanceof ContestDetailFragment);
        // The detail screen keeps the title "Contests" rather than the contest's name.
        assertEquals("Contests", home.title());
        home.waitForText("Nothing to show yet");
        assertTrue(home.texts().contains("Public games only"));

        home.tap(R.id.row_contest_join_button);
        // Joining raises the count to one fan and puts the user's own name in the table.
        waitFor(() -> home.texts().contains("1 fans") && home.texts().contains("vic"), 10000);

        home.tap(R.id.contest_detail_rewards_btn);
        home.waitForText("500");
        // The rewards dialog's texts come in tree order, each place label next to its amount.
        // indexOf("500") - 1 must be "1st", and "2nd" and "3rd" are each followed by "250" and
        // "100".
        List<String> rewards = home.texts();
        assertEquals("1st", rewards.get(rewards.indexOf("500") - 1));
        assertEquals("250", rewards.get(rewards.indexOf("2nd") + 1));
        assertEquals("100", rewards.get(rewards.indexOf("3rd") + 1));
        // Closes the rewards dialog as the back key would. The frames let the screen settle before
        // the next tap looks through the windows again.
        ShadowDialog.getLatestDialog().onBackPressed();
        home.frames(300);

        home.tap(R.id.contest_detail_matches_btn);
        assertTrue(home.current() instanceof ContestFixturesFragment);
        assertEquals("Contest matches", home.title());
        // The Weekend Cup's matches only: not the internationals of the other contest.
        waitFor(() -> in(R.id.fixtures_rv).contains("RIV") && in(R.id.fixtures_rv).contains("Champions League"), 10000);
        // "ENG" is checked only after "RIV" shows, so an absent match is not mistaken for a list
        // still loading.
        assertFalse(in(R.id.fixtures_rv).contains("ENG"));
        home.tapIn(R.id.fixtures_rv, "RIV");
        assertTrue(home.current() instanceof StartContestGameFragment);
        home.waitForText("Play as a public game");
        home.waitForText("Premier League");
    }

    @Test
    public void lastWeekOfAContestWithoutAPreviousOneIsEmpty() {
        home = HomeScreen.open("yul");
        openContests();
        // The Weekend Cup follows no contest: its last week has no table and says so, no spinner left.
        home.tapIn(R.id.contests_rv, "Weekend Cup");
        home.tapIn(R.id.contest_detail_leaderboards_pager_tabs, "Last week");
        final ViewPager pager = (ViewPager) home.activity.findViewById(R.id.contest_detail_leaderboard_vp);
        // Done only when no page the pager currently holds still shows its progress view and the
        // empty text is shown. This rules out a page stuck loading while another page shows the
        // message.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).findViewById(R.id.stateful_list_progress).isShown()) return false;
            }
            return home.texts().contains("Nothing to show yet");
        }, 10000);
    }

    @Test
    public void joinedContestsComeFirstAndLastWeekIsThePreviousContest() {
        home = HomeScreen.open("wes");
        // A second account signs up and joins through REST before the app fetches the list, so its
        // fan count and tables already include that account.
        new AppTestSupport.OtherPhone().signUp("xan").post("rest/contest/1/join/");
        openContests();
        // Of two running contests the paid one leads, until the user is in the other.
        List<String> list = in(R.id.contests_rv);
        // Before the user joins anything, Nations Trophy is listed above Weekend Cup.
        assertTrue(list.indexOf("Nations Trophy") < list.indexOf("Weekend Cup"));

        // The Nations Trophy follows the Weekend Cup: its last week is the Weekend Cup's table.
        home.tapIn(R.id.contests_rv, "Nations Trophy");
        home.tapIn(R.id.contest_detail_leaderboards_pager_tabs, "Last week");
        home.frames(500);
        // The frames let the pager switch pages before the other account's name is awaited in the
        // previous contest's table.
        waitFor(() -> home.texts().contains("xan"), 10000);

        home.activity.onBackPressed();
        waitFor(() -> in(R.id.contests_rv).contains("Weekend Cup"), 10000);
        home.tapIn(R.id.contests_rv, "Weekend Cup");
        home.tap(R.id.row_contest_join_button);
        // Two fans: the account that joined over REST plus this user.
        waitFor(() -> home.texts().contains("2 fans"), 10000);
        home.activity.onBackPressed();
        // After back the list is fetched again. It is polled until the joined Weekend Cup is above
        // Nations Trophy.
        waitFor(() -> {
            List<String> rows = in(R.id.contests_rv);
            return rows.contains("Weekend Cup") && rows.indexOf("Weekend Cup") < rows.indexOf("Nations Trophy");
        }, 10000);
    }
}
