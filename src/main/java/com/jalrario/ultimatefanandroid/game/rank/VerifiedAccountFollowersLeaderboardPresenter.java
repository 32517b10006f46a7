/*
 * Loads and merges the data behind the verified-account followers leaderboard. init fetches page 1
 * of the followers' ranks together with the match's footballers and, separately, the account's
 * profile. setView must come first, because init calls the view straight away. Rank entries become
 * GlobalGameRankVM objects with matching footballer info attached, and the view gets them only
 * once a match object has also arrived through onMatchObjectChanged. onLoadMore appends later
 * pages to the same list.
 */
package com.jalrario.ultimatefanandroid.game.rank;

import android.text.TextUtils;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FollowingGameRank;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.ProfileObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

class VerifiedAccountFollowersLeaderboardPresenter {

    public interface VerifiedAccountFollowersLeaderboardView {
        void showProgress(boolean show);
        void showErrorMessage(String message);
        void showFollowersAmount(int size);
        void showProfileInfo(ProfileREST profileInfo);
        void onFollowersRankChanged(List<GlobalGameRankVM> ranks, MatchVM matchObject);
    }

    private VerifiedAccountFollowersLeaderboardView view;
    /**
     * Null until the first page arrives; later pages are appended to it in place.
     */
    private List<GlobalGameRankVM> followersList;
    private long optaMatchId;
    private long userId;
    private MatchVM match;
    /**
     * Its next link decides whether onLoadMore fetches anything.
     */
    private DataResponsePage<FollowingGameRank> lastDataResponsePage;
    /**
     * Null until the footballers load; createRankList attaches footballer info only once this is
     * set.
     */
    private List<Footballer> footballersList;

    public void setView (VerifiedAccountFollowersLeaderboardView view) {
        this.view = view;
    }

    public void init(long optaMatchId, long userId) {
        this.optaMatchId = optaMatchId;
        this.userId = userId;
        fetchData(optaMatchId, userId);
        fetchProfileInfo(userId);
    }

    private void fetchProfileInfo(long userId) {
        // On error nothing reaches the view; the profile is shown only on success.
        ProfileObservables.getProfile(userId).subscribe(new Subscriber<ProfileREST>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ProfileREST profile) {
                view.showProfileInfo(profile);
            }
        });
    }

    private void fetchData(long optaMatchId, long userId) {
        view.showProgress(true);
        // combineLatest waits until both page 1 and the footballers have emitted, then reruns the
        // combine function each time either source emits. Both results are stored before the list
        // is built, so createRankList sees the footballers. The header gets the page's total
        // count, not the list size.
        Observable.combineLatest(MatchObservables.getFollowersInMatchRank(optaMatchId, userId, 1), MatchObservables.getFootballersObservable(optaMatchId), new Func2<DataResponsePage<FollowingGameRank>, List<Footballer>, List<GlobalGameRankVM>>() {
            @Override
            public List<GlobalGameRankVM> call(DataResponsePage<FollowingGameRank> followingGameRankDataResponsePage, List<Footballer> footballers) {
                lastDataResponsePage = followingGameRankDataResponsePage;
                footballersList = footballers;
                view.showFollowersAmount(followingGameRankDataResponsePage.getCount());
                return createRankList(followingGameRankDataResponsePage.getResults());
            }
        }).subscribe(new Subscriber<List<GlobalGameRankVM>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showProgress(false);
                view.showErrorMessage(e.getMessage());
            }

            @Override
            public void onNext(List<GlobalGameRankVM> globalGameRankList) {
                view.showProgress(false);
                followersList = globalGameRankList;
                notifyViewOnDataChange();
            }
        });
    }

    /**
     * Rank data and match can arrive in either order. Whichever comes second triggers the view
     * update, and each later change to either one resends both.
     */
    private void notifyViewOnDataChange() {
        if (match != null && followersList != null){
            view.onFollowersRankChanged(followersList, match);
        }
    }

    private List<GlobalGameRankVM> createRankList(List<FollowingGameRank> list) {
        List<GlobalGameRankVM> globalGameRankVMs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++){
            // Each FollowingGameRank maps to one view model, in input order.
            GlobalGameRankVM gameRank = new GlobalGameRankVM(list.get(i), true);
            globalGameRankVMs.add(gameRank);
        }
        if (footballersList != null) {
            matchFootballersInfo(footballersList, globalGameRankVMs);
        }
        return globalGameRankVMs;
    }

    /**
     * For every footballer id in an entry's score map, adds each footballer with that id, so a
     * footballer listed twice is added twice. Cost grows as entries × ids × footballers.
     */
    private void matchFootballersInfo(List<Footballer> footballers, List<GlobalGameRankVM> globalGameRankListVM) {
        for (int i = 0; i < globalGameRankListVM.size(); i++){
            for (long footballerId : globalGameRankListVM.get(i).getFootballerIdsAndScores().keySet()){
                for (int j= 0; j < footballers.size(); j++){
                    if (footballerId == footballers.get(j).getId()){
                        globalGameRankListVM.get(i).addFootballerInfo(footballers.get(j));
                    }
                }
            }
        }
    }

    public void onMatchObjectChanged(Match match) {
        // Replaces any earlier match; the rank data is sent again if it has already loaded.
        this.match = new MatchVM(match);
        notifyViewOnDataChange();
    }

    /**
     * Does nothing until page 1 has loaded or when the last loaded page reports no next page. The page number comes
     * from the caller.
     */
    public void onLoadMore(int page) {
        if (lastDataResponsePage != null && !TextUtils.isEmpty(lastDataResponsePage.getNext())) {
            view.showProgress(true);
            MatchObservables.getFollowersInMatchRank(optaMatchId, userId, page).subscribe(new Subscriber<DataResponsePage<FollowingGameRank>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    view.showProgress(false);
                    view.showErrorMessage(e.getMessage());
                }

                @Override
                public void onNext(DataResponsePage<FollowingGameRank> followingGameRankDataResponsePage) {
                    view.showProgress(false);
                    lastDataResponsePage = followingGameRankDataResponsePage;
                    // New entries keep server order and go after the existing ones; the whole
                    // combined list is pushed to the view, not only the new page.
                    followersList.addAll(createRankList(followingGameRankDataResponsePage.getResults()));
                    notifyViewOnDataChange();
                }
            });
        }
    }
}
