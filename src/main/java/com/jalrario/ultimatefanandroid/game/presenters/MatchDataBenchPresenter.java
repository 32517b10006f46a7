/*
 * Loads a match's per-footballer data and footballer records together, keeps only entries that are
 * not active, and splits them into home and away bench lists by the team id of each footballer's
 * signing. init starts that combined load and, separately, a team load that builds a two-option
 * filter. setView must run before init, because both load callbacks call the view.
 * onFilterSelected switches which list is pushed, with option 0 meaning home and any other id
 * meaning away. The two list fields are cleared and refilled rather than replaced, so the view is
 * always handed the same list instances.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchHighlightType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamMatchHighlight;
import com.jalrario.ultimatefanandroid.core.RestAPI.ObjectsCupid;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerBenchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.game.ui.MatchBenchView;
import com.jalrario.ultimatefanandroid.game.ui.UFLFilterView;
import com.jalrario.ultimatefanandroid.game.ui.viewmodel.FilterOptionVM;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

import timber.log.Timber;

public class MatchDataBenchPresenter implements UFLFilterView.OnFilterSelectedListener {
    /**
     * Set only through setView and dereferenced without a null check in every notify path.
     */
    private MatchBenchView view;

    /**
     * Filled by createFootballersList; notifyViewOnDataChange passes one of these two instances
     * directly to the view.
     */
    private List<FootballerBenchVM> homeFootballerBenchVMs = new ArrayList<>();
    private List<FootballerBenchVM> awayFootballerBenchVMs = new ArrayList<>();

    /**
     * Lets only the first successful load force the home bench as the selection, so later reloads
     * keep whatever filter the user picked.
     */
    private boolean pitchInizialized;
    /**
     * Set only when team data arrives, so a failed team request is retried on the next init.
     */
    private boolean filterInitilized;

    private ArrayList<FilterOptionVM> filterOptions;

    /**
     * Defaults to false, which selects the away list until the first load or a filter selection
     * changes it.
     */
    private boolean isCurrentBenchForHomeTeam;


    public void setView(MatchBenchView view) {
        this.view = view;
    }


    public void init(Match match) {

        // zip pairs the first emission of each request; the combiner fills the lists as a side
        // effect and returns null, and onNext then pushes the selected list.
        Observable.zip(MatchObservables.getFootballerMatchDataObservable(match.getMatchId()), MatchObservables.getFootballersObservable(match.getMatchId()),
                new Func2<DataResponsePage<FootballerMatchData>, List<Footballer>, Void>() {
                    @Override
                    public Void call(DataResponsePage<FootballerMatchData> footballerMatchDataDataResponsePage, List<Footballer> footballers) {

                        createFootballersList(footballerMatchDataDataResponsePage.getResults(), footballers, match);

                        return null;
                    }

                })
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the view is not notified and the lists keep
                        // their previous contents.
                        Timber.e(e, "Error loading bench data. matchId: %d", match.getMatchId());
                    }

                    @Override
                    public void onNext(Void aVoid) {

                        if (!pitchInizialized) {
                            isCurrentBenchForHomeTeam = true;
                            pitchInizialized = true;
                        }

                        notifyViewOnDataChange();
                    }
                });
        // Checked when init is called, so a second init made before the teams arrive starts a
        // second team request.
        if (!filterInitilized) {

            MatchObservables.getTeamsObservable(match.getHomeTeamId(), match.getAwayTeamId())
                    .subscribe(new Observer<Team[]>() {

                        @Override
                        public void onNext(Team[] match) {

                            filterInitilized = true;

                            filterOptions = new ArrayList<>();
                            // Option ids 0 and 1 are the values onFilterSelected reads, 0
                            // selecting the home list; the labels come from positions 0 and 1 of
                            // the teams result.
                            filterOptions.add(new FilterOptionVM(match[0].getShortName(), 0));
                            filterOptions.add(new FilterOptionVM(match[1].getShortName(), 1));

                            view.initilizeFilter(filterOptions);

                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "Error loading teams for bench filter. matchId: %d", match.getMatchId());
                        }
                    });

        }


    }

    private void notifyViewOnDataChange() {
        view.onBenchDataChanged(isCurrentBenchForHomeTeam ? homeFootballerBenchVMs : awayFootballerBenchVMs);
    }


    private void createFootballersList(List<FootballerMatchData> footballerMatchDatas, List<Footballer> footballers, Match match) {

        // Clearing first makes a reload replace the previous benches instead of appending
        // duplicates.
        homeFootballerBenchVMs.clear();
        awayFootballerBenchVMs.clear();

        FootballerBenchVM footballerBenchVM;

        for (int i = 0; i < footballerMatchDatas.size(); i++) {
            // Active entries are skipped, so only inactive footballers reach either list.
            if (footballerMatchDatas.get(i).isActive()) continue;
            footballerBenchVM = new FootballerBenchVM(footballerMatchDatas.get(i));
            // Highlights are filtered per footballer out of the full match highlight list, with a
            // new MatchVM built on each pass.
            footballerBenchVM.setFootballerHighlights(getFootballerHighlights(footballerMatchDatas.get(i).getFootballerId(), new MatchVM(match).getAllMatchDataHighlights()), match);

            Footballer footballerInfo = ObjectsCupid.getFootballerInfo(footballerMatchDatas.get(i).getFootballerId(), footballers);
            footballerBenchVM.setFootballerInfo(footballerInfo);
            FootballerVM footballerVM = new FootballerVM(footballerInfo);
            footballerBenchVM.setFootballerSigning(footballerVM.getFootballerSigning(match));

            // Entries without a signing are logged and left out of both lists; a signing whose
            // team id equals the home id goes home, and any other team id goes away.
            if (footballerBenchVM.getFootballerSigning() == null) {
                Timber.e("Footballer signing not found. Id: %d, matchId: %d", footballerBenchVM.getFootballerId(), match.getMatchId());
            } else if (footballerBenchVM.getFootballerSigning().getTeamId() == match.getHomeTeamId())
                homeFootballerBenchVMs.add(footballerBenchVM);
            else
                awayFootballerBenchVMs.add(footballerBenchVM);
        }
    }

    private List<TeamMatchHighlight> getFootballerHighlights(long footballerId, List<TeamMatchHighlight> highlights) {

        List<TeamMatchHighlight> teamMatchHighlights = new ArrayList<>();

        for (int i = 0; i < highlights.size(); i++) {
            if (isHighlightRelevant(footballerId, highlights.get(i)))
                teamMatchHighlights.add(highlights.get(i));
        }

        return teamMatchHighlights;
    }

    private boolean isHighlightRelevant(long footballerId, TeamMatchHighlight teamMatchHighlight) {

        // SUB_IN matches on the related footballer id, while the card and goal types match on the
        // footballer id; for example a SUB_IN whose footballer id is this player but whose related
        // id is not will be excluded, and any other highlight type is always excluded.
        return (teamMatchHighlight.getType() == MatchHighlightType.SUB_IN && teamMatchHighlight.getRelatedFootballerId() == footballerId
                || ((teamMatchHighlight.getType() == MatchHighlightType.YELLOW_CARD
                || teamMatchHighlight.getType() == MatchHighlightType.RED_CARD
                || teamMatchHighlight.getType() == MatchHighlightType.GOAL
                || teamMatchHighlight.getType() == MatchHighlightType.PENALTY_GOAL
                || teamMatchHighlight.getType() == MatchHighlightType.SECOND_YELLOW_CARD) && teamMatchHighlight.getFootballerId() == footballerId));
    }


    @Override
    public void onFilterSelected(int filterId) {
        // Only id 0 selects the home list; 1 or any other value selects away.
        this.isCurrentBenchForHomeTeam = filterId == 0 ? true : false;

        notifyViewOnDataChange();
    }
}
