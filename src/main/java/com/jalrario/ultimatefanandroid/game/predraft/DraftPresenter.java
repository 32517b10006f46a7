/*
 * Presenter that fills the party's draft game list with user profiles and picked-footballer
 * details, then asks the view to redraw. init renders once straight away. It then starts a
 * per-user profile stream and a footballer stream for the party's match. Each result is written
 * into the shared gamesDraft entries, and the view is refreshed again. The view must be set before
 * init, because every refresh calls it.
 */
package com.jalrario.ultimatefanandroid.game.predraft;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.ProfileObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameDraftVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

public class DraftPresenter {
    private DraftView view;
    /**
     * Replaced by the party's own list in init. Profile and footballer results mutate its entries
     * in place.
     */
    private List<GameDraftVM> gamesDraft = new ArrayList<>();

    public void setView(DraftView view) {
        this.view = view;
    }

    public DraftView getView() {
        return view;
    }

    public void init(final PartyVM partyVM) {
        gamesDraft.clear();

        gamesDraft = partyVM.getDraftGames();

        // The first render happens before any network data arrives. Time left is in seconds and is
        // converted to milliseconds, so 45 becomes 45000.
        view.onGamesChanged(gamesDraft, partyVM.getTimeLeftForDraftPick() * 1000L);

        // The set removes duplicates, so each user's profile is fetched once even when that user
        // owns several games.
        Set<Long> userIds = new HashSet<>();
        for (int i = 0; i < gamesDraft.size(); i++) {
            userIds.add(gamesDraft.get(i).getGame().getUserId());
        }

        Observable<ProfileREST> userProfileObs = Observable.from(userIds)
                .flatMap(new Func1<Long, Observable<ProfileREST>>() {
                    @Override
                    public Observable<ProfileREST> call(Long userId) {
                        // A failed fetch for one user becomes an empty stream, so the profiles of
                        // the other users still arrive.
                        return ProfileObservables.getProfile(userId).onErrorResumeNext(Observable.<ProfileREST>empty());
                    }
                })
                .doOnNext(new Action1<ProfileREST>() {
                    @Override
                    public void call(ProfileREST profileREST) {
                        // Each profile is attached to every game of that user, and then the view
                        // is redrawn.
                        matchProfile(profileREST);
                        view.onGamesChanged(gamesDraft, partyVM.getTimeLeftForDraftPick() * 1000L);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e("Couldnt get user profile");
                        FailedAPIResponse error = (FailedAPIResponse) throwable;
                        Timber.e("Error: " + error);
                    }
                });


        // Footballers are fetched by the party's Opta match id, and each list received is matched
        // against the draft picks.
        Observable<List<Footballer>> optaFootballersObs = MatchObservables.getFootballersObservable(partyVM.getOptaMatchId())
                .doOnNext(new Action1<List<Footballer>>() {
                    @Override
                    public void call(List<Footballer> footballers) {
                        matchFootballers(footballers);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e("Couldnt get user footballers");
                    }
                });


        // combineLatest emits only after both streams have produced at least one value, and again
        // after each later value from either stream. Each emission triggers one more redraw on top
        // of the redraws in doOnNext.
        Observable<Void> observable = Observable.combineLatest(userProfileObs, optaFootballersObs, new Func2<ProfileREST, List<Footballer>, Void>() {
            @Override
            public Void call(ProfileREST profileREST, List<Footballer> footballers) {
                view.onGamesChanged(gamesDraft, partyVM.getTimeLeftForDraftPick() * 1000L);
                return null;
            }
        });


        // Subscribing is what starts both fetches. All real work happens in the doOnNext side
        // effects, and errors that reach this observer are dropped.
        observable.subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * Compares every footballer with every draft pick by id. Games without a pick are skipped, and
     * if several games picked the same footballer, each of them receives the info.
     */
    private void matchFootballers(List<Footballer> footballers) {
        for (int i = 0; i < footballers.size(); i++) {
            for (int j = 0; j < gamesDraft.size(); j++) {
                if (gamesDraft.get(j).getFootballerPick() != null && gamesDraft.get(j).getFootballerPick().getFootballerId() == footballers.get(i).getId()) {
                    gamesDraft.get(j).setFootballerInfo(footballers.get(i));
                }
            }
        }
    }

    /**
     * All games belonging to the profile's user get the profile, so a user with two games is
     * updated twice.
     */
    private void matchProfile(ProfileREST profileREST) {
        for (int i = 0; i < gamesDraft.size(); i++) {
            if (gamesDraft.get(i).getGame().getUserId() == profileREST.getUserId().getUserId().longValue()) {
                gamesDraft.get(i).setUserProfile(profileREST);
            }
        }
    }
}
