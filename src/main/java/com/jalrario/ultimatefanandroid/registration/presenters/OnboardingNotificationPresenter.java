/*
 * Reads the user's favorite club or nation from the launching Intent, shows it on the onboarding
 * notification view, and fetches that team's next fixture through an Rx subscription. init must
 * run before extractData, because extractData calls the view directly and then starts the fetch.
 * The fetched fixture is cached so that viewAvailable(true) can push it to a view that was not
 * showing when the data arrived. While the view is marked unavailable, results are stored but not
 * pushed.
 */
package com.jalrario.ultimatefanandroid.registration.presenters;

import android.content.Intent;

import com.jalrario.ultimatefanandroid.core.Domain.TeamCrestModel;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.registration.views.OnboardingNotificationView;

import rx.Observer;

public class OnboardingNotificationPresenter {

    private OnboardingNotificationView view;
    private boolean isViewAvailable;
    private FixtureVM nextFixture;
    private Team favNation;
    private TeamCrestModel favTeam;
    /**
     * Id whose fixtures are fetched; extractData sets it before getFixtures runs.
     */
    private long favTeamId;

    public void init(OnboardingNotificationView view) {
        this.view = view;
    }

    public void extractData(Intent intent) {
        favNation = intent.getParcelableExtra("KEY_FAV_NATION");
        favTeam = intent.getParcelableExtra("KEY_FAV_TEAM");
        if (favTeam == null && favNation == null) {
            // With both extras missing there is no team to look up, so the presenter refuses to
            // start.
            throw new RuntimeException("You must provide either fav team or fav nation or both");
        }

        if (favNation == null) {
            favTeamId = favTeam.getId().getTeamId();
            view.setFavoriteTeam(favTeamId, favTeam.getName());
        } else if (favTeam == null) {
            favTeamId = favNation.getId();
            view.setFavoriteTeam(favTeamId, favNation.getName());
        } else {
            // When both extras are present, the nation's id drives the fixture lookup while the
            // view is given both teams.
            favTeamId = favNation.getId();
            view.setFavoriteTeams(favTeam, favNation);
        }

        getFixtures();
    }

    public FixtureVM getNextFixture() {
        return nextFixture;
    }

    public void getFixtures() {
        MatchObservables.getNextMatchAndTeams(favTeamId).subscribe(new Observer<FixtureVM>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // An error reaches the view only if the view is available at that moment; unlike a
                // fixture, it is not stored for viewAvailable to replay.
                if (isViewAvailable) {
                    view.onFixturesFetchFailed(throwable.getMessage());
                }
            }

            @Override
            public void onNext(FixtureVM fixture) {
                nextFixture = fixture;
                if (isViewAvailable) {
                    view.updateFixtureData(fixture);
                }
            }
        });
    }

    public void viewAvailable(boolean value) {
        this.isViewAvailable = value;
        // Replays the cached fixture when the view becomes available after the fetch has already
        // finished.
        if (nextFixture != null && isViewAvailable) {
            view.updateFixtureData(nextFixture);
        }
    }


}
