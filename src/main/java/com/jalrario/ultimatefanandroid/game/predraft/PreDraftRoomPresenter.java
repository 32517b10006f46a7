/*
 * Builds the pre-draft room screen state from three inputs: the party passed to init, the match
 * passed to onMatchChanged, and the saved priority draft queue fetched during init. A
 * combineLatest set up in the constructor waits until each input has arrived once, then recomputes
 * a PreDraftRoomViewModel on every later input and hands it to the view. init also builds the list
 * of games sorted by join order, shows it, then downloads each player's profile and shows the list
 * again as each profile lands. setView must be called before init, because init calls the view
 * directly.
 */
package com.jalrario.ultimatefanandroid.game.predraft;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Game;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PriorityDraftQueue;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.ProfileObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PreDraftGameVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import timber.log.Timber;

public class PreDraftRoomPresenter {

    private PreDraftRoomView view;
    /**
     * Set by init; isUserGameAdmin, getAdminUserProfile and the request methods read it, so they
     * need init to have run first.
     */
    private PartyVM partyVM;

    /**
     * One entry per active game, in join order, rebuilt on each init; profiles are attached later
     * by matchProfile. Its size drives isAdminAlone, isGameFull and getUsersInPartyAmount.
     */
    private List<PreDraftGameVM> games = new ArrayList<>();
    private MatchVM match;
    /**
     * Holds the last successful queue result; a failed fetch leaves it unchanged while the
     * combined stream receives null.
     */
    private List<PriorityDraftQueue> priorityDraftQueues = new ArrayList<>();

    /**
     * PublishSubjects do not replay, but the constructor subscribes before any push, so every
     * value sent through them reaches combineLatest.
     */
    private Subject<MatchVM, MatchVM> matchObservable = PublishSubject.create();
    private Subject<PartyVM, PartyVM> partyObservable = PublishSubject.create();
    private Subject<List<PriorityDraftQueue>, List<PriorityDraftQueue>> predraftQueueObservable = PublishSubject.create();

