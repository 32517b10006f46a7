/*
 * Drives a match leaderboard screen with three filters: the user's own party games, the ranking
 * among followed users, and the global top list. matchUpdate and partyUpdate supply the current
 * match and party. The game list is built locally from the party's active games; the other two
 * lists are fetched through MatchRequests and kept in fields until a later fetch replaces them.
 * The selected filter decides which stored list notifyView sends to the GameRankView, and results
 * that arrive for a filter that is not selected are only stored. Footballer details from a
 * separate observable are copied into every list that already exists and into each list built
 * later.
 */
package com.jalrario.ultimatefanandroid.game.rank;

import android.content.Context;
import android.text.TextUtils;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FollowingGameRank;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GlobalGameRank;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameRankVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.SettingsProvider;
import com.jalrario.ultimatefanandroid.game.ui.UFLFilterView;
import com.jalrario.ultimatefanandroid.game.ui.viewmodel.FilterOptionVM;
import com.jalrario.ultimatefanandroid.home.profile.friends.ConnectWithFriendsPlaceholderModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observer;

import timber.log.Timber;

/**
 * Serves as the filter listener of a UFLFilterView. init must run before getFilterOptions returns
 * anything, and setView must run before any fetch or notify, because the callbacks call view
 * without a null check.
 */
class GamerRankPresenter implements UFLFilterView.OnFilterSelectedListener {

    public interface GameRankView {

        /**
         * usersCount is passed apart from items because the server totals can exceed the number of
         * loaded rows; the two flags are false for the game list and true for the global and
         * followings lists.
         */
        void onGameRankDataChanged(List<GlobalGameRankVM> items, int usersCount, boolean markVerifiedAndOwnProfiles, boolean showLiveLeaderboardIndication, MatchVM match);

        void showErrorMessage(String errMsg);

        void showProgress(boolean show);
    }

    /**
     * These are the values stored in each FilterOptionVM and switched on in onFilterSelected, and
     * they do not follow the option order: followings is listed second but has value 2.
     */
    private static final int POS_GAME_RANK = 0;
    private static final int POS_GLOBAL_GAME_RANK = 1;
    private static final int POS_FOLLOWINGS_RANK = 2;

    private GameRankView view;
    private List<FilterOptionVM> filterOptions;
    private int selectedFilterOption = POS_GAME_RANK;
    /**
     * Holds the most recent followings page so that loadMoreFollowings can check whether a next
     * link exists.
     */
    private DataResponsePage<FollowingGameRank> lastFollowingsResultPage;
    /**
     * Null means the list has not been fetched yet; showGlobalRank and showFollowingsRank fetch
     * only in that case.
     */
    private List<GlobalGameRankVM> globalRankList;
    private List<GlobalGameRankVM> followingRankList;
    /**
     * Starts as an empty list rather than null so that notifyView can call size on it before the
     * first match update.
     */
    private List<GlobalGameRankVM> gameRankList = new ArrayList<>();
    private int globalUsersCount;
    private int followingUsersCount;
    private MatchVM match;
    private PartyVM party;
    /**
     * Holds the latest footballer list from the observable, or null until the first onNext, so
     * that lists built afterwards can be enriched straight away.
     */
    public List<Footballer> footballersInfo;

    public void setView(GameRankView view) {
        this.view = view;
    }

    private List<FilterOptionVM> createFilterOptions(Context context) {
        List<FilterOptionVM> result = new ArrayList<>();
        result.add(new FilterOptionVM(context.getString(R.string.my_game), POS_GAME_RANK));
        result.add(new FilterOptionVM(context.getString(R.string.following_label), POS_FOLLOWINGS_RANK));
        // The global option's label embeds the user count taken from SettingsProvider at init
        // time.
        result.add(new FilterOptionVM(context.getString(R.string.global_top_x, String.valueOf(SettingsProvider.getInstance().getInGameGlobalUsersCount())), POS_GLOBAL_GAME_RANK));
        return result;
    }

    public void init(Context context) {
        filterOptions = createFilterOptions(context);
    }

    public GameRankView getView() {
        return view;
    }

    public List<FilterOptionVM> getFilterOptions() {
        return filterOptions;
    }

    @Override
    public void onFilterSelected(int position) {
        // The choice is stored before the null check, so the matchUpdate that comes later shows
        // this filter through refreshCurrentPage.
        selectedFilterOption = position;
        if(match == null || party == null) {
            return;
        }
        switch (position) {
            case POS_GLOBAL_GAME_RANK: {
                showGlobalRank();
                break;
            }
            case POS_FOLLOWINGS_RANK: {
                // Choosing followings here always re-fetches page 1 and replaces the cached list,
                // unlike refreshCurrentPage, which reuses the cache.
                getFollowingsRank(1);
                break;
            }
            case POS_GAME_RANK:
            default: {
                showGameRank();
                break;
            }
        }
    }

