/*
 * Checks how the Firebase messaging service turns data messages into notifications or in-app
 * banners, and how push topics follow the session. The first test passes messages straight to the
 * service while no activity is visible, and reads the results from Robolectric's shadow
 * notification and alarm managers. The second test runs against the test server: it changes the
 * favourite team, creates and leaves a party, puts an activity in front and signs out, reading
 * FirebaseMessaging's subscribed topics after each step. Both depend on no activity from an
 * earlier test still being resumed, which the first test asserts up front.
 */
package com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.BaseApplication;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.events.InAppPushNotificationEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes: shown while the app is away, grouped per party under an inbox summary, a "your turn" push
 * withdrawn after 40 s, handed to the open screen instead while the app is in front; push topics follow
 * the session, the favourite team and the parties.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadows wrap the application's own system services, so they see every notification and
     * alarm the app posts during the test.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /** Collects the in-app banners the app posts on the default bus. */
    public static class Banners {
        /**
         * A copy-on-write list, so the list can be read safely whichever thread the event bus
         * posts on.
         */
        final List<InAppPushNotificationEvent> banners = new CopyOnWriteArrayList<>();

        public void onEvent(InAppPushNotificationEvent event) {
            banners.add(event);
        }
    }

    /** Delivers a data message as FCM does, a moment after the one before. */
    private static void push(UFLFirebaseMessagingService service, String... keyValues) throws InterruptedException {
        // The arguments are read as key, value pairs, so an even count is expected; with an odd
        // count the last key has no value and the lookup past the end throws.
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(data));
        // The 5 ms pause separates consecutive deliveries on the clock.
        Thread.sleep(5);
    }

    private static List<CharSequence> lines(Notification n) {
        // The inbox style's lines, one for each grouped push, in the order they were added.
        return Arrays.asList(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    @Test
    public void pushesAreGroupedPerPartyAndYourTurnExpires() throws Exception {
        // A service that has only been created receives each message through a direct call, with
        // no real delivery involved.
        UFLFirebaseMessagingService service = Robolectric.buildService(UFLFirebaseMessagingService.class).create().get();
        assertFalse("an activity an earlier test left resumed puts the app in front", BaseApplication.isActivityVisible());

        // A push with a party is filed under that party's group, and its party id and category are
        // copied into the tap intent.
        push(service, "title", "Your game", "alert", "The draft starts", "party_id", "p49a", "parsePushId", "a1",
                "home_team_name", "Riverside Rovers", "away_team_name", "Northgate United", "category", "draft_started");
        assertEquals(1, notifications.size());
        // No alarm is set here, because only your_turn_to_pick schedules a withdrawal.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        Notification first = notifications.getAllNotifications().get(0);
        assertEquals("Your game", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("p49a", first.getGroup());
        // opened, it hands MainDispatcher the pairs it routes by
        assertEquals("p49a", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("party_id"));
        assertEquals("draft_started", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("category"));

        // Trace of the count: the second p49a push adds a summary, so p49a has 2 + 1; p49b has 1;
        // the news push has 1; the push with only match_id has no alert and shows nothing, giving
        // 5.
        push(service, "alert", "Your turn to pick", "party_id", "p49a", "parsePushId", "a2", "category", "your_turn_to_pick");
        push(service, "alert", "Kick-off", "party_id", "p49b", "parsePushId", "b1");
        push(service, "title", "News", "alert", "A new season");
        push(service, "match_id", "9001");
        // two pushes of p49a and their summary, one of p49b, one without a party; the empty one is dropped
        assertEquals(5, notifications.size());
        // Summaries are keyed by the tag "summary" plus the party id and by the id's hashCode. A
        // party with a single push gets no summary.
        assertNull(notifications.getNotification("summary" + "p49b", "p49b".hashCode()));
        Notification summary = notifications.getNotification("summary" + "p49a", "p49a".hashCode());
        // The title counts the pushes in the group. The summary text is built from the team names,
        // which only the first p49a push carried.
        assertEquals("2 new game events", summary.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Arrays.<CharSequence>asList("The draft starts", "Your turn to pick"), lines(summary));
        assertEquals("Riverside Rovers vs Northgate United - Fantasy Football", summary.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);

        // Only the your-turn push is withdrawn, 40 s after it came.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm uses wall-clock RTC and falls due 40 000 ms after now, with one second of
        // slack for the time the pushes took.
        ShadowAlarmManager.ScheduledAlarm expiry = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, expiry.type);
        assertTrue(Math.abs(expiry.triggerAtTime - 40000 - System.currentTimeMillis()) < 1000);
        // Firing the PendingIntent and idling the main looper runs the withdrawal, and the count
        // drops from 5 to 4 as only the your-turn notification is cancelled.
        expiry.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, notifications.size());
        for (Notification n : notifications.getAllNotifications()) {
            assertFalse("Your turn to pick".equals(n.extras.getString(Notification.EXTRA_TEXT)));
        }
        // ... and it leaves the party's group: the next summary lists the others only.
        push(service, "alert", "Half time", "party_id", "p49a", "parsePushId", "a3");
        assertEquals(Arrays.<CharSequence>asList("The draft starts", "Half time"),
                lines(notifications.getNotification("summary" + "p49a", "p49a".hashCode())));
    }

    @Test
    public void inFrontThePushGoesToTheScreenAndTopicsFollowTheSession() throws Exception {
        AppTestSupport.startServer();
        Session session = AppTestSupport.signUp("push_ana");
        // Signing up subscribes to the topic "user" plus the numeric user id.
        long me = session.getUser().getUserId().getUserId();
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        assertTrue(topics.contains("user" + me));

        // The favourite team's topic is kept to the one team.
        final boolean[] saved = new boolean[1];
        // The flag is set only after the save and the profile fetch that follows it, so the topic
        // is checked once both are done.
        new ProfileRequests().setFavouriteTeam(1, "Riverside Rovers", r -> session.updateUserProfile(p -> saved[0] = true, null), null);
        waitFor(() -> saved[0], 10000);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("team1"));
        // The flag is reset so that the next wait measures only the second save.
        saved[0] = false;
        new ProfileRequests().setFavouriteTeam(2, "Northgate United", r -> session.updateUserProfile(p -> saved[0] = true, null), null);
        waitFor(() -> saved[0], 10000);
        topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        assertTrue(topics.contains("team2"));
        // Switching teams drops the old team's topic, so team1 is gone.
        assertFalse(topics.contains("team1"));

        // A party brings its topic and its match's; leaving drops them.
        final PartyConcise[] created = new PartyConcise[1];
        PartyObservables.createPrivateGame(9002).subscribe(party -> {
            created[0] = party;
            SideBarItemsRetriever.DEFAULT.getCurrentParties();
        });
        // Topics are checked only once the party is in MultiplePartiesStorage, which the fetch
        // inside the subscribe brings about.
        waitFor(() -> created[0] != null && MultiplePartiesStorage.DEFAULT.getPartyConcise(created[0].getId()) != null, 10000);
        String party = created[0].getId();
        topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        // A party adds the topic "party" plus its id and the topic "in_match" plus its match id.
        assertTrue(topics.contains("party" + party));
        assertTrue(topics.contains("in_match9002"));
        final boolean[] left = new boolean[1];
        new PartyRequests().leaveParty(party, 9002, 0, r -> left[0] = true, null);
        // Both topics must be gone once the leave request has reported success.
        waitFor(() -> left[0], 10000);
        topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        assertFalse(topics.contains("party" + party));
        assertFalse(topics.contains("in_match9002"));

        // With a screen in front the push becomes an in-app banner, not a notification.
        Banners bus = new Banners();
        EventBus.getDefault().register(bus);
        // setup() takes the activity to resumed, which makes the app count as being in front.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        try {
            // The notification count is taken before the push, so that any new notification from
            // it would show.
            int shown = notifications.size();
            push(Robolectric.buildService(UFLFirebaseMessagingService.class).create().get(),
                    "alert", "Your turn to pick", "party_id", party, "category", "your_turn_to_pick");
            assertEquals(shown, notifications.size());
            assertEquals(1, bus.banners.size());
            // The banner carries the whole RemoteMessage, so its data still holds the category.
            assertEquals("your_turn_to_pick", bus.banners.get(0).getRemoteMessage().getData().get("category"));
        } finally {
            // Taking the activity down puts the app back in the background for later tests, which
            // the first test's opening assertion relies on.
            screen.pause().stop().destroy();
            EventBus.getDefault().unregister(bus);
        }

        // Signing out leaves every topic of the session.
        session.signOut();
        topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        assertFalse(topics.contains("user" + me));
        assertFalse(topics.contains("team2"));
    }
}
