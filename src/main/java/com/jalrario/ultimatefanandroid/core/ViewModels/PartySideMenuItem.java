/*
 * Side menu entry for a party. It starts from a concise party record and is later filled with the
 * extended party and the match's home and away teams. updateItem(SpecificPartyRetriever) fetches
 * both and writes them into this object. The item counts as empty until all three are set. The
 * version and getPartyConcise use whichever party record has the higher version, and
 * isUpdateNeeded compares versions unless an update is running or has failed.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Providers.SpecificPartyRetriever;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.SideMenuItemModel;
import com.jalrario.ultimatefanandroid.core.Domain.party.RightDrawerItemState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import timber.log.Timber;

public class PartySideMenuItem extends SideMenuItemModel {
    private PartyConcise partyConcise;
    private PartyExtended partyExtended;
    private Team homeTeam;
    private Team awayTeam;

    public PartySideMenuItem(PartyConcise partyConcise) {
        // Seeds the base class version and id from the concise party.
        this.partyConcise = partyConcise;
        setVersion(partyConcise.getVersion());
        setId(partyConcise.getId());
    }

    @Override
    public boolean isEmpty() {
        // The item is non-empty only once partyExtended, homeTeam and awayTeam are all set.
        return !(partyExtended != null && homeTeam != null && awayTeam != null);
    }

    @Override
    public boolean isUpdateNeeded() {
        // While the state is UPDATING or FAILED, this check never asks for a refetch; the state
        // must change elsewhere first.
        if (getState() == RightDrawerItemState.UPDATING) {
            return false;
        } else if (getState() == RightDrawerItemState.FAILED) {
            return false;
        } else if (partyExtended != null) {
            // Example: a concise version of 5 with an extended version of 4 needs an update, while
            // 5 and 5 does not.
            return partyConcise.getVersion() > partyExtended.getParty().getVersion();
        } else {
            return super.isUpdateNeeded();
        }
    }

    @Override
    public Observable updateItem() {
        // Fetches teams only when one is missing. On emission, index 0 becomes home and index 1
        // away, and errors are ignored. The method returns null without waiting.
        if (awayTeam == null || homeTeam == null) {
            MatchObservables.getTeamsObservable(partyConcise.getOptaMatchId())
                    .subscribe(new Observer<Team[]>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Team[] teams) {
                            homeTeam = teams[0];
                            awayTeam = teams[1];
                        }
                    });
        }
        return null;
    }

    public void setExtendedParty(PartyExtended partyExtended) {
        this.partyExtended = partyExtended;
    }

    public PartyConcise getPartyConcise() {
        // The extended record wins only when its version is strictly greater; on equal versions
        // the concise one is returned.
        if (partyExtended != null && partyConcise != null && partyExtended.getParty().getVersion() > partyConcise.getVersion()) {
            return partyExtended.getParty();
        } else {
            return partyConcise;
        }
    }

    @Override
    public int getVersion() {
        // Example: concise 3 and extended 7 gives 7. Without both records, the base class version
        // field is returned.
        if (partyExtended != null && partyConcise != null) {
            if (partyExtended.getParty().getVersion() > partyConcise.getVersion()) {
                return partyExtended.getParty().getVersion();
            } else {
                return partyConcise.getVersion();
            }
        } else {
            return version;
        }
    }

    public PartyExtended getPartyExtended() {
        return partyExtended;
    }

    public Team getHomeTeam() {
        return homeTeam;
    }

    public Team getAwayTeam() {
        return awayTeam;
    }

    /**
     * The party request runs only when the returned Observable is subscribed, and the stream emits
     * this same object once both results have been applied.
     */
    public Observable<PartySideMenuItem> updateItem(final SpecificPartyRetriever partyRetriever) {
        Timber.i("MM updateItem() " + partyConcise.getId());
        Observable<PartyExtended> partyRetrival = Observable.create(new Observable.OnSubscribe<PartyExtended>() {
            @Override
            public void call(final Subscriber<? super PartyExtended> subscriber) {
                // Bridges the callback API into the stream: a success emits the data and then
                // completes, and a failure emits the FailedAPIResponse as the error.
                partyRetriever.updateParty(new ResponseListener<SuccessAPIResponseWithData<PartyExtended>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<PartyExtended> response) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });

        Observable<Team[]> matchRetrivial = MatchObservables.getTeamsObservable(partyConcise.getOptaMatchId());

        // Combines the refreshed party with the match teams once both have arrived
        return Observable.zip(partyRetrival,
                matchRetrivial,
                (partyExtended, matchTeam) -> {
                    // zip calls this only after both sources emit, so an error from either ends
                    // the stream before this item is touched. A null result keeps the previous
                    // value, and team index 0 is home and index 1 away.
                    if (partyExtended != null) {
                        this.partyExtended = partyExtended;
                    }
                    if (matchTeam != null) {
                        homeTeam = matchTeam[0];
                        awayTeam = matchTeam[1];
                    }
                    return this;
                });


    }

    /**
     * Replaces only the concise record; the base class id and version set in the constructor are
     * left as they were.
     */
    public void updatePartyConsice(PartyConcise partyConcise) {
        this.partyConcise = partyConcise;
    }
}
