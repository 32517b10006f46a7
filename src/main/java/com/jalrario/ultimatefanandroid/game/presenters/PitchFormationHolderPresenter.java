/*
 * Shows one team's pitch formation at a time and lets the user switch between the two teams
 * through filter controls labelled with the teams' short names. init rebuilds both formation view
 * models from the match, requests the team names until the controls have been shown, and fetches
 * the footballer list once and caches it for later calls. Every change pushes only the selected
 * team's formation to the view, and only while the view still has a context. setView must be
 * called before init.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PitchFormationVM;
import com.jalrario.ultimatefanandroid.game.ui.PitchFormationHolder;
import com.jalrario.ultimatefanandroid.game.ui.viewmodel.FilterOptionVM;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class PitchFormationHolderPresenter {

    private static final String TAG = "PitchFormationPresenter";

    private PitchFormationHolder view;
    private PitchFormationVM homeTeamMatchData;
    private PitchFormationVM awayTeamMatchData;
    /**
     * True shows the home team. It is reset to home only until the controls exist, so after that
     * the user's choice is kept across init calls.
     */
    private boolean isCurrentFormationHomeTeam;
    private List<Footballer> footballersInfo;
    /**
     * Set once the team names have arrived and the controls were shown; from then on init neither
     * requests teams again nor resets the selection.
     */
    private boolean controlsInitialized;

    public PitchFormationHolderPresenter() {
    }

    public void setView(PitchFormationHolder view) {
        this.view = view;
    }

    public void init(final Match match) {
        // While controls are not initialized, every init call starts another teams request.
        if (!controlsInitialized) {
            getTeamsInfo(match);
        }
        // Both view models must exist before matchFootballersInfo runs, since it writes the
        // footballer list into each of them.
        retrieveFormationData(match);
        if (footballersInfo != null) {
            matchFootballersInfo();
        } else {
            getFootballersInfo(match.getMatchId());
        }

    }

    private void getFootballersInfo(long optaMatchId) {
        MatchObservables.getFootballersObservable(optaMatchId)
                .subscribe(new Observer<List<Footballer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Footballers request failed", e);
                    }

                    @Override
                    public void onNext(List<Footballer> footballers) {
                        footballersInfo = footballers;
                        matchFootballersInfo();
                    }
                });
    }

    private void matchFootballersInfo() {
        // Both teams share the same footballer list; each view model is handed the full list.
        homeTeamMatchData.setFootballersInfo(footballersInfo);
        awayTeamMatchData.setFootballersInfo(footballersInfo);
        notifyPitchFormationChanged();
    }

    private void retrieveFormationData(final Match match) {
        homeTeamMatchData = new PitchFormationVM(match.getHomeTeamId(), match.getHomeTeamData(), match);
        awayTeamMatchData = new PitchFormationVM(match.getAwayTeamId(), match.getAwayTeamData(), match);
        if (!controlsInitialized) {
            isCurrentFormationHomeTeam = true;
        }
        notifyPitchFormationChanged();
    }

    private void notifyPitchFormationChanged() {
        // A null context is treated as the view being gone, so the update is skipped while the
        // stored data is still kept.
        if (view.getContext() != null) {
            view.onPitchFormationDataChanged(isCurrentFormationHomeTeam ? homeTeamMatchData : awayTeamMatchData);
        }
    }

    private void getTeamsInfo(Match match) {
        MatchObservables.getTeamsObservable(match.getHomeTeamId(), match.getAwayTeamId())
                .subscribe(new Observer<Team[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Teams request failed", e);
                    }

                    @Override
                    public void onNext(Team[] teams) {
                        // If the view has no context, controlsInitialized stays false and the next
                        // init call requests the teams again.
                        if (view.getContext() != null) {
                            controlsInitialized = true;
                            List<FilterOptionVM> filterOptions = new ArrayList<>(2);
                            // filterSelected maps position 0 to the home team; the labels take
                            // teams[0] and teams[1] in the order the response returns them.
                            filterOptions.add(new FilterOptionVM(teams[0].getShortName(), 0));
                            filterOptions.add(new FilterOptionVM(teams[1].getShortName(), 1));
                            view.showControls(filterOptions);
                        }
                    }
                });
    }

    public void filterSelected(int position) {
        // Any position other than 0 selects the away team.
        isCurrentFormationHomeTeam = position == 0;
        notifyPitchFormationChanged();
    }
}
