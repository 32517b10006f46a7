/*
 * Shows the favourite team, or a team and a nation, together with the next fixture, and sets a
 * local alarm when the reminder switch is toggled. The presenter gets this view and the launch
 * intent, then calls back: setFavoriteTeam or setFavoriteTeams for the crests, and
 * updateFixtureData or onFixturesFetchFailed for the fixture. The view model puts each fixture's
 * state onto the row, the switch and the main button, and reacts to toggles. onResume and onPause
 * tell the presenter when the screen is shown.
 */
package com.jalrario.ultimatefanandroid.registration.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.LocalNotificationHelper;
import com.jalrario.ultimatefanandroid.core.Domain.TeamCrestModel;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.home.ui.RowFixture;
import com.jalrario.ultimatefanandroid.registration.presenters.OnboardingNotificationPresenter;
import com.jalrario.ultimatefanandroid.registration.viewmodel.OnboardingNotificationViewModel;
import com.jalrario.ultimatefanandroid.registration.views.OnboardingNotificationView;
import com.jalrario.ultimatefanandroid.ui.TeamCrest;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import timber.log.Timber;

/**
 * Onboarding step after the favourite team: shows the next match of the chosen team or nation and
 * offers a local reminder for its line-ups. The main button goes on to the sign-up form with the
 * same extras (presenter choice, favourite team and nation).
 */
public class OnboardingNotificationActivity extends OnboardingBaseActivity implements OnboardingNotificationView {

    /**
     * Created in onCreate and told in onResume and onPause whether the screen is shown.
     */
    private OnboardingNotificationPresenter presenter;
    /**
     * Fills the fixture row, switch and main button from a fixture, and updates the switch and
     * button when the user toggles.
     */
    private OnboardingNotificationViewModel viewModel;

    private TeamCrest favoriteTeamCrest;
    private TeamCrest favoriteNationCrest;
    private RowFixture rowFixture;
    private SwitchCompat reminderSwitch;
    private UFLButton mainButton;
    /**
     * The progress view is hidden by both fixture callbacks, so it stays up until the presenter
     * answers.
     */
    private View progress;
    private TextView fixtureError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_notification);
        // This must run before the listeners below, since mainButton and the other view fields are
        // null until it has.
        assignViews();

        Toolbar toolbar = (Toolbar) findViewById(R.id.onboarding_notification_toolbar);
        setSupportActionBar(toolbar);
        // The action bar is the toolbar set on the line above, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setActionBarTitle(getString(R.string.onboarding_notifications_title));

        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignUp();
            }
        });

        viewModel = new OnboardingNotificationViewModel();
        presenter = new OnboardingNotificationPresenter();
        // init must come before extractData, which already calls the view.
        presenter.init(this);
        presenter.extractData(getIntent());
    }

    private void assignViews() {
        favoriteTeamCrest = (TeamCrest) findViewById(R.id.onboarding_notification_team_crest);
        favoriteNationCrest = (TeamCrest) findViewById(R.id.onboarding_notification_nation_crest);
        rowFixture = (RowFixture) findViewById(R.id.onboarding_notification_fixture);
        reminderSwitch = (SwitchCompat) findViewById(R.id.onboarding_notification_switch);
        mainButton = (UFLButton) findViewById(R.id.onboarding_notification_btn);
        progress = findViewById(R.id.onboarding_notification_progress);
        fixtureError = (TextView) findViewById(R.id.onboarding_notification_error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is told the view is available only between onResume and onPause.
        presenter.viewAvailable(true);
    }

    @Override
    protected void onPause() {
        // This is done before super.onPause so the presenter stops treating the view as shown
        // before it is paused.
        presenter.viewAvailable(false);
        super.onPause();
    }

    private void startSignUp() {
        Intent intent = new Intent(this, GetInActivity.class);
        // Carries WhichPresenterToUse=1 and the favourites from the team picker.
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    @Override
    public void setFavoriteTeam(long favoriteTeamId, String favoriteTeamName) {
        // With only a team, the nation crest is hidden, so a crest left from an earlier call does
        // not stay.
        favoriteTeamCrest.setTeam(favoriteTeamName, new TeamId(favoriteTeamId));
        favoriteTeamCrest.setVisibility(View.VISIBLE);
        favoriteNationCrest.setVisibility(View.GONE);
    }

    @Override
    public void setFavoriteTeams(TeamCrestModel crestModel, Team team) {
        favoriteTeamCrest.setTeam(crestModel.getName(), crestModel.getId());
        // The nation's id is wrapped in a TeamId, as the team's id is in setFavoriteTeam.
        favoriteNationCrest.setTeam(team.getName(), new TeamId(team.getId()));
        favoriteTeamCrest.setVisibility(View.VISIBLE);
        favoriteNationCrest.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateFixtureData(final FixtureVM fixtureVM) {
        progress.setVisibility(View.GONE);
        fixtureError.setVisibility(View.GONE);
        rowFixture.setVisibility(View.VISIBLE);
        // The listener is dropped while the saved state is applied, so that only the user's
        // toggles change the alarm.
        reminderSwitch.setOnCheckedChangeListener(null);
        viewModel.updateViewsOnFixtures(fixtureVM, rowFixture, reminderSwitch, mainButton);
        // Each update replaces the listener, so toggles act on the most recent fixture, which the
        // listener captures through the final parameter.
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewModel.onReminderChanged(reminderSwitch, mainButton, isChecked);
                // Checking the switch sets the alarm for this fixture, and unchecking it passes
                // false for the same fixture.
                LocalNotificationHelper.setAlarmFor(fixtureVM, isChecked, OnboardingNotificationActivity.this);
            }
        });
    }

    @Override
    public void onFixturesFetchFailed(String error) {
        Timber.e("Next match not loaded: %s", error);
        progress.setVisibility(View.GONE);
        // The row and switch are hidden, so no reminder can be set for a fixture that did not
        // load. The main button stays usable, so sign-up can go on.
        rowFixture.setVisibility(View.GONE);
        reminderSwitch.setVisibility(View.GONE);
        fixtureError.setVisibility(View.VISIBLE);
    }
}
