/*
 * Builds trend lists for the match of a party: it loads the match, its footballer data and
 * footballer records together, tags each entry with the game whose open pick holds that
 * footballer, and attaches the profile of that game's owner. init creates the two filter options
 * once, stores the loaded list in the inherited currentMatchTrendData, derives owner user ids from
 * the party's picks, and fetches each profile. The view is refreshed when all profile fetches
 * complete or when the chain fails. setOwnerGameId and matchProfile both mutate entries of
 * currentMatchTrendData, so that field must be assigned before owner ids are derived, which the
 * flatMap step does.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.ObjectsCupid;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.ProfileObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PlayersTrendVM;
import com.jalrario.ultimatefanandroid.game.ui.UFLFilterView;
import com.jalrario.ultimatefanandroid.game.ui.viewmodel.FilterOptionVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;

import timber.log.Timber;

/**
 * Shows trending footballers for users in a specific party.
 */
public class MatchDataPartyTrendPresenter extends MatchDataTrendPresenter implements UFLFilterView.OnFilterSelectedListener {
    /**
     * Keeps the filter controls from being rebuilt on later init calls.
     */
    private boolean controlsInitilized;


    @Override
    public void init(final PartyVM partyVM) {

        if (!controlsInitilized) {
            controlsInitilized = true;

            List<FilterOptionVM> filters = new ArrayList<>(2);
            filters.add(new FilterOptionVM(view.getContext().getResources().getString(R.string.trending_last_x_minutes, 10), 0));
            filters.add(new FilterOptionVM(view.getContext().getResources().getString(R.string.match_points), 1));

            view.showControls(filters);

        }

        // Resetting to an empty list before the error reaches onError means the view then sorts
        // and shows an empty list.
        getFootballersData(partyVM).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                currentMatchTrendData = new ArrayList<>();
            }
        }).flatMap(new Func1<List<PlayersTrendVM>, Observable<?>>() {
            @Override
            public Observable call(List<PlayersTrendVM> playersTrendVMs) {
                // Assigned before retrieveOwnerIds runs, because setOwnerGameId walks this list.
                currentMatchTrendData = playersTrendVMs;

                return getOwnerProfiles(retrieveOwnerIds(partyVM), partyVM);
            }
        }).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors from either stage land here, and the view is still refreshed with
                // whatever currentMatchTrendData holds.
                Timber.e("Failed to fetch footballer match data " + e.getMessage());
                notifyViewOnDataChange();
            }

            // Nothing to do per item; the refresh happens in the doOnCompleted of
            // getOwnerProfiles.
            @Override
            public void onNext(Object o) {

            }
        });

    }

    @Override
    public void init(Match match) {
        // Not needed for this specific implementation.
    }

    @Override
    protected void notifyViewOnDataChange() {
        // Sorts the shared list in place before handing it to the view.
        Collections.sort(currentMatchTrendData, currentPosition == 0 ? LAST_10_MINS_COMPARATOR : MATCH_POINTS_COMPARATOR);
        view.onTrendDataChanged(currentMatchTrendData, currentPosition == 0);
    }


    private Observable<List<PlayersTrendVM>> getFootballersData(final PartyVM vm) {

        // All three requests use the party's match id, and zip combines their first results.
        return Observable.zip(MatchObservables.getMatchObservable(vm.getOptaMatchId()), MatchObservables.getFootballerMatchDataObservable(vm.getOptaMatchId()), MatchObservables.getFootballersObservable(vm.getOptaMatchId()),
                new Func3<Match, DataResponsePage<FootballerMatchData>, List<Footballer>, List<PlayersTrendVM>>() {
                    @Override
                    public List<PlayersTrendVM> call(Match match, DataResponsePage<FootballerMatchData> footballerMatchDataDataResponsePage, List<Footballer> footballers) {
                        List<PlayersTrendVM> playersTrendVMs = new ArrayList<>();
                        List<FootballerMatchData> footballerMatchDatas = footballerMatchDataDataResponsePage.getResults();
                        Footballer footballer;
                        MatchVM matchVm = new MatchVM(match);
                        for (int i = 0; i < footballerMatchDatas.size(); i++) {

                            // Footballers who are active or were subbed out get an entry; any
                            // other inactive footballer is skipped.
                            if (footballerMatchDatas.get(i).isActive() || matchVm.isFootballerSubbedOut(footballerMatchDatas.get(i).getFootballerId())) {
                                PlayersTrendVM playersTrendVM = new PlayersTrendVM(footballerMatchDatas.get(i));
                                footballer = ObjectsCupid.getFootballerInfo(footballerMatchDatas.get(i).getFootballerId(), footballers);
                                playersTrendVM.setFootballerInfo(footballer);
                                if (footballer != null)
                                    playersTrendVM.setFootballerSigning(new FootballerVM(footballer).getFootballerSigning(match.getHomeTeamId(), match.getAwayTeamId()));
                                playersTrendVMs.add(playersTrendVM);
                            }
                        }
                        return playersTrendVMs;
                    }
                });
    }

    /**
     * Both sets deduplicate: for example three picks from two games give two game ids, and two
     * games owned by one user give a single user id.
     */
    private Set<Long> retrieveOwnerIds(PartyVM vm) {
        Set<Long> ownerIds = new HashSet<>();
        Set<Long> gameIds = new HashSet<>();

        // Owner tagging happens here as a side effect of collecting game ids; game ids come from
        // every pick, including ended ones.
        for (int i = 0; i < vm.getPartyExtended().getPicks().size(); i++) {
            setOwnerGameId(vm.getPartyExtended().getPicks().get(i));
            gameIds.add(vm.getPartyExtended().getPicks().get(i).getGameId());
        }

        for (Long gameId : gameIds) {
            ownerIds.add(vm.getGameById(gameId).getUserId());
        }

        return ownerIds;
    }

    private void setOwnerGameId(PartyFootballerPick partyFootballerPick) {
        for (int i = 0; i < currentMatchTrendData.size(); i++) {
            // Only picks with no end tag an entry, and only the first entry with that footballer
            // id; if several open picks name the same footballer, the last one processed sets the
            // game id.
            if (currentMatchTrendData.get(i).getFootballerMatchData().getFootballerId() == partyFootballerPick.getFootballerId() && partyFootballerPick.getEnd() == null) {
                currentMatchTrendData.get(i).setOwnerGameId(partyFootballerPick.getGameId());
                break;
            }
        }

    }


    /**
     * Profiles are fetched concurrently through flatMap, and a failed download is skipped. The
     * view is refreshed in doOnCompleted.
     */
    private Observable getOwnerProfiles(Set<Long> userIds, final PartyVM vm) {
        return Observable.from(userIds).flatMap(new Func1<Long, Observable<ProfileREST>>() {
            @Override
            public Observable<ProfileREST> call(Long userId) {
                return ProfileObservables.getProfile(userId).onErrorResumeNext(Observable.<ProfileREST>empty());
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Per-profile failures are already swallowed above, so this logs only errors
                // raised elsewhere in the chain.
                Timber.e("Failed to fetch profile " + throwable.getMessage());
            }
        }).doOnNext(new Action1<ProfileREST>() {
            @Override
            public void call(ProfileREST profileREST) {
                matchProfile(profileREST, vm);
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                // With an empty user id set, from completes at once, so the view is still
                // refreshed.
                notifyViewOnDataChange();
            }
        });
    }

    private void matchProfile(ProfileREST profileREST, PartyVM vm) {
        for (int i = 0; i < currentMatchTrendData.size(); i++) {
            // A game id of -1 marks an untagged entry; each entry whose owning game belongs to
            // this profile's user receives the profile, so one user's several footballers share
            // it.
            if (currentMatchTrendData.get(i).getOwnerGameId() != -1 && vm.getGameById(currentMatchTrendData.get(i).getOwnerGameId()).getUserId() == profileREST.getUserId().getUserId()) {
                currentMatchTrendData.get(i).setOwnerProfile(profileREST);

            }
        }
    }
}
