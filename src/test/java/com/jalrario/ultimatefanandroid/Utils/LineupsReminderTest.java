/*
 * Covers the two line-ups reminders. The first test opens the onboarding notification step for a
 * favourite team and flips its switch. It reads the alarm it schedules through ShadowAlarmManager
 * and fires its PendingIntent to check the notification and that the reminder is cleared.
 * onboardingStep rebuilds the activity each time, so the switch reflects what was stored and not
 * leftover view state. The second test shows UFLDialog in line-ups-unavailable mode and presses
 * each button in turn. It then checks that FirebaseFixtureNotificationHelper and the Firebase
 * topic subscriptions agree on whether the match reminder is on.
 */
package com.jalrario.ultimatefanandroid.Utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.PartyAlarmReceiver;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.TeamCrestModel;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.registration.activities.OnboardingNotificationActivity;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.LinkedHashMap;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The line-ups reminder: a local alarm an hour before kick-off of the favourite team's next match, set
 * from the onboarding step, that shows a notification when it goes off; and the push-topic reminder of
 * the line-ups dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LineupsReminderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the system alarm service, looked up once per test instance, through which
     * scheduled alarms are read and removed alarms are seen to be gone.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    private ActivityController<OnboardingNotificationActivity> onboardingStep() {
        // The favourite team is built from a map with an id and a name, the shape the
        // TeamCrestModel constructor reads.
        LinkedHashMap<String, Object> team = new LinkedHashMap<>();
        team.put("id", 1);
        team.put("name", "Riverside Rovers");
        Intent intent = new Intent(context, OnboardingNotificationActivity.class).putExtra("KEY_FAV_TEAM", new TeamCrestModel(team));
        ActivityController<OnboardingNotificationActivity> step = Robolectric.buildActivity(OnboardingNotificationActivity.class, intent).setup();
        // The switch is not shown as soon as setup returns, so the step is only used once it
        // becomes visible.
        waitFor(() -> step.get().findViewById(R.id.onboarding_notification_switch).isShown(), 10000);
        return step;
    }

    @Test
    public void reminderSetOnOnboardingGoesOffAnHourBeforeKickOff() throws Exception {
        AppTestSupport.startServer();
        ActivityController<OnboardingNotificationActivity> step = onboardingStep();
        SwitchCompat reminder = step.get().findViewById(R.id.onboarding_notification_switch);
        UFLButton next = step.get().findViewById(R.id.onboarding_notification_btn);
        assertFalse(reminder.isChecked());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Turning the switch on must schedule exactly one alarm and relabel the button to "Got
        // it".
        reminder.performClick();
        assertEquals("Got it", next.getText().toString());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm's PendingIntent carries the fixture id under key_fixture_id; -1 marks it as
        // missing.
        long match = shadowOf(alarm.operation).getSavedIntent().getLongExtra("key_fixture_id", -1);
        // The kick-off time is read straight from the server's match endpoint through a separate
        // client, so the expected value does not depend on what the app parsed.
        long kickOff = new JSONObject(new AppTestSupport.OtherPhone().get("rest/match/" + match + "/")).getLong("match_time");
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // One hour is 60 × 60 × 1000 = 3,600,000 ms, so a kick-off at 7,200,000 must give a
        // trigger time of 3,600,000.
        assertEquals(kickOff - 60 * 60 * 1000, alarm.triggerAtTime);

        // Coming back to the step shows the reminder as set.
        step.pause().stop().destroy();
        // A fresh activity shows the switch on only if the reminder was stored, not from state
        // kept in the old view.
        step = onboardingStep();
        assertTrue(((SwitchCompat) step.get().findViewById(R.id.onboarding_notification_switch)).isChecked());

        // It goes off: a notification naming both teams, and the reminder is no longer set.
        alarm.operation.send();
        // send() fires the alarm's PendingIntent; idling the main looper lets its handling post
        // the notification, which is read back under id 1.
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // Only the start of the text is checked; what follows the sentence naming both teams is
        // left free.
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).startsWith("Line-ups are in for RIV vs NGU."));
        step.pause().stop().destroy();
        step = onboardingStep();
        reminder = step.get().findViewById(R.id.onboarding_notification_switch);
        // Once the alarm has gone off, the stored reminder is cleared, so a new step shows the
        // switch off.
        assertFalse(reminder.isChecked());

        // Turned on and off again, nothing is left to go off.
        reminder.performClick();
        reminder.performClick();
        assertEquals("Not now", ((UFLButton) step.get().findViewById(R.id.onboarding_notification_btn)).getText().toString());
        // After on then off, the button is back to "Not now" and no alarm remains, so turning it
        // off cancels what turning it on scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
        step.pause().stop().destroy();
    }

    @Test
    public void lineupsDialogKeepsTheMatchTopic() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("lineups_ana");
        FixturesNewRetriever.DEFAULT.updateFixture(9003);
        // The fixture loads into the memory cache asynchronously; it is read only once it is
        // there, since the helper check below takes it.
        waitFor(() -> FixturesNewRetriever.DEFAULT.getFixtureFromMemoryCache(9003) != null, 10000);
        FixtureVM fixture = FixturesNewRetriever.DEFAULT.getFixtureFromMemoryCache(9003);
        // A bare FragmentActivity only gives the dialog a fragment manager to be shown in.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // A one-element array so the callback lambda can write its answer where the loop can read
        // it.
        boolean[] set = new boolean[1];

        // Notify runs first and cancel second, so the cancel pass also proves it turns off the
        // reminder that notify turned on.
        for (int button : new int[]{R.id.view_lineups_unavailable_notifybutton, R.id.view_lineups_unavailable_cancelbutton}) {
            Bundle args = new Bundle();
            args.putInt(UFLDialog.KEY_PRESENTER_TYPE, UFLDialog.PRESENTER_LINEUPS_UNAVAILABLE);
            args.putLong("KEY_FIXTURE_ID", 9003);
            UFLDialog dialog = new UFLDialog();
            dialog.setArguments(args);
            dialog.show(screen.get().getSupportFragmentManager(), "lineups");
            shadowOf(Looper.getMainLooper()).idle();
            // The click is followed by an idle so the dismissal is processed before isAdded is
            // checked.
            dialog.getView().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isAdded());

            // set[0] is read right after this call, so the check relies on the callback having run
            // by the time the call returns.
            new FirebaseFixtureNotificationHelper().isAlarmActiveFor(fixture, active -> set[0] = active);
            assertEquals(button == R.id.view_lineups_unavailable_notifybutton, set[0]);
            // The topic name is "match_lineups" followed by the fixture id, and being subscribed
            // must match what the helper reports.
            assertEquals(set[0], FirebaseMessaging.getInstance().getSubscribedTopics().contains("match_lineups9003"));
        }
        screen.pause().stop().destroy();
    }
}
