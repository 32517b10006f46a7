/*
 * Builds the list of active footballers that can be drafted in a party's match and pushes it to a
 * DraftPickView. init zips the footballers, their match data and the priority draft queue, then
 * builds one DraftFootballerPickVM per active footballer with its owner game, queued pick and
 * whether the current user owns it. Owner profiles are then fetched one at a time and merged in,
 * and the view is notified again on each arrival. setMatch and init may arrive in either order;
 * signing info is computed by whichever comes second. setView must come first, because both paths
 * call the view without checking it.
 */
package com.jalrario.ultimatefanandroid.game.draft;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PriorityDraftQueue;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.ProfileObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.game.prioritydraft.PriorityDraftQueuePickModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func3;

import timber.log.Timber;

public class DraftPickPresenter {

    /**
     * Kept only for getPartyId, so that method needs init to have run.
     */
    private PartyVM partyVm;

    /**
     * One list shared by every step. It is rebuilt by createFootballersList and then changed in
     * place by the profile and signing steps, and the view gets this same instance each time.
     */
    private List<DraftFootballerPickVM> footballersForPick = new ArrayList<>();

    private DraftPickView view;

    /**
     * Null until setMatch; init computes signings only when it is set.
     */
    private MatchVM match;

    public DraftPickPresenter() {
    }

