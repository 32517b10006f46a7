/*
 * Drives home navigation through HomeScreen the way a user would. Each test opens home for a
 * freshly signed-up user and moves between screens with the toolbar button, the side-menu list,
 * the bottom-bar tabs and the back key. After each move it checks which fragment fills the home
 * container, the toolbar title and which tab is highlighted. The home field is shared between a
 * test and the @After method, which closes it. fromSideMenu and pick assert the drawer's state
 * before and after each pick, so a menu that fails to open or close stops the test at that step.
 */
package com.jalrario.ultimatefanandroid.home.activities;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.events.BottomBarFixturesClickedEvent;
import com.jalrario.ultimatefanandroid.home.HomeScreen;
import com.jalrario.ultimatefanandroid.home.fixtures.FixturesFragment;
import com.jalrario.ultimatefanandroid.home.fragments.AboutFragment;
import com.jalrario.ultimatefanandroid.home.fragments.MyWalletFragment;
import com.jalrario.ultimatefanandroid.home.fragments.PointScoringFragment;
import com.jalrario.ultimatefanandroid.home.fragments.SettingsFragment;
import com.jalrario.ultimatefanandroid.home.fragments.UserProfileHostFragment;
import com.jalrario.ultimatefanandroid.home.friends.FriendsHolderFragment;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardFragment;
import com.jalrario.ultimatefanandroid.home.tutorial.HowToPlayMenuFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Home: the side menu, the bottom bar, the toolbar title and back, from a new user's first screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeNavigationTest {

    /**
     * Set by each test through HomeScreen.open. It stays null if open throws before the
     * assignment.
     */
    private HomeScreen home;

    @After
    public void closeHome() {
        // The null check covers a test that failed inside HomeScreen.open, where there is no
        // controller to close.
        if (home != null) home.close();
    }

    /**
     * Looked up on every call, so it reads the drawer of whichever HomeScreen the field holds at
     * that moment.
     */
    private DrawerLayout drawer() {
        return (DrawerLayout) home.activity.findViewById(R.id.home_drawer_layout);
    }

    /**
     * Only works on a screen whose toolbar button is the menu button. On a sub screen the same
     * button is the back arrow, the drawer stays shut and the assertion fails, which is why the
     * second test opens the drawer by hand.
     */
    private void fromSideMenu(String item) {
        home.tapToolbarButton();
        assertTrue(drawer().isDrawerOpen(GravityCompat.START));
        pick(item);
    }

    /**
     * tapIn looks for the label only inside the drawer list, so the same text elsewhere on screen
     * is not taken. The 800 ms of frames (32 steps of 25 ms) let the drawer's close animation
     * finish before it is checked.
     */
    private void pick(String item) {
        home.tapIn(R.id.home_drawer_list, item);
        home.frames(800);
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
    }

    /**
     * A tab counts as selected only when its label's current text colour equals the accent colour
     * resource. For example, after tapping leaderboards its label turns accent and the wallet
     * label no longer is.
     */
    private boolean tabSelected(int tabId) {
        TextView label = (TextView) home.activity.findViewById(tabId).findViewById(R.id.bottom_navigation_item_label);
        return label.getCurrentTextColor() == ContextCompat.getColor(home.activity, R.color.accent);
    }

    @Test
    public void sideMenuAndBottomBarOpenTheirScreens() {
        home = HomeScreen.open("nadia");
        assertTrue(home.current() instanceof FixturesFragment);
        assertEquals("Games", home.title());
        // The side menu names the user; the bottom bar shows the global rank the server gives.
        assertEquals("nadia", home.text(R.id.home_drawer_user_name));
        // The rank arrives asynchronously, so it is polled for up to 10 s instead of read once.
        waitFor(() -> "1st".equals(home.text(R.id.nav_bar_profile)), 10000);

        fromSideMenu("Settings");
        assertTrue(home.current() instanceof SettingsFragment);
        assertEquals("Settings", home.title());
        // A screen opened from the first one gets the back arrow instead of the menu button.
        home.tapToolbarButton();
        assertTrue(home.current() instanceof FixturesFragment);
        assertEquals("Games", home.title());

        // The wallet tab is highlighted even though the wallet was reached from the side menu
        // rather than the bar.
        fromSideMenu("Diamond Club");
        assertTrue(home.current() instanceof MyWalletFragment);
        assertTrue(tabSelected(R.id.nav_bar_wallet_container));

        // tap(int) looks in open dialogs first, then in the activity. It clicks the view itself
        // and idles the main looper, so the fragment transaction has already run when current() is
        // read.
        home.tap(R.id.nav_bar_leaderboards);
        assertTrue(home.current() instanceof LeaderboardFragment);
        assertEquals("Leaderboards", home.title());
        assertTrue(tabSelected(R.id.nav_bar_leaderboards));
        assertFalse(tabSelected(R.id.nav_bar_wallet_container));

        home.tap(R.id.nav_bar_friends);
        assertTrue(home.current() instanceof FriendsHolderFragment);
        assertTrue(tabSelected(R.id.nav_bar_friends));

        home.tap(R.id.nav_bar_profile_container);
        assertTrue(home.current() instanceof UserProfileHostFragment);
        assertEquals("Profile", home.title());

        // Points scoring is opened while How to play is shown, which leaves How to play under it,
        // as the back steps below check.
        fromSideMenu("How to play");
        assertTrue(home.current() instanceof HowToPlayMenuFragment);
        fromSideMenu("Points scoring");
        assertTrue(home.current() instanceof PointScoringFragment);

        // Back leaves a sub screen for the screen under it; on a screen of the bar or the menu it leaves the app.
        home.activity.onBackPressed();
        assertTrue(home.current() instanceof HowToPlayMenuFragment);
        // The activity not finishing shows that the first back popped a fragment rather than
        // closing home.
        assertFalse(home.activity.isFinishing());
        home.activity.onBackPressed();
        // The second back, from a side-menu screen, finishes the activity instead of popping.
        assertTrue(home.activity.isFinishing());
    }

    /**
     * Subscriber that records each BottomBarFixturesClickedEvent posted while it is registered.
     * greenrobot's EventBus finds the handler by its public onEvent name, so the method must keep
     * that name and stay public.
     */
    public static class Scrolls {
        /**
         * Events are appended in posting order. The list is read only after the tap, so its size
         * is the number of posts the tap caused.
         */
        final List<BottomBarFixturesClickedEvent> events = new ArrayList<>();

        public void onEvent(BottomBarFixturesClickedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void screensAlreadyOpenAreNotStackedAgain() {
        home = HomeScreen.open("omar");
        // Keeps the very instance, so assertSame later proves fixtures was neither recreated nor
        // replaced.
        Fragment fixtures = home.current();
        Scrolls scrolls = new Scrolls();
        // Registered before the tap, since the bus delivers only to subscribers registered when
        // the event is posted.
        EventBus.getDefault().register(scrolls);
        try {
            // Fixtures tapped again while shown scroll back to today instead of opening anew.
            home.tap(R.id.nav_bar_fixtures);
            assertSame(fixtures, home.current());
            // Exactly one event: one tap posts once and opens no new screen.
            assertEquals(1, scrolls.events.size());
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the subscriber on the
            // process-wide default bus for later tests.
            EventBus.getDefault().unregister(scrolls);
        }

        fromSideMenu("Settings");
        // On a sub screen the side menu is pulled in from the edge.
        drawer().openDrawer(GravityCompat.START);
        // Frames let the opening slide finish, so pick finds the drawer's rows shown.
        home.frames(800);
        // Settings is picked while Settings is already on top. The back steps below show it was
        // pushed only once: About, then Settings, then fixtures.
        pick("Settings");
        home.tap("About");
        assertTrue(home.current() instanceof AboutFragment);
        home.activity.onBackPressed();
        assertTrue(home.current() instanceof SettingsFragment);
        home.activity.onBackPressed();
        // The same fixtures instance after two backs. A second Settings on the stack would have
        // been shown here instead.
        assertSame(fixtures, home.current());
        assertFalse(home.activity.isFinishing());
    }
}
