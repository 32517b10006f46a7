/*
 * Checks the notification settings screen of HomeActivity against the server the tests start. A
 * user is signed up through AppTestSupport, and prefs may be changed first through
 * NotificationsRequests. The activity is then built with Robolectric, settings opened from the
 * menu and the notification center entry clicked. Every click is followed by idling the main
 * looper, so the UI work it posts runs before anything is asserted. serverPrefs reads the prefs
 * back from the server to prove the save sent them. The second test recreates the activity on that
 * screen to check its switches and save button still respond.
 */
package com.jalrario.ultimatefanandroid.home.notificationCenter;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.NotificationPref;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.NotificationsRequests;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.ui.presenters.MultiplePartiesPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notification preferences: read from the server, changed on the pages, saved together in one request. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    /**
     * Sends the request, then polls until the callback has filled the map. Errors are ignored, so
     * a failing request, or one returning no prefs, shows up as waitFor timing out.
     */
    private static Map<String, Boolean> serverPrefs() {
        Map<String, Boolean> prefs = new HashMap<>();
        new NotificationsRequests().getUserNotificationsPrefs(response -> {
            // Maps each pref's identifier to its value, e.g. "push__goal" to true.
            for (NotificationPref p : response.getData().getResults()) prefs.put(p.getIdentifier(), p.getValue());
        }, error -> { });
        waitFor(() -> !prefs.isEmpty(), 10000);
        return prefs;
    }

    /**
     * Clicks the view with that id, then runs all pending main-looper work so its effects are
     * visible at once.
     */
    private static void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesShowTheServersPrefsAndSaveTogether() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("nora");
        // Goal alerts were turned off before, on another phone.
        JsonObject off = new JsonObject();
        off.addProperty("push__goal", false);
        // A one-element array, because the lambda may only capture an effectively final local but
        // has to set the flag.
        boolean[] done = new boolean[1];
        new NotificationsRequests().changeUserNotificationsPrefs(off, r -> done[0] = true, e -> { });
        waitFor(() -> done[0], 10000);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The app must have loaded the prefs locally before the screen opens, or the switches
        // would not reflect the server's values.
        waitFor(() -> PreferencesManager.isUserNotificationsPrefsLoaded(home), 10000);
        home.onMenuItemClicked(MultiplePartiesPresenter.MENU_SETTINGS);
        shadowOf(Looper.getMainLooper()).idle();
        click(home, R.id.settings_notification_center);
        assertEquals("Notifications", home.getSupportActionBar().getTitle());
        // Goal is off, as changed on the server beforehand; kick-off keeps its default of on.
        assertFalse(((SwitchCompat) home.findViewById(R.id.push__goal)).isChecked());
        assertTrue(((SwitchCompat) home.findViewById(R.id.push__kick_off)).isChecked());
        View save = home.findViewById(R.id.save);
        // Save stays hidden while every switch matches the loaded values.
        assertEquals(View.GONE, save.getVisibility());

        // A switch flipped back and forth leaves nothing to save.
        click(home, R.id.push_live_draft);
        // Save shows as soon as one switch differs, and flipping kick-off twice keeps it shown
        // since live draft still differs.
        assertEquals(View.VISIBLE, save.getVisibility());
        click(home, R.id.push__kick_off);
        click(home, R.id.push__kick_off);
        assertEquals(View.VISIBLE, save.getVisibility());
        click(home, R.id.push_live_draft);
        // Live draft back to its loaded value leaves nothing changed, so save hides again.
        assertEquals(View.GONE, save.getVisibility());

        // Live draft goes from on to off and goal from off to on before saving.
        click(home, R.id.push_live_draft);
        click(home, R.id.push__goal);
        click(home, R.id.save);
        // Save hides once the request has finished.
        waitFor(() -> save.getVisibility() == View.GONE, 10000);
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());

        Map<String, Boolean> prefs = serverPrefs();
        assertFalse(prefs.get("push__live_draft"));
        assertTrue(prefs.get("push__goal"));
        assertTrue(prefs.get("push__kick_off"));
        // Each default passed is the opposite of the expected value, so a value never stored
        // locally fails the check.
        assertFalse(PreferencesManager.getNotificationPref(home, "push__live_draft", true));
        assertTrue(PreferencesManager.getNotificationPref(home, "push__goal", false));
        // Turning goal on also subscribes the device to the Firebase topic of the same name.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("push__goal"));
    }

    @Test
    public void switchesStillWorkAfterThePhoneTurns() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("olga");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().onMenuItemClicked(MultiplePartiesPresenter.MENU_SETTINGS);
        shadowOf(Looper.getMainLooper()).idle();
        click(controller.get(), R.id.settings_notification_center);
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Turning the phone rebuilds the screen; the system brings the pages back itself.
        HomeActivity home = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Notifications", home.getSupportActionBar().getTitle());
        click(home, R.id.push__goal);
        click(home, R.id.push__new_chat_msg);
        assertEquals(View.VISIBLE, home.findViewById(R.id.save).getVisibility());
        // Closes the activity through the controller before the next test.
        AppTestSupport.close(controller);
    }
}
