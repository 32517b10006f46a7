/*
 * Checks analytics delivery end to end by reading back what the test server received from the
 * Mixpanel and Adjust SDKs. received() repeatedly idles the main looper, flushes Mixpanel's buffer
 * and polls the server's record until enough matching entries appear or 15 s pass. The first test
 * follows one user through sign-up, the profile update, a daily fixtures event called twice and
 * sign-out. The second test resumes an activity before sending an Adjust event, then waits for
 * that event's token to appear on the server.
 */
package com.jalrario.ultimatefanandroid.core.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.jalrario.ultimatefanandroid.AdjustEvents;
import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.core.Domain.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user does is reported to Mixpanel under the user's id once signed in: the sign-up, the
 * profile, the fixtures screen at most once a day; after signing out, under an anonymous id again.
 * Adjust's events reach its server while the app is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** What the stand-in has received from Mixpanel of the kind ("track" or "engage") once Mixpanel has sent its queue. */
    private static List<JSONObject> received(String kind, String name, int atLeast) throws Exception {
        // A phone with no session, used only to read the server's record.
        AppTestSupport.OtherPhone reader = new AppTestSupport.OtherPhone();
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round idles the looper so queued work runs, forces Mixpanel to send, and then
            // allows 300 ms for the send before reading.
            shadowOf(Looper.getMainLooper()).idle();
            Analytics.DEFAULT.flushBuffer();
            Thread.sleep(300);
            List<JSONObject> found = new ArrayList<>();
            JSONArray all = new JSONObject(reader.get("stand-in/mixpanel")).getJSONArray("received");
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                // A null name matches any entry of the kind, which is how engage updates are
                // gathered here.
                if (o.getString("kind").equals(kind) && (name == null || name.equals(o.optString("event")))) {
                    found.add(o);
                }
            }
            // The method returns as soon as the count is met; the deadline is checked only after a
            // read, and fail ends the loop by throwing.
            if (found.size() >= atLeast) return found;
            if (System.currentTimeMillis() > end) fail("Mixpanel delivered no " + kind + " " + name);
        }
    }

    @Test
    public void eventsReachMixpanelUnderTheSignedInUser() throws Exception {
        AppTestSupport.startServer();
        Session session = AppTestSupport.signUp("mp_ana");
        String me = session.getUser().getUserId().toString();
        JSONObject signUp = received("track", "Sign_Up", 1).get(0);
        assertEquals("username_email", signUp.getJSONObject("properties").getString("type"));

        boolean profileSet = false;
        for (JSONObject update : received("engage", null, 1)) {
            JSONObject set = update.optJSONObject("$set");
            // profileSet becomes true if any engage update sets this user's email under this
            // user's distinct id.
            profileSet |= me.equals(update.getString("$distinct_id")) && set != null && "mp_ana@example.com".equals(set.optString("$email"));
        }
        assertEquals(true, profileSet);

        // Called twice on the same day, so the second call must send nothing.
        Analytics.DEFAULT.trackFixturesScreenOncePerDay(context);
        Analytics.DEFAULT.trackFixturesScreenOncePerDay(context);
        List<JSONObject> fixtures = received("track", "Fixtures_Screen", 1);
        // Exactly one Fixtures_Screen entry reaches the server, despite the two calls.
        assertEquals(1, fixtures.size());
        assertEquals(me, fixtures.get(0).getJSONObject("properties").getString("distinct_id"));

        session.signOut();
        JSONObject signedOut = received("track", "Signed out", 1).get(0);
        // After sign-out, events are no longer sent under the user's distinct id.
        assertFalse(me.equals(signedOut.getJSONObject("properties").getString("distinct_id")));
    }

    @Test
    public void adjustEventsReachItsServerOnceAnActivityIsInFront() throws Exception {
        AppTestSupport.startServer();
        // setup() takes the activity to resumed, which puts the app in front.
        Robolectric.buildActivity(Activity.class).setup();
        Analytics.sendAdjustEvent(AdjustEvents.Tokens.Fixtures_Screen);

        AppTestSupport.OtherPhone reader = new AppTestSupport.OtherPhone();
        // The wait is 30 s, longer than received() allows, and it matches on the token inside the
        // JSON the server recorded.
        AppTestSupport.waitFor(() -> reader.get("stand-in/adjust").contains("\"event_token\":\"" + AdjustEvents.Tokens.Fixtures_Screen + "\""), 30000);
    }
}
