/*
 * Loads a match and each footballer's match data for the party's match, then hands the view the
 * active footballers that are not currently picked in the party. getFootballers zips two requests.
 * The zip function rebuilds the list, stores the match and notifies the view. flatMap then fetches
 * the full footballer models, and these are attached to the listed entries by id before a second
 * notify. init and updateFootballers both store the party and rerun the whole chain, so each load
 * reaches the view twice: first without footballer info, then with it.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerMatchDataVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.game.ui.TradePartialView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;

public class TradePartialViewPresenter {

    private TradePartialView view;
    /**
     * Rebuilt in place on each load and handed to the view by reference; entries get their
     * footballer info only after the last request returns.
     */
    private List<FootballerMatchDataVM> footballers = new ArrayList<>();
    public Match match;
    private PartyVM party;

    public void setView(TradePartialView view) {
        this.view = view;
    }

    public void init(final PartyVM party) {
        this.party = party;
        getFootballers(party);
    }

    private void getFootballers(final PartyVM partyVM) {
        final long optaMatchId = partyVM.getOptaMatchId();

        Observable.zip(MatchObservables.getMatchObservable(optaMatchId),
                MatchObservables.getFootballerMatchDataObservable(optaMatchId),
                new Func2<Match, DataResponsePage<FootballerMatchData>, Void>() {
                    @Override
                    public Void call(Match match, DataResponsePage<FootballerMatchData> footballerMatchDataDataResponsePage) {
                        // Cleared first so a rerun from updateFootballers replaces the previous
                        // list rather than adding to it.
                        footballers.clear();
                        for (int i = 0; i < footballerMatchDataDataResponsePage.getResults().size(); i++) {
                            // An entry is kept only if it is active and its footballer id is not
                            // currently picked in the party, so picked players are left out of the
                            // list.
                            if (footballerMatchDataDataResponsePage.getResults().get(i).isActive() &&
                                    !partyVM.isFootballerCurrentlyPicked(footballerMatchDataDataResponsePage.getResults().get(i).getFootballerId())) {
                                footballers.add(new FootballerMatchDataVM(footballerMatchDataDataResponsePage.getResults().get(i)));
                            }
                        }
                        TradePartialViewPresenter.this.match = match;
                        notifyViewOnDataChange();
                        return null;
                    }
                }).flatMap(new Func1<Void, Observable<List<Footballer>>>() {
            @Override
            public Observable<List<Footballer>> call(Void unused) {
                // Runs only after the zip emits, so the footballer models are fetched once both
                // earlier requests have returned; the zip's Void result is ignored.
                return MatchObservables.getFootballersObservable(optaMatchId);
            }
        }).subscribe(new Observer<List<Footballer>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Footballer> footballers) {
                // This parameter shadows the field: it holds the fetched models, which
                // matchFootballersInfo matches onto the field's entries.
                matchFootballersInfo(footballers);
                notifyViewOnDataChange();
            }
        });
    }


    private void matchFootballersInfo(List<Footballer> footballers) {
        for (int i = 0; i < this.footballers.size(); i++) {
            findFootballerInfo(footballers, this.footballers.get(i));
        }
    }

    /**
     * Linear search by id: the first footballer with the same id is attached and the loop stops;
     * an entry with no match is left unchanged.
     */
    private void findFootballerInfo(List<Footballer> footballers, FootballerMatchDataVM footballerMatchDataVM) {
        for (int i = 0; i < footballers.size(); i++) {
            if (footballerMatchDataVM.getFootballerMatchData().getFootballerId() == footballers.get(i).getId()) {
                footballerMatchDataVM.setFootballerInfo(footballers.get(i));
                break;
            }
        }
    }

    private void notifyViewOnDataChange() {
        // Skips the update while no view is set or the view has no context, so calls before
        // setView are dropped, but the data stays in the fields for the next notify.
        if (view != null && view.getContext() != null) {
            view.showFootballersMatchData(match, footballers);
        }
    }

    public void updateFootballers(PartyVM party) {
        this.party = party;
        getFootballers(party);
    }
}
