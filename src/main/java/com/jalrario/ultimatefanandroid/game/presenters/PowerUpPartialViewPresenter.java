/*
 * Builds the list of other players' current footballer picks for a match that a power-up can
 * target, then fills in each entry from three independent asynchronous requests: footballer match
 * data, footballer details and the owners' profiles. getOtherFootballersForPowerUp returns the
 * shared list right away; the callbacks change those same entries and notify the view as each
 * request finishes, in whatever order they arrive. Calling it again clears and refills the same
 * list object, so responses from earlier calls update whatever entries the list holds when they
 * arrive.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.ProfileObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerForFreezeVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.game.ui.PowerUpPartialView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

import timber.log.Timber;

public class PowerUpPartialViewPresenter {

    /**
     * One entry per pick. The caller receives this same object, so later updates from the
     * callbacks show up in the caller's reference, and the next call clears it.
     */
    private List<FootballerForFreezeVM> footballerForFreeze = new ArrayList<>();
    private PowerUpPartialView view;

    public void setView(PowerUpPartialView view) {
        this.view = view;
    }

    public List<FootballerForFreezeVM> getOtherFootballersForPowerUp(PartyVM partyVM, long optaMatchId) {
        footballerForFreeze.clear();
        List<PartyFootballerPick> otherFootballersAvailableForPowerUp = partyVM.getOthersCurrentFootballerPicks(optaMatchId);
        for (int i = 0; i < otherFootballersAvailableForPowerUp.size(); i++) {
            footballerForFreeze.add(new FootballerForFreezeVM(otherFootballersAvailableForPowerUp.get(i)));
        }
        // The three requests run independently; each callback only sets its own field on the
        // matching entries, so their order does not matter.
        getFootballersMatchData(partyVM.getPartyExtended().getParty().getOptaMatchId());
        getFootballersInfo(partyVM.getPartyExtended().getParty().getOptaMatchId());
        // Owner ids are collected as a set, so a user who owns several picks has their profile
        // requested only once.
        getOwnerProfiles(retrieveOwnerIds(footballerForFreeze, partyVM), partyVM);
        return footballerForFreeze;
    }

    private void getOwnerProfiles(Set<Long> ownerIds, final PartyVM partyVM) {
        // One profile request per distinct owner. The view is notified once, after all profiles
        // arrive. A failed download is skipped, so the other profiles are still applied.
        Observable.from(ownerIds)
                .flatMap(new Func1<Long, Observable<ProfileREST>>() {
                    @Override
                    public Observable<ProfileREST> call(Long userId) {
                        return ProfileObservables.getProfile(userId).onErrorResumeNext(Observable.<ProfileREST>empty());
                    }
                }).subscribe(new Observer<ProfileREST>() {
            @Override
            public void onCompleted() {
                // With an empty owner set the stream completes immediately, so the view is still
                // notified once.
                notifyViewOnDataChange();
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("Failed to fetch profile " + e.getMessage());
            }

            @Override
            public void onNext(ProfileREST profileREST) {
                matchProfile(profileREST, partyVM);
            }
        });
    }

    private void matchProfile(ProfileREST profile, PartyVM partyVM) {
        for (int i = 0; i < footballerForFreeze.size(); i++) {
            // Compares the owner of each pick's game with the profile's nested user id, unboxed to
            // long; every pick of that owner receives the profile.
            if (partyVM.getGameById(footballerForFreeze.get(i).getFootballerPick().getGameId()).getUserId() ==
                    profile.getUserId().getUserId().longValue()) {
                footballerForFreeze.get(i).setOwnerProfile(profile);
            }
        }
    }

    private Set<Long> retrieveOwnerIds(List<FootballerForFreezeVM> list, PartyVM partyVM) {
        Set<Long> ownersId = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            // The HashSet drops duplicates: three picks owned by two users give two ids.
            ownersId.add(partyVM.getGameById(list.get(i).getFootballerPick().getGameId()).getUserId());
        }
        return ownersId;
    }

    private void getFootballersInfo(long optaMatchId) {
        MatchRequests requests = new MatchRequests();
        requests.getFootballers(optaMatchId, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<Footballer>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<Footballer>> data) {
                        // Only the results of the returned page are matched against the entries.
                        matchFootballersInfo(data.getData().getResults());
                        notifyViewOnDataChange();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        Timber.e("Couldnt get footballers info");
                    }
                }
        );
    }

    private void notifyViewOnDataChange() {
        // Without a context the entries are still updated, so a later notification shows the full
        // data.
        if (view.getContext() != null)

        {
            view.onOthersFootballersDataChanged(footballerForFreeze);
        }
    }

    private void getFootballersMatchData(long optaMatchId) {
        MatchRequests requests = new MatchRequests();
        requests.getFootballerMatchData(optaMatchId,
                new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<FootballerMatchData>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<FootballerMatchData>> data) {
                        matchFootballersData(data.getData().getResults());
                        notifyViewOnDataChange();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        Timber.e("Couldnt get footballers match data");
                    }
                }
        );
    }

    private void matchFootballersInfo(List<Footballer> footballers) {
        // Compares every footballer with every entry, so several picks of the same footballer all
        // receive the details; the work grows as footballers times entries.
        for (int i = 0; i < footballers.size(); i++) {
            for (int j = 0; j < footballerForFreeze.size(); j++) {
                if (footballers.get(i).getId() == footballerForFreeze.get(j).getFootballerPick().getFootballerId()) {
                    footballerForFreeze.get(j).setFootballerInfo(footballers.get(i));
                }
            }
        }
    }

    /**
     * Same pairwise matching as above, by footballer id, for match data.
     */
    private void matchFootballersData(List<FootballerMatchData> data) {
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < footballerForFreeze.size(); j++) {
                if (data.get(i).getFootballerId() == footballerForFreeze.get(j).getFootballerPick().getFootballerId()) {
                    footballerForFreeze.get(j).setMatchData(data.get(i));
                }
            }
        }
    }


}