    private void showGlobalRank() {
        if (globalRankList != null) {
            notifyView();
        } else {
            getGlobalRank();
        }
    }

    private void showFollowingsRank() {
        if (followingRankList != null) {
            notifyView();
        } else {
            getFollowingsRank(1);
        }
    }

    private void showGameRank() {

        // gameRankList is only ever assigned non-null lists, so this branch is the one normally
        // taken.
        if(gameRankList != null) {
            notifyView();
        } else if(match != null){
            FixturesNewRetriever.DEFAULT.updateFixture(match.getMatch().getMatchId());
        }
    }

    private void getGlobalRank() {

        // The progress indicator shown here is hidden again in both the success callback and the
        // error callback.
        view.showProgress(true);

        // match is dereferenced here; onFilterSelected and refreshCurrentPage reach this only
        // after match has been set.
        new MatchRequests().getGlobalRank(match.getMatch().getMatchId(), new ResponseListener<SuccessAPIResponseWithData<GlobalGameRank>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<GlobalGameRank> response) {
                view.showProgress(false);
                Timber.d("follow getGlobalRank response:  " + response.getRawResponse());
                onGlobalRankFetched(response.getData());
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {
                view.showProgress(false);
                Timber.d("follow getGlobalRank error response:  " + errorResponse.getResponseMessage());
                view.showErrorMessage(errorResponse.getMessage());
            }
        });
    }

    private void getFollowingsRank(final int page) {

        view.showProgress(true);

        new MatchRequests().getFollowersRank(match.getMatch().getMatchId(), page, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<FollowingGameRank>>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<DataResponsePage<FollowingGameRank>> response) {
                view.showProgress(false);
                onFollowingsRankFetched(response.getData(), page);
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {
                view.showProgress(false);
                Timber.d("follow getFollowingsRank error response:  " + errorResponse.getResponseMessage());
                view.showErrorMessage(errorResponse.getMessage());
            }
        });
    }

    private void onGlobalRankFetched(GlobalGameRank globalGameRank) {
        globalUsersCount = globalGameRank.getUsersCount();
        globalRankList = createRankList(globalGameRank.getLeaders(), false);
        // Put the current user on top when not among the first two leaders
        if(globalRankList != null && globalRankList.size() > 1
                && globalRankList.get(0).getUserId() != globalGameRank.getCurrentUser().getUserId()
                && globalRankList.get(1).getUserId() != globalGameRank.getCurrentUser().getUserId()) {
            // Example: with leaders [A, B, C] and current user D, the list becomes [D, A, B, C]. A
            // list with fewer than two entries is left as it is.
            globalRankList.add(0, new GlobalGameRankVM(globalGameRank.getCurrentUser(), false));
        }
        if(footballersInfo != null){
            // This second pass also covers the inserted current-user row. For leaders the info
            // goes into a map keyed by footballer id, so repeating it only overwrites entries.
            matchFootballersInfo(footballersInfo, globalRankList);
        }
        // The list and count are stored even when another filter is showing, so switching to this
        // filter later shows them without a refetch.
        if (selectedFilterOption == POS_GLOBAL_GAME_RANK) {
            notifyView();
        }
    }

    private void onFollowingsRankFetched(DataResponsePage<FollowingGameRank> followingsRankResults, int page) {

        lastFollowingsResultPage = followingsRankResults;

        // A first page replaces the whole list and appends the placeholder at the end, so rows
        // from later pages come after the placeholder. If the list is still null for a later page,
        // its rows are dropped, but the page and the count are still recorded.
        if (page <= 1) {
            followingRankList = createRankList(followingsRankResults.getResults(), true);
            followingRankList.add(new ConnectWithFriendsPlaceholderModel());
        } else if (followingRankList != null) {
            followingRankList.addAll(createRankList(followingsRankResults.getResults(), true));
        }
        followingUsersCount = followingsRankResults.getCount();

        if(footballersInfo != null){
            matchFootballersInfo(footballersInfo, followingRankList);
        }

        if (selectedFilterOption == POS_FOLLOWINGS_RANK) {
            notifyView();
        }
    }

    /**
     * Wraps each server entry in a row. isFollowingsRank makes the row take its follow rank
     * instead of its global rank.
     */
    private List<GlobalGameRankVM> createRankList(List<FollowingGameRank> retrievedList, boolean isFollowingsRank) {
        List<GlobalGameRankVM> result = new ArrayList<>();
        for (int i = 0; i < retrievedList.size(); i++) {
            result.add(new GlobalGameRankVM(retrievedList.get(i), isFollowingsRank));
        }
        if(footballersInfo != null){
            matchFootballersInfo(footballersInfo, result);
        }

        return result;
    }

    private void loadMoreFollowings(int page) {
        Timber.i("follow load more : page: " + page);
        // Fetches only while the last page carried a non-empty next link; a missing or empty link
        // ends the paging.
        if (lastFollowingsResultPage != null && !TextUtils.isEmpty(lastFollowingsResultPage.getNext())) {
            getFollowingsRank(page);
        }
    }

    /**
     * party must already be set through partyUpdate, because createGameRankList dereferences it.
     * Each call subscribes again to the footballers observable.
     */
    public void matchUpdate(Match _match) {
        Timber.i("follow matchUpdate");
        match = new MatchVM(_match);
        gameRankList = createGameRankList(match, party);
        MatchObservables.getFootballersObservable(_match.getMatchId()).subscribe(new Observer<List<Footballer>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Footballer> footballers) {
                // Stores the list for lists built later, fills every existing list, and then
                // refreshes whichever filter is selected. A null list for that filter reaches the
                // view as null.
                footballersInfo = footballers;
                matchFootballersInfo(footballers, gameRankList);
                if(followingRankList != null){
                    matchFootballersInfo(footballers, followingRankList);
                }
                if(globalRankList != null){
                    matchFootballersInfo(footballers, globalRankList);
                }
                notifyView();
            }
        });

        // Runs right after subscribing, so the selected filter may be shown before footballer
        // details arrive.
        refreshCurrentPage();
    }

    /**
     * Builds rows only for the active games of the party. When the game filter is selected, it
     * also assigns the field and notifies the view, before matchUpdate assigns the same list
     * again.
     */
    private List<GlobalGameRankVM> createGameRankList(MatchVM match, PartyVM party){
        List<GlobalGameRankVM> result = new ArrayList<>();

        for(int i = 0; i < party.getPartyExtended().getGames().size(); i++){
            GameVM gameVM = new GameVM(party.getPartyExtended().getGames().get(i));

            if(gameVM.isActiveGame()){
                result.add(new GlobalGameRankVM(new GameRankVM(party.getPartyExtended().getGames().get(i), party), party, match));
            }
        }

        // Highest score first
        Collections.sort(result, new Comparator<GlobalGameRankVM>() {
            @Override
            public int compare(GlobalGameRankVM o1, GlobalGameRankVM o2) {
                // The comparison is inverted to sort in descending order. Example: scores 10 and
                // 30 compare to -1, times -1 gives 1, so the 30 row sorts first.
                return Long.valueOf(o1.getScore()).compareTo(o2.getScore()) * -1;
            }
        });
        if (selectedFilterOption == POS_GAME_RANK) {
            gameRankList = result;
            notifyView();
        }
        return result;
    }

    private void notifyView() {
        switch (selectedFilterOption) {
            case POS_GAME_RANK: {
                // For the own-games view, the row count stands in for the user count, and
                // verified/own marks and the live indication are off.
                view.onGameRankDataChanged(gameRankList, gameRankList.size(), false, false, match);
                break;
            }
            case POS_GLOBAL_GAME_RANK: {
                view.onGameRankDataChanged(globalRankList, globalUsersCount, true, true, match);
                break;
            }
            case POS_FOLLOWINGS_RANK: {
                view.onGameRankDataChanged(followingRankList, followingUsersCount, true, true, match);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Compares every pick id of every row against every footballer, so the cost is rows × picks ×
     * footballers. Each match attaches that footballer's info to the row.
     */
    private void matchFootballersInfo(List<Footballer> footballerList, List<GlobalGameRankVM> rankList) {
        for(int i = 0; i < rankList.size(); i++) {
            for (long footballerId : rankList.get(i).getFootballerIdsAndScores().keySet()) {
                for (int j = 0; j < footballerList.size(); j++) {
                    if (footballerId == footballerList.get(j).getId()) {
                        rankList.get(i).addFootballerInfo(footballerList.get(j));
                    }
                }
            }
        }
    }

    public void partyUpdate(PartyExtended _party) {
        // Only stores the party; the game list is rebuilt on the next matchUpdate.
        party = new PartyVM(_party);
    }

    private void refreshCurrentPage() {
        // There is no game-rank case, because createGameRankList already notifies the view when
        // that filter is selected.
        switch (selectedFilterOption) {
            case POS_GLOBAL_GAME_RANK: {
                showGlobalRank();
                break;
            }
            case POS_FOLLOWINGS_RANK: {
                showFollowingsRank();
                break;
            }
        }
    }

    public void onLoadMore(int currentPage) {
        // Only the followings list is paged; global rank loads in a single request.
        switch (selectedFilterOption) {
            case POS_GLOBAL_GAME_RANK: {
                break;
            }
            case POS_FOLLOWINGS_RANK: {
                loadMoreFollowings(currentPage);
                break;
            }
        }
    }

}