    public PreDraftRoomPresenter() {
        // combineLatest emits nothing until each of the three subjects has emitted at least once,
        // then reruns this function with the latest value of each whenever any one emits.
        Observable.combineLatest(matchObservable, partyObservable, predraftQueueObservable, new Func3<MatchVM, PartyVM, List<PriorityDraftQueue>, PreDraftRoomViewModel>() {
            @Override
            public PreDraftRoomViewModel call(MatchVM matchVM, PartyVM partyVM, List<PriorityDraftQueue> priorityDraftQueues) {
                PreDraftRoomViewModel vm = new PreDraftRoomViewModel();

                long userId = Session.getActiveSession().getUser().getUserId().getUserId();

                // The container shows only for a private party not in DraftCountdown, and only
                // while lineups are out or for the admin; e.g. private party, lineups in,
                // non-admin user gives false.
                vm.setShowMainBtnContainer(
                        !partyVM.getPartyExtended().getParty().isPublicGame() &&
                                partyVM.getPartyExtended().getParty().getStatus() != PartyState.DraftCountdown &&
                                (!matchVM.hasLineups() || isUserGameAdmin(userId))
                );

                // Same rule as the container but without the DraftCountdown check.
                vm.setShowMainBtn(
                         !partyVM.getPartyExtended().getParty().isPublicGame() &&
                                (!matchVM.hasLineups() || isUserGameAdmin(userId))
                );

                // With lineups in, more than one active game gives live_draft and a single game
                // gives play_public_live_draft; without lineups, a non-empty queue gives
                // edit_predraft_picks, while an empty or null queue gives pre_draft.
                vm.setMainBtnLabelRes(matchVM.hasLineups() ?
                        (partyVM.getActiveGames().size() > 1 ? R.string.live_draft : R.string.play_public_live_draft) :
                        (priorityDraftQueues != null && priorityDraftQueues.size() > 0) ?
                        R.string.edit_predraft_picks : R.string.pre_draft);

                vm.setMainBtnBackGroundDrawable(matchVM.hasLineups() ?
                        R.drawable.btn_bg_green : R.drawable.btn_bg_white);

                // isUserGameAdmin and isAdminAlone read presenter fields, not the values passed to
                // this function; an admin with fewer than 2 games and lineups in gets the alone
                // text.
                vm.setPrivatePartyExplanationStringRes(
                        isUserGameAdmin(Session.getActiveSession().getUser().getUserId().getUserId()) ?
                                (isAdminAlone() && matchVM.hasLineups() ? R.string.admin_alone_prv_game_explanation_lineups_in : R.string.start_live_draft_desc) :
                                R.string.only_start_lineups_in
                );

                // The admin's display name is passed only to non-admins and only if the admin's
                // profile was already downloaded when this runs; a profile arriving later does not
                // by itself trigger a recompute.
                vm.setPrivatePartyExplanationArgumentString(
                        !isUserGameAdmin(Session.getActiveSession().getUser().getUserId().getUserId()) &&
                                getAdminUserProfile() != null ? getAdminUserProfile().getDisplayName() : null
                );

                // -1 marks that no argument resource applies, matching the field's default.
                vm.setPrivatePartyExplanationArgumentStringRes(isUserGameAdmin(Session.getActiveSession().getUser().getUserId().getUserId()) ?
                        -1 :
                        R.string.admin
                );

                vm.setPrivatePartyExplanationBackgroundColor(matchVM.hasLineups() ?
                        R.color.btn_bg_green :
                        R.color.new_primary
                );

                // Hidden for public parties and during DraftCountdown, visible otherwise.
                vm.setPrivatePartyExplanationVisibility(
                        partyVM.getPartyExtended().getParty().isPublicGame() ||
                                partyVM.getPartyExtended().getParty().getStatus() == PartyState.DraftCountdown ?
                                View.GONE : View.VISIBLE
                );

                return vm;
            }
        }).subscribe(new Observer<PreDraftRoomViewModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PreDraftRoomViewModel vm) {
                view.onViewModelChanged(vm);
            }
        });
    }

    public void setView(PreDraftRoomView view) {
        this.view = view;
    }

    /**
     * Calling again replaces the game list and starts new profile and queue fetches.
     */
    public void init(PartyVM partyVM) {
        this.partyVM = partyVM;
        games.clear();

        List<GameVM> activeGames = partyVM.getActiveGames();

        Set<Long> userIds = new HashSet<>();
        // Sorts the list returned by getActiveGames in place, ascending by getJoined(), so the
        // earliest joiner comes first.
        Collections.sort(activeGames, new Comparator<GameVM>() {
            @Override
            public int compare(GameVM o1, GameVM o2) {
                return o1.getGame().getJoined().compareTo(o2.getGame().getJoined());
            }
        });
        for (int i=0; i<activeGames.size(); i++) {
            // Each entry records whether the game belongs to the current user and whether its
            // owner is the party admin, plus party-wide fields.
            games.add(new PreDraftGameVM(
                    activeGames.get(i).getGame(),
                    activeGames.get(i).getGame().getUserId() == Session.getActiveSession().getUser().getUserId().getUserId(),
                    partyVM.getPartyExtended().getParty().getAdminUserId() == activeGames.get(i).getGame().getUserId(),
                    partyVM.getPartyExtended().getParty().isPublicGame(),
                    partyVM.getPartyExtended().getParty().getStatus(),
                    partyVM.getPartyExtended().getParty().getId(),
                    partyVM.getPartyExtended().getParty().getOptaMatchId()
            ));
            // The set keeps each user id once, so a user with several games is fetched once and
            // matchProfile applies that profile to all of them.
            userIds.add(activeGames.get(i).getGame().getUserId());
        }

        view.onGamesChanged(games);

        // Profiles arrive in any order. A failed download is skipped, so the other profiles are
        // still applied.
        Observable.from(userIds).flatMap(new Func1<Long, Observable<ProfileREST>>() {
            @Override
            public Observable<ProfileREST> call(Long userId) {
                // Errors become an empty stream, so one failed profile never reaches onError nor
                // stops the rest.
                return ProfileObservables.getProfile(userId).onErrorResumeNext(Observable.<ProfileREST>empty());
            }
        }).subscribe(new Observer<ProfileREST>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.e("Failed to download profile");
            }

            @Override
            public void onNext(ProfileREST profileREST) {
                // Every arriving profile causes the whole list to be sent to the view again.
                matchProfile(profileREST);
            }
        });

        // The queue is looked up by the party's Opta match id.
        checkPriorityDraftQueue(partyVM.getPartyExtended().getParty().getOptaMatchId());
        // Pushed after the queue fetch starts; the first view model still waits for both the queue
        // result and a match.
        partyObservable.onNext(partyVM);
    }

    /**
     * Success stores the results and pushes them; failure pushes null so combineLatest still gets
     * its third input, without which no view model would ever be built.
     */
    private void checkPriorityDraftQueue(long matchGameId) {
        new PartyRequests().getPriorityDraftQueue(matchGameId,
                new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PriorityDraftQueue>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<PriorityDraftQueue>> successAPIResponseWithData) {
                        priorityDraftQueues = successAPIResponseWithData.getData().getResults();
                        predraftQueueObservable.onNext(successAPIResponseWithData.getData().getResults());
                    }
                },
                new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        predraftQueueObservable.onNext(null);
                    }
                });
    }

    /**
     * True only for a non-admin whose own game this is, when fewer than 2 active games are given.
     */
    private boolean canUserLeaveGame(boolean isAdmin, List<GameVM> activeGames, Game game) {
        return !isAdmin
                && game.getUserId() == Session.getActiveSession().getUser().getUserId().getUserId()
                && activeGames.size() < 2;
    }

    /**
     * Compares against the party admin id, so init must have set partyVM.
     */
    public boolean isUserGameAdmin(long userId) {
        return partyVM.getPartyExtended().getParty().getAdminUserId() == userId;
    }

    /**
     * Sets the profile on every game owned by that user, then resends the list.
     */
    private void matchProfile(ProfileREST profile) {
        for (int i=0; i<games.size(); i++) {
            if (games.get(i).getGame().getUserId() == profile.getUserId().getUserId()) {
                games.get(i).setUserProfile(profile);
            }
        }
        view.onGamesChanged(games);
    }

    /**
     * Stored for getMatch and pushed into the combined stream, which recomputes the view model
     * once party and queue have also arrived.
     */
    public void onMatchChanged(MatchVM match) {
        this.match = match;
        matchObservable.onNext(match);
    }

    public MatchVM getMatch() {
        return match;
    }

    public PartyVM getPartyVM() {
        return partyVM;
    }

    /**
     * True when the list holds 0 or 1 entries.
     */
    public boolean isAdminAlone() {
        return this.games != null && this.games.size() < 2;
    }

    /**
     * On both success and failure the sidebar party list is refreshed before the view is told the
     * outcome.
     */
    public void onStartPrivatePartyLiveDraftClicked() {
        new PartyRequests().startPrivatePartyDraftCountdown(partyVM.getPartyExtended().getParty().getId(),
                new ResponseListener<SuccessAPIResponseWithData<PartyConcise>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<PartyConcise> successAPIResponseWithData) {
                        SideBarItemsRetriever.DEFAULT.getCurrentParties();
                        view.onPrivatePartyDraftCountdownStarted();
                    }
                },
                new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        Timber.e("couldn't start countdown: " + failedAPIResponse.getMessage());
                        SideBarItemsRetriever.DEFAULT.getCurrentParties();
                        view.onPrivatePartyDraftCountdownStartError(failedAPIResponse.getMessage());
                    }
                });
    }

    /**
     * Mirrors the countdown request: the party list is refreshed on either outcome, then the view
     * is notified.
     */
    public void onJoinPublicDraftFromPrivateParty() {
        new PartyRequests().joinPublicGameFromPrivateParty(partyVM.getPartyExtended().getParty().getId(),
                new ResponseListener<SuccessAPIResponseWithData<PartyConcise>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<PartyConcise> successAPIResponseWithData) {
                        SideBarItemsRetriever.DEFAULT.getCurrentParties();
                        view.onJoinPublicGameFromPrivateParty();
                    }
                },
                new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        Timber.e("couldn't join public game: " + failedAPIResponse.getMessage());
                        SideBarItemsRetriever.DEFAULT.getCurrentParties();
                        view.onJoinPublicGameFromPrivatePartyError(failedAPIResponse.getMessage());
                    }
                });
    }

    public boolean isGameFull() {
        // True only at exactly 5 entries; any other count, larger or smaller, returns false.
        return this.games.size() == 5;
    }

    public int getUsersInPartyAmount() {
        return this.games.size();
    }

    /**
     * Returns the profile of the first game owned by the admin, which is null until that profile
     * downloads; returns null when the admin has no game in the list.
     */
    public ProfileREST getAdminUserProfile() {
        for (int i=0;i <this.games.size(); i++) {
            if (this.games.get(i).getGame().getUserId() == partyVM.getPartyExtended().getParty().getAdminUserId()) {
                return this.games.get(i).getUserProfile();
            }
        }
        return null;
    }

    public boolean hasSavedPriorityDraftQueue() {
        // Reads the stored field, so a failed fetch keeps whatever an earlier success or the
        // initial empty list left.
        return priorityDraftQueues != null && priorityDraftQueues.size() > 0;
    }

    /**
     * Plain holder rebuilt on every combined emission; the Boolean flags are boxed, so they read
     * null until set.
     */
    public static class PreDraftRoomViewModel {
        private Boolean showMainBtnContainer;
        private Boolean showMainBtn;
        @StringRes
        private int mainBtnLabelRes;
        @DrawableRes
        private int mainBtnBackGroundDrawable;
        @ColorRes
        private int privatePartyExplanationBgColor;
        /**
         * Holds View.GONE or View.VISIBLE as chosen in the combine function.
         */
        private int privatePartyExplanationVisibility;
        @StringRes
        private int privatePartyExplanationStringRes;
        private String privatePartyExplanationArgumentString;
        @StringRes
        private int privatePartyExplanationArgumentStringRes = -1;

        public int getMainBtnLabelRes() {
            return mainBtnLabelRes;
        }

        public void setMainBtnLabelRes(int mainBtnLabelRes) {
            this.mainBtnLabelRes = mainBtnLabelRes;
        }

        public int getMainBtnBackGroundDrawable() {
            return mainBtnBackGroundDrawable;
        }

        public void setMainBtnBackGroundDrawable(int mainBtnBackGroundDrawable) {
            this.mainBtnBackGroundDrawable = mainBtnBackGroundDrawable;
        }

        public Boolean getShowMainBtn() {
            return showMainBtn;
        }

        public void setShowMainBtn(Boolean showMainBtn) {
            this.showMainBtn = showMainBtn;
        }

        public Boolean getShowMainBtnContainer() {
            return showMainBtnContainer;
        }

        public void setShowMainBtnContainer(Boolean showMainBtnContainer) {
            this.showMainBtnContainer = showMainBtnContainer;
        }

        public void setPrivatePartyExplanationBackgroundColor(@ColorRes int color) {
            this.privatePartyExplanationBgColor = color;
        }

        @ColorRes
        public int getPrivatePartyExplanationBgColor() {
            return this.privatePartyExplanationBgColor;
        }

        public int getPrivatePartyExplanationVisibility() {
            return privatePartyExplanationVisibility;
        }

        public void setPrivatePartyExplanationVisibility(int privatePartyExplanationVisibility) {
            this.privatePartyExplanationVisibility = privatePartyExplanationVisibility;
        }

        public int getPrivatePartyExplanationStringRes() {
            return privatePartyExplanationStringRes;
        }

        public void setPrivatePartyExplanationStringRes(int privatePartyExplanationStringRes) {
            this.privatePartyExplanationStringRes = privatePartyExplanationStringRes;
        }

        public String getPrivatePartyExplanationArgumentString() {
            return privatePartyExplanationArgumentString;
        }

        public void setPrivatePartyExplanationArgumentString(String privatePartyExplanationArgumentString) {
            this.privatePartyExplanationArgumentString = privatePartyExplanationArgumentString;
        }

        public int getPrivatePartyExplanationArgumentStringRes() {
            return privatePartyExplanationArgumentStringRes;
        }

        public void setPrivatePartyExplanationArgumentStringRes(int privatePartyExplanationArgumentStringRes) {
            this.privatePartyExplanationArgumentStringRes = privatePartyExplanationArgumentStringRes;
        }
    }

}
