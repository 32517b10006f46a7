/*
 * Lets the user pick a favourite club crest or national team from a tabbed pager, then either
 * saves the choice to the profile or moves registration onto its next screen. onCreate reads
 * intent extras and a settings flag to fix the mode and which list to load, builds the pager
 * adapter, then fetches crests or nations asynchronously into that adapter. Clicks reported back
 * by the adapter toggle selectedTeam or selectedNation, and the next-button container is shown
 * only while one is selected. Outside registration, a save goes to the server, the cached profile
 * is invalidated and refreshed, and the activity finishes with RESULT_OK.
 */
package com.jalrario.ultimatefanandroid.registration.activities;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrario.ultimatefanandroid.BaseActivity;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.TeamCrestModel;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.NewTeamsResponse;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.SettingsProvider;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.registration.adapters.PickFavoriteTeamAdapter;
import com.jalrario.ultimatefanandroid.registration.adapters.PickFavoriteTeamPagerAdapter;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import io.karim.MaterialTabs;

import java.util.List;

import timber.log.Timber;

/**
 * Activity for choosing favourite team or nation
 */
public class PickFavoriteTeamActivity extends BaseActivity implements PickFavoriteTeamAdapter.OnTeamClickedListener {

    /**
     * Intent extra keys; FIST_CHOSEN_TEAM carries the nation picked in the first onboarding step,
     * and its presence is what marks this launch as the second step.
     */
    public static final String KEY_REGISTRATION_FLOW = "IsThisInRegistrationFlow";
    public static final String KEY_CHANGE_FAV_COUNTRY = "isChangeFavCountry";
    public static final String FIST_CHOSEN_TEAM = "first_step_chosen_nation";


    @BindView(R.id.signup_pick_view_pager)
    ViewPager viewPager;
    @BindView(R.id.signup_pick_tabs)
    MaterialTabs tabsView;
    @BindView(R.id.signup_pick_btn)
    UFLButton btnNext;
    @BindView(R.id.signup_pick_btn_container)
    View btnContainer;
    @BindView(R.id.my_awesome_toolbar)
    Toolbar toolbar;
    private PickFavoriteTeamPagerAdapter pickTeamAdapter;

    /**
     * Current selections, toggled by the click callbacks; either may be null, and both are
     * forwarded to the onboarding screen.
     */
    private TeamCrestModel selectedTeam;
    private Team selectedNation;
    /**
     * When true the nations list is loaded and saved instead of club crests.
     */
    private boolean isPickCountry;
    private boolean registrationFlow;
    private boolean isSecondStep;
    private boolean isTwoStepsChoosingTeamsOnBoarding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registrationFlow = getIntent().getBooleanExtra(KEY_REGISTRATION_FLOW, false);
        isPickCountry = getIntent().getBooleanExtra(KEY_CHANGE_FAV_COUNTRY, false);
        isTwoStepsChoosingTeamsOnBoarding = SettingsProvider.getInstance().isTwoStepsChoosingTeamsOnBoarding();
        selectedNation = getIntent().getParcelableExtra(FIST_CHOSEN_TEAM);
        // A second-step launch is recognised only by a non-null nation extra.
        isSecondStep = selectedNation != null;

