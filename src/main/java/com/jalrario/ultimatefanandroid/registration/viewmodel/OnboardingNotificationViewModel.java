/*
 * Binds a fixture to a row view and keeps a reminder switch and a main button in step with whether
 * a local alarm is set for that fixture. updateViewsOnFixtures reads the alarm state once when the
 * fixture is shown, and onReminderChanged applies later toggles. Both set the button label through
 * setMainBtnText, so the label follows the switch. The class holds no state of its own.
 */
package com.jalrario.ultimatefanandroid.registration.viewmodel;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.LocalNotificationHelper;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.home.ui.FixturesListView;
import com.jalrario.ultimatefanandroid.home.ui.RowFixture;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

/**
 * Using a ViewModel class for updating RowFixture view with the correct fixture
 * and then updating the state of the views
 */

public class OnboardingNotificationViewModel {
    public void updateViewsOnFixtures(FixtureVM fixtureVM, RowFixture rowFixture, SwitchCompat reminderSwitch, UFLButton mainButton) {
        rowFixture.setFixture(fixtureVM, false, FixturesListView.LIST_TYPE_DEFAULT);
        // The alarm lookup uses the row view's context, so no separate Context has to be passed
        // in.
        boolean isSwitchOn = LocalNotificationHelper.isAlarmActiveFor(fixtureVM, rowFixture.getContext());
        reminderSwitch.setChecked(isSwitchOn);
        setMainBtnText(mainButton, isSwitchOn);
        // The switch is shown only after its checked state and the button label are set.
        reminderSwitch.setVisibility(View.VISIBLE);
    }

    private void setMainBtnText(UFLButton mainButton, boolean isSwitchOn){
        // A checked switch gives the "got it" label and an unchecked one gives "not now".
        mainButton.setText(isSwitchOn ? R.string.registration_got_it : R.string.onboarding_notifications_not_now);
    }

    public void onReminderChanged(SwitchCompat reminderSwitch, UFLButton mainButton, boolean isChecked) {
        reminderSwitch.setChecked(isChecked);
        setMainBtnText(mainButton, isChecked);
    }
}
