/*
 * Loads a game's data and turns it into a sorted feed for a GameFeedView. init shows progress,
 * then zips three sources: the action types, the match, and a combineLatest of both picks' actions
 * with the game's footballers. When they arrive, the zip function stores the results in fields and
 * calls feedDataChanged. That method rebuilds feedItems from both teams' actions, the power-ups
 * and the substitution summaries, sorts them newest first and passes the list to the view.
 * Progress is hidden on success and on any error. Only FailedAPIResponse errors are logged.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.ActionType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerPickAction;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPowerUp;
import com.jalrario.ultimatefanandroid.core.RestAPI.ObjectsCupid;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ActionTypeVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedActionItemVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedItemVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedPowerUpItemVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedSubSummaryItemVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func3;

import timber.log.Timber;

public class GameFeedPresenter {

    private final GameFeedView gameFeedView;
    /**
     * Holds two lists indexed by team, 0 and 1. The combineLatest function fills them and
     * transformData reads them.
     */
    private List<FootballerPickAction> footballerActions[] = new ArrayList[2];
    private List<PartyFootballerPowerUp> powerUps;
    private List<PartyFootballerPick> subSummaries;
    private ActionTypeVM actionTypes;

    private List<GameFeedItemVM> feedItems = new ArrayList<>();
    private List<Footballer> footballerInfo;
    public Match match;

    public GameFeedPresenter(GameFeedView gameFeedView) {
        this.gameFeedView = gameFeedView;
    }

    /**
     * footballerPicks needs at least two entries, and their positions 0 and 1 become the team
     * indexes. powerUps must not be null, because transformPowerUpsData iterates it without a
     * check. subSummaries may be null or empty.
     */
    public void init(final PartyFootballerPick footballerPicks[], List<PartyFootballerPowerUp> powerUps, List<PartyFootballerPick> subSummaries, final long gameId) {
        this.powerUps = powerUps;
        this.subSummaries = subSummaries;
        gameFeedView.showFeedProgress(true);
        Observable<List<ActionType>> actionTypeObs = new PartyRequests().getActionTypesObservable();

        // zip pairs the first value from each source, so the feed is built only after the action
        // types, the match and the combined pick data have all arrived. If any source fails,
        // onError runs instead.
        Observable
                .zip(actionTypeObs, MatchObservables.getMatchObservable(gameId),
                     Observable
                             .combineLatest(getFoorballerPickActions(footballerPicks[0], 0),
                                            getFoorballerPickActions(footballerPicks[1], 1),
                                            MatchObservables.getFootballersObservable(gameId),
                                            new Func3<List<FootballerPickAction>, List<FootballerPickAction>, List<Footballer>, List<FootballerPickAction>[]>() {
                                                @Override
                                                public List<FootballerPickAction>[] call(List<FootballerPickAction> firstPickActions, List<FootballerPickAction> secondPickActions, List<Footballer> footballers) {
                                                    // The lists are stored in fields before being
                                                    // returned, because feedDataChanged reads the fields
                                                    // rather than the zip arguments.
                                                    footballerActions[0] = firstPickActions;
                                                    footballerActions[1] = secondPickActions;
                                                    footballerInfo = footballers;
                                                    return footballerActions;
                                                }
                                            }),
                     new Func3<List<ActionType>, Match, List<FootballerPickAction>[], Void>() {
                         @Override
                         public Void call(List<ActionType> actionTypesList, Match m, List<FootballerPickAction>[] flist) {
                             // actionTypes and match are set before feedDataChanged, because
                             // transformData and transformSubsSummaryData read both.
                             actionTypes = new ActionTypeVM(actionTypesList);
                             match = m;
                             feedDataChanged();
                             gameFeedView.showFeedProgress(false);
                             return null;
                         }
                     }
                )
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Other error types are not logged here, but they still reach the progress
                        // reset below.
                        if (e instanceof FailedAPIResponse) {
                            FailedAPIResponse f = (FailedAPIResponse) e;
                            // Logs a GameFeedException whose message is the status code and API
                            // method, for example "404 on someMethod".
                            Timber.e(new GameFeedException(f.getStatusCode() + " on " + f.getAPIMethod()), e.getMessage());
                        }
                        gameFeedView.showFeedProgress(false);
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });


    }

    /**
     * Wraps the callback-based request in an Observable. It emits the pick's action list once and
     * completes, or it emits the FailedAPIResponse as an error. The request is made when the
     * Observable is subscribed to.
     */
    private Observable<List<FootballerPickAction>> getFoorballerPickActions(final PartyFootballerPick currentFootballerPick, int teamIndex) {

        Observable<List<FootballerPickAction>> obs = Observable.create(new Observable.OnSubscribe<List<FootballerPickAction>>() {
            @Override
            public void call(final Subscriber<? super List<FootballerPickAction>> subscriber) {
                new PartyRequests().getFootballerPickActions(currentFootballerPick.getId(), new ResponseListener<SuccessAPIResponseWithData<List<FootballerPickAction>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<List<FootballerPickAction>> response) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse error) {
                        subscriber.onError(error);
                    }
                });
            }
        });
        return obs;
    }

    private void feedDataChanged() {
        // Clearing first makes each call a full rebuild rather than appending to earlier items.
        feedItems.clear();
        transformData(footballerActions[0], 0);
        transformData(footballerActions[1], 1);
        transformPowerUpsData();
        transformSubsSummaryData();

        sortData();
        gameFeedView.onFootballerActionsChanged(feedItems);
    }

    private void transformSubsSummaryData() {
        // A summary item cannot be built without the match. Footballer details are attached only
        // when the footballer list has loaded.
        if (subSummaries != null && !subSummaries.isEmpty() && match != null) {
            for (int i = 0; i < subSummaries.size(); i++) {
                GameFeedSubSummaryItemVM item = new GameFeedSubSummaryItemVM(subSummaries.get(i), match);
                if (footballerInfo != null)
                    item.setFootballerInfo(ObjectsCupid.getFootballerInfo(subSummaries.get(i).getFootballerId(), footballerInfo));
                feedItems.add(item);
            }
        }
    }

    private void sortData() {
        Collections.sort(feedItems, new Comparator<GameFeedItemVM>() {
            @Override
            public int compare(GameFeedItemVM lhs, GameFeedItemVM rhs) {
                DateTime lhsDate = lhs.getCreated();
                DateTime rhsDate = rhs.getCreated();
                // A missing created date becomes Long.MAX_VALUE, so such items sort to the top.
                // Example: dates of 2000 ms, 1000 ms and null sort as null, 2000, 1000.
                long lCreated = lhsDate != null ? lhsDate.getMillis() : Long.MAX_VALUE;
                long rCreated = rhsDate != null ? rhsDate.getMillis() : Long.MAX_VALUE;
                // The comparison is reversed so that later items come first: when lhs is newer, -1
                // places it before rhs.
                if (lCreated > rCreated)
                    return -1;
                else if (lCreated < rCreated)
                    return 1;
                else
                    return 0;
            }
        });
    }

    private void transformPowerUpsData() {
        for (int i = 0; i < powerUps.size(); i++) {
            // Each power-up always yields a start item (false). It yields a second, end item
            // (true) once its end time has passed. A power-up that ended an hour ago therefore
            // appears twice, and one still running appears once.
            feedItems.add(new GameFeedPowerUpItemVM(powerUps.get(i), false));
            if (powerUps.get(i).getEnded() != null && powerUps.get(i).getEnded().isBeforeNow())
                feedItems.add(new GameFeedPowerUpItemVM(powerUps.get(i), true));
        }
    }

    private void transformData(List<FootballerPickAction> actions, int team) {
        // A team whose actions have not loaded adds nothing.
        if (actions == null)
            return;

        for (int i = 0; i < actions.size(); i++) {
            // Each action item records its team index and the ActionType matched from its type id,
            // which needs actionTypes to be set.
            feedItems.add(new GameFeedActionItemVM(actions.get(i), team, actionTypes.getActionType(actions.get(i).getActionTypeId()), match));
        }

    }

    public interface GameFeedView {

        void onFootballerActionsChanged(List<GameFeedItemVM> feedItems);

        void showFeedProgress(boolean show);
    }

    private class GameFeedException extends Exception {
        public GameFeedException(String s) {
            super(s);
        }
    }

}
