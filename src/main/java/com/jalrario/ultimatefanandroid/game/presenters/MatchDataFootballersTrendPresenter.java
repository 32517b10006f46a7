/*
 * Shows footballer trend lists for one match: once its status is after Lineups it loads that
 * match's footballer data, otherwise it loads each team's most recent match and shows points from
 * those instead. init rebuilds the two filter options whenever the match status changes, then
 * starts whichever load fits. notifyViewOnDataChange decides what to show from the stored status
 * and the inherited currentPosition: before FirstHalf, position 0 shows a waiting empty state and
 * other positions show last-match data, and from FirstHalf on the current data is sorted by the
 * comparator for the selected position. getTrendsData serves both paths and builds one entry for
 * each footballer who is active or was subbed out.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.ObjectsCupid;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PlayersTrendVM;
import com.jalrario.ultimatefanandroid.game.ui.viewmodel.FilterOptionVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Shows trends during and after matches.
 * NOTE: before kickoff this view shows other information other then trending footballers.
 */
public class MatchDataFootballersTrendPresenter extends MatchDataTrendPresenter {

    /**
     * The match most recently passed to init, kept even when init returns early.
     */
    protected Match match;
    /**
     * Status at which the filter controls were last built; notifyViewOnDataChange compares it with
     * FirstHalf, so it follows match.getStatus after each init that gets past the context check.
     */
    protected MatchState controlsInitializationState;


    @Override
    protected void notifyViewOnDataChange() {

        // Before kickoff position 0 has no live data, so only position 1 gets a list, the one
        // built from last matches.
        if (controlsInitializationState.isBefore(MatchState.FirstHalf)) {
            if (currentPosition == 0)
                view.showEmptyState(R.string.waiting_for_ko, R.string.trends_empty_state);
            else
                view.onTrendDataChanged(lastMatchTrendData, false);
            return;
        }

        // Sorting mutates currentMatchTrendData in place; the boolean passed to the view is true
        // only for position 0.
        Collections.sort(currentMatchTrendData, currentPosition == 0 ? LAST_10_MINS_COMPARATOR : MATCH_POINTS_COMPARATOR);
        view.onTrendDataChanged(currentMatchTrendData, currentPosition == 0 ? true : false);

    }

    /**
     * The party variant does nothing in this class.
     */
    @Override
    public void init(PartyVM partyVM) {

    }