        setContentView(R.layout.activity_signup_pick_team);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setActionBarTitle(getString(R.string.label_choose_fav_team));
        // Outside registration the button reads "select". In a registration first step the
        // two-step setting overrides the extra, so nations come first only when two-step
        // onboarding is on; a second step keeps the extra, which openSecondStepInChoosingTeam
        // never sets, so crests load.
        if (!registrationFlow) {
            btnNext.setText(R.string.select);
        } else if (!isSecondStep) {
            this.isPickCountry = isTwoStepsChoosingTeamsOnBoarding;
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing example: registrationFlow true, two-step on, no nation extra gives false
                // for both halves here and for the next test, so the else branch reopens this
                // activity for the second step; in that relaunch isSecondStep is true and the
                // button goes to onboarding notifications.
                if ((registrationFlow & !isTwoStepsChoosingTeamsOnBoarding) ||
                        (isTwoStepsChoosingTeamsOnBoarding && isSecondStep)) {
                    startOnboardingNotificationActivity();
                } else if (!registrationFlow) {
                    setFavoriteTeam();
                } else {
                    openSecondStepInChoosingTeam();
                }
            }
        });

        // The key is marked before the event is sent, so the event goes out only while
        // isFirstTimeOf still reports true.
        if (PreferencesManager.isFirstTimeOf(this, "pick_fav_team")) {
            PreferencesManager.setIsFirstTimeOf(this, "pick_fav_team");
            Analytics.sendAdjustEvent("rs1hyi");
        }

        // Creates the adapter that the load callbacks below write into, so it has to run before
        // either load starts.
        setupViewPager();

        if (!isPickCountry)
            loadCrests();
        else
            loadNations();
    }

    /**
     * Relaunches this same activity with the chosen nation and the registration flag, which makes
     * the new instance run as the second step and load crests.
     */
    private void openSecondStepInChoosingTeam() {
        Intent intent = new Intent(this, PickFavoriteTeamActivity.class);
        intent.putExtra(FIST_CHOSEN_TEAM, selectedNation);
        intent.putExtra(KEY_REGISTRATION_FLOW, true);
        startActivity(intent);
    }

    /**
     * Sends whichever selection matches the current mode, so that selection must be non-null; the
     * click handlers show the button container only while it is set.
     */
    private void setFavoriteTeam() {
        if (isPickCountry)
            new ProfileRequests().setFavouriteNationTeam(selectedNation.getId(), new ResponseListener<SuccessAPIResponse>() {
                @Override
                public void onResponse(SuccessAPIResponse response) {
                    onSuccessfulFavTeamChange(response);
                }
            }, new ErrorResponseListener() {
                @Override
                public void onErrorResponse(FailedAPIResponse response) {
                    Timber.e(response.getCause(), "Failed to set Fav nation");
                    CustomAlertView.makeToast(PickFavoriteTeamActivity.this, response.getMessage());
                }
            });
        else
            new ProfileRequests().setFavouriteTeam(selectedTeam.getId().getTeamId(), selectedTeam.getName(), new ResponseListener<SuccessAPIResponse>() {
                @Override
                public void onResponse(SuccessAPIResponse response) {
                    onSuccessfulFavTeamChange(response);
                }
            }, new ErrorResponseListener() {
                @Override
                public void onErrorResponse(FailedAPIResponse response) {
                    Timber.e(response.getCause(), "Failed to set Fav team");
                    CustomAlertView.makeToast(PickFavoriteTeamActivity.this, response.getMessage());
                }
            });
    }

    /**
     * Invalidates the cached profile for the active user, then refetches it; both the success and
     * the error callback finish with RESULT_OK, so the caller sees success even if the refresh
     * fails.
     */
    private void onSuccessfulFavTeamChange(SuccessAPIResponse response) {
        ProfileRequests.invalidateUserProfile(Session.getActiveSession().getUser().getUserId().getUserId());
        Session.getActiveSession().updateUserProfile(new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ProfileREST> response) {
                sendResult(true);
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                sendResult(true);
                Timber.e(response.getCause(), "Failed to update user profile");
            }
        });
    }

    private void sendResult(boolean result) {
        // Returns the launching intent as result data before closing.
        setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.DEFAULT.trackScreen("Pick_Team");
    }

    /**
     * Hands both selections to the onboarding screen, where either may be null; on Lollipop and
     * later the next button is shared with it as the "ufl_button" transition element.
     */
    private void startOnboardingNotificationActivity() {
        Intent intent = new Intent(this, OnboardingNotificationActivity.class);
        intent.putExtra("WhichPresenterToUse", GetInActivity.SIGN_UP_PRESENTER);
        intent.putExtra("KEY_FAV_TEAM", selectedTeam);
        intent.putExtra("KEY_FAV_NATION", selectedNation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(PickFavoriteTeamActivity.this, btnNext, "ufl_button");
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    private void setupViewPager() {
        pickTeamAdapter = new PickFavoriteTeamPagerAdapter(this);

        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pickTeamAdapter);

        tabsView.setViewPager(viewPager);
    }

    @Override
    public void showProgress(boolean show) {
        if (show)
            hideKeyboard();
    }

    private void loadCrests() {

        new ProfileRequests().teamCrests(new ResponseListener<SuccessAPIResponseWithData<List<TeamCrestModel>>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<List<TeamCrestModel>> response) {
                // Passing this activity as listener routes crest clicks back to
                // onTeamClickedListener.
                pickTeamAdapter.setTeams(response.getData(), PickFavoriteTeamActivity.this);
                pickTeamAdapter.notifyDataSetChanged();
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                Timber.e("Failed to load crests: " + response);
            }
        });
    }

    @Override
    public void onTeamClickedListener(TeamCrestModel teamCrestModel) {
        // Clicking the selected crest again clears it: with crest A selected, a click on A sets
        // null and hides the button, while a click on B replaces A with B.
        if (this.selectedTeam != null && this.selectedTeam.getId().equals(teamCrestModel.getId()))
            this.selectedTeam = null;
        else
            this.selectedTeam = teamCrestModel;

        // The adapter gets the new selection, possibly null, so it can update the shown pages.
        pickTeamAdapter.teamSelected(viewPager, selectedTeam);
        btnContainer.setVisibility(this.selectedTeam != null ? View.VISIBLE : View.GONE);
    }


    private void loadNations() {
        // The nation list comes from the results of the teams response requested with the true
        // flag.
        new ProfileRequests().getTeams(true, new ResponseListener<SuccessAPIResponseWithData<NewTeamsResponse>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<NewTeamsResponse> response) {
                pickTeamAdapter.setNations(response.getData().getResults(), PickFavoriteTeamActivity.this);
                pickTeamAdapter.notifyDataSetChanged();
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                Timber.e(response.getCause(), "Failed to load nations: ");
            }
        });
    }

    @Override
    public void onNationClickedListener(Team selectedNation) {
        // Same toggle as for crests, matching nations by id.
        if (this.selectedNation != null && this.selectedNation.getId() == selectedNation.getId())
            this.selectedNation = null;
        else
            this.selectedNation = selectedNation;

        pickTeamAdapter.teamSelected(viewPager, this.selectedNation);
        btnContainer.setVisibility(this.selectedNation != null ? View.VISIBLE : View.GONE);
    }
}
