/*
 * Shows a public game request as a side menu item whose match and teams are filled in on demand.
 * updateItem wraps updateInvitation in an Observable. updateInvitation uses a cached fixture that
 * has teams, or else asks FixturesNewRetriever for the teams, and stores the match and teams
 * before passing the fixture on.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.SideMenuItemModel;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PublicGameRequest;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import timber.log.Timber;

public class PublicGameRequestMenuItem extends SideMenuItemModel {


    /**
     * Supplies the item id and the match id used for every fixture lookup.
     */
    private final PublicGameRequest publicGameRequest;
    private Match match;
    private Team[] teams;

    public PublicGameRequestMenuItem(PublicGameRequest publicGameRequest) {
        this.publicGameRequest = publicGameRequest;
        Timber.i("PartId in public game req: " + publicGameRequest.getPartyId());
        setId(String.valueOf(publicGameRequest.getId()));
    }

    /**
     * Stays true until a lookup has set both fields. A failed lookup leaves them as they were.
     */
    @Override
    public boolean isEmpty() {
        return match == null || teams == null;
    }

    @Override
    public Observable updateItem() {
        // The lookup runs once per subscription, not when the Observable is created. A null
        // fixture, which the error path sends, ends the stream with no item and no onError.
        return Observable.create(new Observable.OnSubscribe<FixtureVM>() {
            @Override
            public void call(Subscriber<? super FixtureVM> sub) {
                updateInvitation(new ResponseListener<FixtureVM>() {
                    @Override
                    public void onResponse(FixtureVM response) {
                        if (response != null) {
                            sub.onNext(response);
                        }
                        sub.onCompleted();
                    }
                });
            }
        });
    }

    private void updateInvitation(final ResponseListener<FixtureVM> listener) {
        // The cached fixture is used only if it already has teams. Otherwise getTeamsForMatch is
        // still called.
        FixtureVM vm = FixturesNewRetriever.DEFAULT.getFixtureFromMemoryCache(publicGameRequest.getOptaMatchId());
        if (vm != null && vm.hasTeams()) {
            match = vm.getMatch();
            teams = vm.getTeams();
            if (listener != null) {
                listener.onResponse(vm);
            }
        } else {
            // Errors are only logged and turned into a null response.
            FixturesNewRetriever.DEFAULT.getTeamsForMatch(publicGameRequest.getOptaMatchId()).subscribe(new Observer<FixtureVM>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Failed to get teams for public game request");
                    if (listener != null) {
                        listener.onResponse(null);
                    }
                }

                @Override
                public void onNext(FixtureVM response) {
                    // The fields are set before the listener runs, so getMatch, getTeams and
                    // isEmpty already reflect this fixture when subscribers receive it.
                    match = response.getMatch();
                    teams = response.getTeams();
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }
            });
        }
    }

    public Match getMatch() {
        return match;
    }

    public Team[] getTeams() {
        return teams;
    }
}
