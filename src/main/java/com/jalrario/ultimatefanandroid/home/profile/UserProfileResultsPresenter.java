/*
 * Loads the parties a user played, one page at a time, and shows each as a GameHistoryResultVM
 * through UserProileResultsView. For each page, the list is shown at once. Then, for each item,
 * match and team data are fetched together with zip and merged into the item, and the whole list
 * is shown again after each merge. lastResultsResponsePage holds the paging cursor, and the view
 * is told when no next page remains. setView must come before init, and init before
 * loadPlayedParties, which reads the last page and appends to results.
 */
package com.jalrario.ultimatefanandroid.home.profile;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameHistoryResultVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyObservables;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

public class UserProfileResultsPresenter {
    private UserProileResultsView view;
    private DataResponsePage<PartyExtended> lastResultsResponsePage;
    private List<GameHistoryResultVM> results;
    /**
     * Kept for addResults, which tags appended items with the same user id as the first page.
     */
    private long userId;

    public UserProfileResultsPresenter() {

    }

    public void setView(UserProileResultsView view) {
        this.view = view;
    }
    /**
     * False until the first page arrives, because results is created only then.
     */
    public boolean hasResults() {
        return results!=null;
    }


    public void init(long userId) {
        this.userId = userId;
        getPlayedParties(userId);
    }

    public List<GameHistoryResultVM> getResults() {
        return results;
    }

    private void getPlayedParties(final long userId) {
        this.userId = userId;
        // The inner observable is collected with toList, and the subscriber ignores its values and
        // errors. Updates therefore reach the view only through the showResults calls inside the
        // chain.
        PartyObservables.getPlayedParties(userId).flatMap(new Func1<DataResponsePage<PartyExtended>, Observable<?>>() {
            @Override
            public Observable<List<GameHistoryResultVM>> call(final DataResponsePage<PartyExtended> partyDataResponsePage) {
                onResultsFetched(partyDataResponsePage);
                createInitialResultsList(partyDataResponsePage, userId);
                showResults(results);
                return Observable.from(results).flatMap(new Func1<GameHistoryResultVM, Observable<GameHistoryResultVM>>() {
                    @Override
                    public Observable<GameHistoryResultVM> call(final GameHistoryResultVM gameHistoryResultVM) {
                        // zip pairs the first match with the first teams array, so an item is
                        // merged only after both fetches emit.
                        return Observable.zip(MatchObservables.getMatchObservable(gameHistoryResultVM.getParty().getOptaMatchId()), MatchObservables.getTeamsObservable(gameHistoryResultVM.getParty().getOptaMatchId()),new Func2<Match, Team[], GameHistoryResultVM>() {
                            @Override
                            public GameHistoryResultVM call(Match match, Team[] teams) {
                                mergeData(gameHistoryResultVM, match, teams);
                                showResults(UserProfileResultsPresenter.this.results);

                                return gameHistoryResultVM;
                            }
                        });
                    }
                }).toList();

            }
        }).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    private void mergeData(GameHistoryResultVM gameHistoryResultVM, Match match, Team[] teams) {
        gameHistoryResultVM.setMatch(match);
        gameHistoryResultVM.setTeams(teams);
    }

    public void loadPlayedParties() {
        Timber.d("loadPlayedParties");
        // Precondition: init has already delivered a page; otherwise lastResultsResponsePage is
        // null and this throws NullPointerException.
        PartyObservables.getPlayedParties(lastResultsResponsePage.getNext()).flatMap(new Func1<DataResponsePage<PartyExtended>, Observable<?>>() {
            @Override
            public Observable<?> call(final DataResponsePage<PartyExtended> partyDataResponsePage) {
                onResultsFetched(partyDataResponsePage);
                addResults(partyDataResponsePage.getResults());
                // Iterates over the whole list, earlier pages included, so the match and teams of
                // every item are fetched and merged again.
                return Observable.from(results).flatMap(new Func1<GameHistoryResultVM, Observable<GameHistoryResultVM>>() {
                    @Override
                    public Observable<GameHistoryResultVM> call(final GameHistoryResultVM gameHistoryResultVM) {
                        return Observable.zip(MatchObservables.getMatchObservable(gameHistoryResultVM.getParty().getOptaMatchId()), MatchObservables.getTeamsObservable(gameHistoryResultVM.getParty().getOptaMatchId()),new Func2<Match, Team[], GameHistoryResultVM>() {
                            @Override
                            public GameHistoryResultVM call(Match match, Team[] teams) {
                                mergeData(gameHistoryResultVM, match, teams);
                                showResults(UserProfileResultsPresenter.this.results);
                                return gameHistoryResultVM;
                            }
                        });
                    }
                }).toList();

            }
        }).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "loadPlayedParties failed");
                // Reports completion on failure too, as addResults does on success.
                view.onPartiesLoadMoreComplete();
            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    private void onResultsFetched(DataResponsePage<PartyExtended> partyDataResponsePage) {
        lastResultsResponsePage = partyDataResponsePage;
        // A page with no next link marks the end, while a null page is just stored.
        if(lastResultsResponsePage!=null && lastResultsResponsePage.getNext() == null) {
            view.noMorePlayedParties();
        }
    }

    private void addResults(List<PartyExtended> partyList) {
        for (int i = 0; i < partyList.size(); i++) {
            results.add(new GameHistoryResultVM(partyList.get(i), userId));
        }
        view.onPartiesLoadMoreComplete();
        showResults(results);
    }

    private void createInitialResultsList(DataResponsePage<PartyExtended> partyDataResponsePage, long userid) {
        // Reuses the existing list object when there is one, so references handed out by
        // getResults stay current.
        if(results!=null) {
            results.clear();
        } else {
            results = new ArrayList<>();
        }
        for (int i = 0; i < partyDataResponsePage.getResults().size(); i++) {
            results.add(new GameHistoryResultVM(partyDataResponsePage.getResults().get(i), userid));
        }
    }

    public DataResponsePage getLastResponsePage() {
        return lastResultsResponsePage;
    }

    public void showResults(List<GameHistoryResultVM> results) {
        view.setUserResults(results);
    }
}