    public void init(final PartyVM party) {
        partyVm = party;

        Observable<List<Footballer>> footballerObservable = MatchObservables.getFootballersObservable(party.getOptaMatchId());
        final Observable<DataResponsePage<FootballerMatchData>> footballerMatchDataObservable = MatchObservables.getFootballerMatchDataObservable(party.getOptaMatchId());
        final Observable<DataResponsePage<PriorityDraftQueue>> priorityDraftingQueue = PartyObservables.getPriorityDraftingQueue(party.getOptaMatchId());
        // zip joins the i-th item of each of the three sources, so the callback runs once for each
        // full triple. If any source fails, onError only logs and the view is not updated.
        Observable.zip(footballerObservable, footballerMatchDataObservable, priorityDraftingQueue, new Func3<List<Footballer>, DataResponsePage<FootballerMatchData>, DataResponsePage<PriorityDraftQueue>, Void>() {
            @Override public Void call(List<Footballer> players,
                                       DataResponsePage<FootballerMatchData> allFootballerMatchData,
                                       DataResponsePage<PriorityDraftQueue> queuePage
            ) {
                createFootballersList(players, allFootballerMatchData.getResults(), party,
                        queuePage.getResults());
                // Must follow createFootballersList, because the owner ids are read from the list
                // it just built.
                getOwnerProfiles(party);
                if (match != null) {
                    extractFootballerSigning();
                }
                view.onFootballersDataChange(footballersForPick);
                return null;
            }
        })
                .subscribe(new Observer<Void>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        Timber.e("Failed getting footballers: " + e.getMessage());
                    }

                    // All work happens inside the zip function, which returns null, so nothing is
                    // left to handle here.
                    @Override public void onNext(Void footballerFootballerMatchDataPair) {

                    }
                });
    }

    /**
     * A Set drops repeated owners. If user 7 owns three footballers, that profile is requested
     * once, not three times.
     */
    private void getOwnerProfiles(PartyVM party) {
        Set<Long> ownerIds = new HashSet<>();

        for (int i = 0; i < footballersForPick.size(); i++) {
            if (footballersForPick.get(i)
                        .getOwnerGame() != null) {
                ownerIds.add(footballersForPick.get(i)
                        .getOwnerGame()
                        .getUserId());
            }
        }

        Observable.from(ownerIds)
                .flatMap(new Func1<Long, Observable<ProfileREST>>() {
                    @Override public Observable<ProfileREST> call(Long aLong) {
                        // A failed profile request becomes an empty stream, so one missing profile
                        // does not stop the others from loading.
                        return ProfileObservables.getProfile(aLong).onErrorResumeNext(Observable.<ProfileREST>empty());
                    }
                })
                .subscribe(new Observer<ProfileREST>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        Timber.e("Couldnt get user profile");
                        Timber.e("Error: " + e);
                    }

                    // Each profile notifies the view again, so with three distinct owners the view
                    // is refreshed three more times after the first list.
                    @Override public void onNext(ProfileREST profileREST) {
                        matchProfile(profileREST);
                        view.onFootballersDataChange(footballersForPick);
                    }
                });
    }

    /**
     * Compares the owner game's user id with the profile's id as longs, and sets the profile on
     * every footballer that user owns.
     */
    private void matchProfile(ProfileREST profileREST) {
        for (int i = 0; i < footballersForPick.size(); i++) {
            if (footballersForPick.get(i)
                        .getOwnerGame() != null && footballersForPick.get(i)
                        .getOwnerGame()
                        .getUserId() == profileREST.getUserId()
                        .getUserId()
                        .longValue()) {

                footballersForPick.get(i)
                        .setOwnerProfile(profileREST);
            }
        }
    }

    /**
     * Replaces every entry's signing using the match's home and away team ids. It needs match to
     * be non-null, which both callers check first.
     */
    private void extractFootballerSigning() {
        for (int i = 0; i < footballersForPick.size(); i++) {
            footballersForPick.get(i)
                    .setSigning(new FootballerVM(footballersForPick.get(i)
                            .getFootballer()).getFootballerSigning(match.getMatch()
                            .getHomeTeamId(),
                            match.getMatch()
                                    .getAwayTeamId()));
        }
    }

    private void createFootballersList(List<Footballer> footballers,
                                       List<FootballerMatchData> allFootballerMatchData,
                                       PartyVM party,
                                       List<PriorityDraftQueue> priorityDraftingQueue
    ) {
        // Clearing first keeps a repeated init from appending duplicates.
        footballersForPick.clear();
        for (int i = 0; i < footballers.size(); i++) {

            // Footballers with no match data, or whose data is inactive, are left out. For
            // example, 22 footballers with 3 inactive give 19 entries.
            FootballerMatchData footballerMatchData = getFootballerMatchData(allFootballerMatchData, footballers.get(i));
            if (footballerMatchData != null) {
                if (footballerMatchData.isActive()) {
                    DraftFootballerPickVM newModel = new DraftFootballerPickVM(footballers.get(i));
                    newModel.setOwnerGame(party.getFootballerOwner(footballers.get(i)
                            .getId()));
                    newModel.setPriorityDraftPick(getFootballerPick(footballers.get(i),
                            priorityDraftingQueue));
                    if (newModel.getOwnerGame() != null) {
                        // Compares the id of the session user's game in this party with the owner
                        // game's id. This assumes party.getGame returns a game for the session
                        // user.
                        newModel.setPickedByCurrentUser(party.getGame(Session.getActiveSession()
                                .getUser()
                                .getUserId()
                                .getUserId()
                                .longValue())
                                .getId() == newModel.getOwnerGame()
                                .getId());
                    }
                    footballersForPick.add(newModel);
                }
            }
        }
    }

    /**
     * Only the first queue result is read; an empty result list gives null. Returns the first
     * pre-draft pick whose footballer id matches, else null.
     */
    private PriorityDraftQueuePickModel getFootballerPick(Footballer footballer,
                                                          List<PriorityDraftQueue> priorityDraftingQueue
    ) {
        if (priorityDraftingQueue.size() == 0) {
            return null;
        }
        for (int i = 0; i < priorityDraftingQueue.get(0)
                .getPreDraftPicks()
                .size(); i++) {
            if (footballer.getId() == priorityDraftingQueue.get(0)
                    .getPreDraftPicks()
                    .get(i)
                    .getFootballerId()) {
                return priorityDraftingQueue.get(0)
                        .getPreDraftPicks()
                        .get(i);
            }
        }
        return null;
    }

    /**
     * Linear search returning the first entry with a matching footballer id, or null when there is
     * none.
     */
    private FootballerMatchData getFootballerMatchData(List<FootballerMatchData> allFootballerMatchData,
                                                       Footballer footballer
    ) {
        for (int i = 0; i < allFootballerMatchData.size(); i++) {
            if (footballer.getId() == allFootballerMatchData.get(i)
                    .getFootballerId()) {
                return allFootballerMatchData.get(i);
            }
        }
        return null;
    }

    /**
     * Signings are recomputed only when the list is already built, or init does it later. The view
     * is notified either way, even with an empty list.
     */
    public void setMatch(MatchVM match) {
        this.match = match;
        if (!footballersForPick.isEmpty()) {
            extractFootballerSigning();
        }
        view.onFootballersDataChange(footballersForPick);
    }

    public void setView(DraftPickView view) {
        this.view = view;
    }

    /**
     * Throws if called before init, since partyVm is set only there.
     */
    public String getPartyId() {
        return partyVm.getPartyExtended()
                .getParty()
                .getId();
    }

}