    @Override
    public void init(final Match match) {

        this.match = match;

        // Resource strings need a context, so without one neither the controls nor any data load
        // happen.
        if (view.getContext() == null)
            return;

        // Controls are rebuilt only on a status change; for example moving from Lineups to a later
        // state switches the second label from last_match_points to match_points.
        if (controlsInitializationState == null || controlsInitializationState != match.getStatus()) {
            controlsInitializationState = match.getStatus();

            List<FilterOptionVM> filters = new ArrayList<>(2);
            filters.add(new FilterOptionVM(view.getContext().getResources().getString(R.string.trending_last_x_minutes, 10), 0));
            filters.add(new FilterOptionVM(view.getContext().getResources().getString(controlsInitializationState.isAfter(MatchState.Lineups) ? R.string.match_points : R.string.last_match_points), 1));

            view.showControls(filters);


            // Before FirstHalf the selector is moved to position 1, since position 0 only shows
            // the empty state there.
            if (controlsInitializationState.isBefore(MatchState.FirstHalf)) {
                view.switchFilterControllerPosition(1);
            }

        }


        if (match.getStatus().isAfter(MatchState.Lineups)) {

            getTrendsData(match, match.getHomeTeamId(), match.getAwayTeamId())
                    .subscribe(new Observer<List<PlayersTrendVM>>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Errors are ignored; currentMatchTrendData keeps its previous value and
                        // the view is not refreshed.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<PlayersTrendVM> playersTrendVMs) {
                            currentMatchTrendData = playersTrendVMs;
                            notifyViewOnDataChange();
                        }
                    });

        } else {

            // Show the empty state if the trending tab is already selected.
            if (currentPosition == 0)
                notifyViewOnDataChange();

            // The match has not started yet, populate last match data.
            Observable.zip(MatchObservables.getLastTeamMatch(match.getHomeTeamId()), MatchObservables.getLastTeamMatch(match.getAwayTeamId()), new Func2<DataResponsePage<Match>, DataResponsePage<Match>, Match[]>() {
                @Override
                public Match[] call(DataResponsePage<Match> homeLastMatchPage, DataResponsePage<Match> awayLastMatchPage) {
                    // Each page contributes its first result, or null when its count is 0.
                    return new Match[]{homeLastMatchPage.getCount() > 0 ? homeLastMatchPage.getResults().get(0) : null, awayLastMatchPage.getCount() > 0 ? awayLastMatchPage.getResults().get(0) : null};
                }
            }).flatMap(new Func1<Match[], Observable<List<PlayersTrendVM>>>() {
                @Override
                public Observable<List<PlayersTrendVM>> call(Match[] match) {
                    // With both last matches found, both trend lists are concatenated, the home
                    // team's last match first.
                    if (match[0] != null && match[1] != null) {
                        return Observable.zip(getTrendsData(match[0], match[0].getHomeTeamId(), match[0].getAwayTeamId()), getTrendsData(match[1], match[1].getHomeTeamId(), match[1].getAwayTeamId()), new Func2<List<PlayersTrendVM>, List<PlayersTrendVM>, List<PlayersTrendVM>>() {
                            @Override
                            public List<PlayersTrendVM> call(List<PlayersTrendVM> homeLastMatchTrends, List<PlayersTrendVM> awayLastMatchTrends) {
                                List<PlayersTrendVM> playersTrendVMs = new ArrayList<>();
                                playersTrendVMs.addAll(homeLastMatchTrends);
                                playersTrendVMs.addAll(awayLastMatchTrends);
                                return playersTrendVMs;
                            }
                        });

                    } else if (match[0] != null) {
                        return getTrendsData(match[0], match[0].getHomeTeamId(), match[0].getAwayTeamId());

                    } else if (match[1] != null) {
                        return getTrendsData(match[1], match[1].getHomeTeamId(), match[1].getAwayTeamId());

                    } else {
                        // With neither found, an empty list is emitted so onNext still runs and
                        // sets lastMatchTrendData to an empty list.
                        return Observable.create(new Observable.OnSubscribe<List<PlayersTrendVM>>() {
                            @Override
                            public void call(Subscriber<? super List<PlayersTrendVM>> subscriber) {
                                subscriber.onNext(new ArrayList<PlayersTrendVM>());
                                subscriber.onCompleted();
                            }
                        });
                    }
                }

            }).subscribe(new Observer<List<PlayersTrendVM>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed load leaves an empty last-match list, shown only when position 1 is
                    // selected.
                    lastMatchTrendData = new ArrayList<>();
                    if (currentPosition == 1)
                        notifyViewOnDataChange();
                }

                @Override
                public void onNext(List<PlayersTrendVM> playersTrendVMs) {

                    // The last matches include footballers from their other teams, so only those
                    // signed to this match's home or away team are kept.
                    lastMatchTrendData = retractRelevantPlayers(playersTrendVMs, match.getHomeTeamId(), match.getAwayTeamId());
                    Collections.sort(lastMatchTrendData, new Comparator<PlayersTrendVM>() {
                        @Override
                        public int compare(PlayersTrendVM lhs, PlayersTrendVM rhs) {
                            // Negating compareTo sorts by points descending; for 8 against 3
                            // compareTo gives 1, negated to -1, so the 8-point footballer comes
                            // first.
                            return (Integer.valueOf(lhs.getFootballerMatchData().getPoints())).compareTo(Integer.valueOf(rhs.getFootballerMatchData().getPoints())) * -1;
                        }
                    });

                    // Notify view.
                    if (currentPosition == 1)
                        notifyViewOnDataChange();
                }
            });

        }
    }

    /**
     * Entries with a null signing are always dropped, as are signings to any team other than the
     * two ids given.
     */
    public List<PlayersTrendVM> retractRelevantPlayers(List<PlayersTrendVM> playersTrendVMs, long homeTeamId, long awayTeamId) {

        List<PlayersTrendVM> relevantVmList = new ArrayList<>();
        for (int i = 0; i < playersTrendVMs.size(); i++) {
            if (playersTrendVMs.get(i).getFootballerSigning() != null && (playersTrendVMs.get(i).getFootballerSigning().getTeamId() == homeTeamId || playersTrendVMs.get(i).getFootballerSigning().getTeamId() == awayTeamId))
                relevantVmList.add(playersTrendVMs.get(i));
        }
        return relevantVmList;
    }

    /**
     * The signing is resolved against the homeTeamId and awayTeamId arguments; every caller here
     * passes the given match's own team ids.
     */
    protected Observable<List<PlayersTrendVM>> getTrendsData(final Match lastMatch, final long homeTeamId, final long awayTeamId) {

        return Observable.zip(MatchObservables.getFootballerMatchDataObservable(lastMatch.getMatchId()), MatchObservables.getFootballersObservable(lastMatch.getMatchId()),
                new Func2<DataResponsePage<FootballerMatchData>, List<Footballer>, List<PlayersTrendVM>>() {
                    @Override
                    public List<PlayersTrendVM> call(DataResponsePage<FootballerMatchData> footballerMatchDataDataResponsePage, List<Footballer> footballers) {
                        List<PlayersTrendVM> playersTrendVMs = new ArrayList<>();
                        List<FootballerMatchData> footballerMatchDatas = footballerMatchDataDataResponsePage.getResults();
                        Footballer footballer;
                        MatchVM matchVm = new MatchVM(lastMatch);
                        for (int i = 0; i < footballerMatchDatas.size(); i++) {

                            // A footballer is kept if active or subbed out, so an inactive one who
                            // was never subbed out gets no entry.
                            if (footballerMatchDatas.get(i).isActive() || matchVm.isFootballerSubbedOut(footballerMatchDatas.get(i).getFootballerId())) {
                                PlayersTrendVM playersTrendVM = new PlayersTrendVM(footballerMatchDatas.get(i));
                                footballer = ObjectsCupid.getFootballerInfo(footballerMatchDatas.get(i).getFootballerId(), footballers);
                                playersTrendVM.setFootballerInfo(footballer);
                                // A null footballer still produces an entry, only with no signing
                                // set on it.
                                if (footballer != null)
                                    playersTrendVM.setFootballerSigning(new FootballerVM(footballer).getFootballerSigning(homeTeamId, awayTeamId));
                                playersTrendVMs.add(playersTrendVM);
                            }
                        }
                        return playersTrendVMs;
                    }

                });
    }
}
