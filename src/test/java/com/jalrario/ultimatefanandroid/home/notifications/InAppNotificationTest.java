/*
 * Feeds pushes straight into onMessageReceived of UFLFirebaseMessagingService while home is open,
 * then checks the banner drawn over the home activity. push builds the message data from key/value
 * pairs, delivers it and idles the main looper. bannerShown and banner read the banner's
 * visibility and message. openHome must run first, since push needs service and the banner helpers
 * need home. The tests cover where the banner's button leads, no banner for the party whose lobby
 * is in front, and banners queued one at a time on Robolectric's clock.
 */
package com.jalrario.ultimatefanandroid.home.notifications;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications.UFLFirebaseMessagingService;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.game.GameScreens;
import com.jalrario.ultimatefanandroid.game.predraft.PreDraftFragment;
import com.jalrario.ultimatefanandroid.home.HomeScreen;
import com.jalrario.ultimatefanandroid.home.fragments.SelectGameTypeFragment;
import com.jalrario.ultimatefanandroid.home.fragments.UserProfileHostFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push that comes while the app is in front shows as a banner over home, whose button opens what it is about. */
@RunWith(RobolectricTestRunner.class)
public class InAppNotificationTest {

    /**
     * Closed after each test; null only when openHome failed.
     */
    private HomeScreen home;

    @After
    public void closeHome() {
        if (home != null) home.close();
    }
    /**
     * Built by openHome once per test and reused for every push in it.
     */
    private UFLFirebaseMessagingService service;

    /**
     * keyValues alternate keys and values, e.g. "category", "achievements" gives
     * {category=achievements}. An odd count throws on the last key.
     */
    private void push(String body, String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(data, body));
        // Runs the work the service posts to the main thread, so the banner is settled before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean bannerShown() {
        return home.activity.findViewById(R.id.home_in_app_notification).getVisibility() == View.VISIBLE;
    }

    private String banner() {
        return home.text(R.id.home_in_app_notification_message);
    }

    private void openHome(String username) {
        home = HomeScreen.open(username);
        service = Robolectric.buildService(UFLFirebaseMessagingService.class).create().get();
    }

    @Test
    public void bannerOpensTheScreenThePushIsAbout() {
        openHome("ivy");
        // An achievements push, whose button leads to the user profile.
        push("You unlocked Getting started", "category", "achievements");
        assertTrue(bannerShown());
        assertEquals("You unlocked Getting started", banner());
        assertEquals("Open", home.text(R.id.home_in_app_notification_action));
        home.tap(R.id.home_in_app_notification_action);
        assertTrue(home.current() instanceof UserProfileHostFragment);
        // Tapping the button also dismisses the banner.
        assertFalse(bannerShown());

        // An invitation to a match of the fixtures opens that match.
        waitFor(() -> FixturesNewRetriever.DEFAULT.getFixtureFromMemoryCache(9002) != null, 10000);
        push("Ana invites you to play CAR v CBF", "category", "GROUP_GAME_INVITATION", "match_id", "9002");
        assertEquals("Ana invites you to play CAR v CBF", banner());
        home.tap(R.id.home_in_app_notification_action);
        assertTrue(home.current() instanceof SelectGameTypeFragment);
        waitFor(() -> "La Liga".equals(home.title()), 10000);
        // The title the game type screen shows is the league of the invited match.
        assertEquals("CAR v CBF is La Liga", "CAR v CBF is " + home.title());
    }

    @Test
    public void noBannerForThePartyWhoseLobbyIsInFront() {
        openHome("kim");
        // Two private parties on different matches, so one can be in front while the other is not.
        String lobby = GameScreens.createPrivateGame(9002);
        String other = GameScreens.createPrivateGame(9003);
        // Both parties must be known locally, or their pushes would show no banner.
        waitFor(() -> MultiplePartiesStorage.DEFAULT.getPartyConcise(lobby) != null
                && MultiplePartiesStorage.DEFAULT.getPartyConcise(other) != null, 10000);
        // With fixtures in front the push shows its banner, whose button opens the party's lobby.
        push("Your turn to pick in CAR v CBF", "category", "your_turn_to_pick", "party_id", lobby);
        assertTrue(bannerShown());
        home.tap(R.id.home_in_app_notification_action);
        // The button on a your_turn_to_pick push opens the party's pre-draft lobby.
        waitFor(() -> home.current() instanceof PreDraftFragment, 10000);

        // The lobby in front: none for its party, one for another party.
        push("Your turn to pick in CAR v CBF", "category", "your_turn_to_pick", "party_id", lobby);
        // With that party's lobby in front, its push shows nothing.
        assertFalse(bannerShown());
        push("Your turn to pick in ENG v ESP", "category", "your_turn_to_pick", "party_id", other);
        assertEquals("Your turn to pick in ENG v ESP", banner());
    }

    @Test
    public void bannersComeOneAtATimeAndUnknownPushesShowNone() {
        openHome("jon");
        push("A push of no known kind", "category", "weekly_digest");
        // Both pushes are dropped: one of a category with no banner, one naming a party unknown on
        // this phone.
        push("For a party this phone does not know", "category", "your_turn_to_pick", "party_id", "no-such-party");
        assertFalse(bannerShown());

        long before = SystemClock.uptimeMillis();
        push("First", "category", "achievements");
        // The first banner's time starts here, after its push has been delivered and idled.
        long shown = SystemClock.uptimeMillis();
        push("Second", "category", "achievements");
        // The second push does not replace the first while it shows; it waits in line.
        assertEquals("First", banner());
        // The second waits for the first's 3.5 s, counted from when it showed (each frame drawn moves the clock on too).
        while ("First".equals(banner()) && SystemClock.uptimeMillis() < shown + 4000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // At least 3.5 s have passed since the first push was sent.
        assertTrue(SystemClock.uptimeMillis() >= before + 3500);
        assertTrue(bannerShown());
        assertEquals("Second", banner());
        // 3600 ms is just over the second banner's own 3.5 s, after which it is gone too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertFalse(bannerShown());
    }
}
