/*
 * Tests OnboardingNotificationActivity, opened with the sign-up presenter and the Riverside Rovers
 * club as extras. Once the club's next match has loaded, the switch and the fixture appear.
 * Turning the switch on and off schedules and cancels an alarm and flips the button between "not
 * now" and "got it". The button then opens the sign-up form, passing on the presenter and the
 * club.
 */
package com.jalrario.ultimatefanandroid.registration.activities;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.TeamCrestModel;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The onboarding step that offers a line-ups reminder for the favourite club's next match. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingNotificationActivityTest {

    @Test
    public void reminderForTheNextMatchIsSetThenTheSignUpFormOpens() {
        AppTestSupport.startServer();
        // The same extras the club picker passes on, so the screen knows the club to look up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnboardingNotificationActivity.class)
                .putExtra(GetInActivity.KEY_PRESENTER, GetInActivity.SIGN_UP_PRESENTER)
                .putExtra(GetInActivity.KEY_FAV_TEAM, SignUpTest.riversideRovers());
        OnboardingNotificationActivity a = Robolectric.buildActivity(OnboardingNotificationActivity.class, intent).setup().get();
        final SwitchCompat reminder = a.findViewById(R.id.onboarding_notification_switch);
        UFLButton next = a.findViewById(R.id.onboarding_notification_btn);
        // The switch shows only once the fixture has come from the server, hence the wait.
        AppTestSupport.waitFor(() -> reminder.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.onboarding_notification_fixture).getVisibility());
        // While the reminder is off, the button offers to skip.
        assertEquals(a.getString(R.string.onboarding_notifications_not_now), next.getText().toString());

        AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        reminder.performClick();
        assertEquals(a.getString(R.string.registration_got_it), next.getText().toString());
        // Turning the reminder on schedules an alarm with AlarmManager right away.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        reminder.performClick();
        assertEquals(a.getString(R.string.onboarding_notifications_not_now), next.getText().toString());
        // Turning it off cancels that alarm, leaving none scheduled.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // The third click leaves the reminder on before moving on.
        reminder.performClick();

        next.performClick();
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GetInActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(GetInActivity.SIGN_UP_PRESENTER, form.getIntExtra(GetInActivity.KEY_PRESENTER, -1));
        TeamCrestModel club = form.getParcelableExtra(GetInActivity.KEY_FAV_TEAM);
        // The club arrives with id 1, the id riversideRovers gives it.
        assertEquals(Long.valueOf(1), club.getId().getTeamId());
    }
}
