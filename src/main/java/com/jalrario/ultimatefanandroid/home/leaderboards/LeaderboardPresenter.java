/*
 * Loads a paged leaderboard and the user's own rank for one leaderboard type, and keeps both per
 * time span so the spinner can switch spans without fetching again. init stores the user, span and
 * type and starts two separate requests: fetchLeaderboard gets page 1 of the list, and
 * fetchUserRank gets the user's row and the player count. Each response is cached under the span
 * it was requested for, and it reaches ViewLeaderboard only if that span is still selected.
 * setView must come before init, because every update goes through the view.
 */
package com.jalrario.ultimatefanandroid.home.leaderboards;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.LeaderboardEntry;
import com.jalrario.ultimatefanandroid.game.rank.UserRankAdapter;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardContainerAdapter.CoinsLeaderboardType;
import com.jalrario.ultimatefanandroid.home.profile.friends.LeaderboardConnectWithFriendsPlaceholderModel;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class LeaderboardPresenter {
    private ViewLeaderboard view;

    /**
     * Rows already shown for each span. Page 1 replaces the list and later pages append to it.
     */
    private Map<LeaderboardTimeSpan, List<UserRankAdapter.UserRankViewModel>> results = new HashMap<>();
    /**
     * Most recent page received for each span. onLoadMore reads its next link to decide whether
     * more pages exist.
     */
    private Map<LeaderboardTimeSpan, DataResponsePage<LeaderboardEntry>> lastResultPage = new HashMap<>();
    private Map<LeaderboardTimeSpan, Integer> amountOfPlayers = new HashMap<>();
    /**
     * The user's own entry for each span. When a span has no entry, selecting it triggers a new
     * rank request.
     */
    private Map<LeaderboardTimeSpan, LeaderboardEntry> userRank = new HashMap<>();

    private BasicUserModel user;
    private LeaderboardTimeSpan currentLeaderboardTimeSpan;
    private CoinsLeaderboardType leaderboardType;

    /**
     * Spinner positions index this array, so position 0 is GAMES_WEEK and position 1 is SEASON.
     * These differ from the enum ids, where SEASON is 0.
     */
    private final LeaderboardTimeSpan[] timeSpanOptions = new LeaderboardTimeSpan[]{LeaderboardTimeSpan.GAMES_WEEK, LeaderboardTimeSpan.SEASON, LeaderboardTimeSpan.PREV_GAMES_WEEK};
    private final String[] timeSpanOptionLabels = new String[timeSpanOptions.length];


    /**
     * Labels are resolved in the same order as timeSpanOptions, so the spinner adapter's position
     * i matches timeSpanOptions[i].
     */
    public LeaderboardPresenter(Context context) {
        for (int i = 0; i < timeSpanOptions.length; i++) {
            timeSpanOptionLabels[i] = context.getString(timeSpanOptions[i].getLabelRes());
        }
    }

    /**
     * The list request and the rank request run in parallel, and either one may finish first.
     */
    public void init(BasicUserModel user, LeaderboardTimeSpan currentLeaderboardTimeSpan, CoinsLeaderboardType leaderboardType) {
        this.user = user;
        this.currentLeaderboardTimeSpan = currentLeaderboardTimeSpan;
        this.leaderboardType = leaderboardType;
        fetchDefaultPageResults();
        fetchUserRank(currentLeaderboardTimeSpan, leaderboardType);
    }

    private void fetchDefaultPageResults() {
        fetchLeaderboard(currentLeaderboardTimeSpan, 1);
    }

    /**
     * Every list request shows progress first. Both the success path and the error path hide it
     * again.
     */
    private void fetchLeaderboard(LeaderboardTimeSpan timeSpan, int page) {
        showProgress(true);
        TeamId favoriteTeamId = user.getFavoriteTeamId();
        if (favoriteTeamId != null) {
            favoriteTeamId.getTeamId();
        }
        new ProfileRequests().getLeaderboard(timeSpan, leaderboardType, page, this.user.getUserId().getUserId(), this.user.getCountry(), this.user.getFavoriteTeamId(), new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<LeaderboardEntry>>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<DataResponsePage<LeaderboardEntry>> data) {
                showProgress(false);
                lastResultPage.put(timeSpan, data.getData());
                // Page 1, from init, a span change or a swipe refresh, replaces the cached list. A
                // higher page only appends, which relies on an earlier response having created the
                // list. onLoadMore ensures this, because it needs a stored page for the span and
                // the first request for any span is page 1.
                if (page <= 1) {
                    results.put(timeSpan, changeModel(data.getData().getResults(), timeSpan, leaderboardType));
                    // The friends leaderboard ends with a prompt to connect with more friends
                    if (leaderboardType == CoinsLeaderboardType.FRIENDS) {
                        results.get(timeSpan).add(new LeaderboardConnectWithFriendsPlaceholderModel());
                    }
                } else {
                    results.get(timeSpan).addAll(changeModel(data.getData().getResults(), timeSpan, leaderboardType));
                }
                // A response for a span the user has left stays cached and is shown when they
                // switch back. For example, if GAMES_WEEK returns after SEASON was picked, it is
                // only stored.
                if (currentLeaderboardTimeSpan == timeSpan) {
                    notifyViewOnDataChange();
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                showProgress(false);
                // A 404 hides progress without a toast, so the list keeps whatever it showed
                // before.
                if (response.getStatusCode() != 404) {
                    notifyViewOnError(response.getMessage());
                }
            }
        });
    }

    private void showProgress(boolean show) {
        if (view.getContext() != null) {
            view.showProgress(show);
        }
    }

    private void notifyViewOnError(String errorMessage) {
        if (view.getContext() != null) {
            view.showErrorMEssage(errorMessage);
        }
    }

    /**
     * Maps each API entry to a row model in the same order. The rank picked depends on the
     * leaderboard type.
     */
    private List<UserRankAdapter.UserRankViewModel> changeModel(List<LeaderboardEntry> resultEntries, LeaderboardTimeSpan timeSpan, CoinsLeaderboardType type) {
        List<UserRankAdapter.UserRankViewModel> resultVMs = new ArrayList<>();

        for (int i = 0; i < resultEntries.size(); i++) {
            resultVMs.add(new UserRankAdapter.UserRankViewModel(resultEntries.get(i).getProfile().getDisplayName(),
                    resultEntries.get(i).getPoints(),
                    getRank(type,
                            resultEntries.get(i)),
                    resultEntries.get(i).getProfile().getDisplayPicture(),
                    resultEntries.get(i).getProfile().getFavoriteTeamId(),
                    resultEntries.get(i).getProfile().getFavNationId(),
                    resultEntries.get(i).getProfile().getCountry(),
                    resultEntries.get(i).getProfile().getUserId(),
                    resultEntries.get(i).getProfile().getDiamondClubValidUntil(),
                    resultEntries.get(i).getProfile().isVerified(),
                    resultEntries.get(i).getProfile().getLastWeekBadgeUrl()));
        }
        return resultVMs;
    }

    /**
     * Picks the rank field that matches the leaderboard type. Any other type gives -1, which the
     * view shows as "-".
     */
    private int getRank(CoinsLeaderboardType type, LeaderboardEntry entry) {
        if (type == CoinsLeaderboardType.GLOBAL) {
            return entry.getGlobalRank();
        } else if (type == CoinsLeaderboardType.FRIENDS) {
            return entry.getFriendsRank();
        } else if (type == CoinsLeaderboardType.FAV_TEAM) {
            return entry.getFavoriteTeamRank();
        } else if (type == CoinsLeaderboardType.COUNTRY) {
            return entry.getCountryRank();
        }
        return -1;
    }

    /**
     * The request uses currentLeaderboardTimeSpan, while the result is stored under timeSpan. Both
     * callers pass the current span, so the two match.
     */
    private void fetchUserRank(LeaderboardTimeSpan timeSpan, CoinsLeaderboardType leaderboardType) {
        // Clears the rank row to "-" and shows any cached count while the request runs. A failure
        // only logs, so the row stays at "-".
        showUserRank(null, null, leaderboardType);
        showAmountOfPlayers(amountOfPlayers.get(this.currentLeaderboardTimeSpan));
        new ProfileRequests().getLeaderboardRank(this.user.getUserId().getUserId(), leaderboardType, this.currentLeaderboardTimeSpan, new ResponseListener<SuccessAPIResponseWithData<LeaderboardEntry>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<LeaderboardEntry> data) {
                userRank.put(timeSpan, data.getData());
                amountOfPlayers.put(timeSpan, getAmountOfPlayers(timeSpan, leaderboardType, data.getData()));
                // As with the list, a late rank response is cached but only drawn if its span is
                // still selected.
                if (currentLeaderboardTimeSpan == timeSpan) {
                    showUserRank(userRank.get(timeSpan), timeSpan, leaderboardType);
                    showAmountOfPlayers(amountOfPlayers.get(timeSpan));
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                Timber.e("User rank fetch failed");
            }
        });
    }

    /**
     * Same type-to-field mapping as getRank, applied to the count fields. Other types give -1.
     */
    private int getAmountOfPlayers(LeaderboardTimeSpan timeSpan, CoinsLeaderboardType type, LeaderboardEntry entry) {
        if (type == CoinsLeaderboardType.GLOBAL) {
            return entry.getGlobalCount();
        } else if (type == CoinsLeaderboardType.FRIENDS) {
            return entry.getFriendsCount();
        } else if (type == CoinsLeaderboardType.FAV_TEAM) {
            return entry.getFavoriteTeamCount();
        } else if (type == CoinsLeaderboardType.COUNTRY) {
            return entry.getCountryCount();
        }
        return -1;
    }

    /**
     * A null amount, meaning no count cached yet for the span, becomes -1 and is shown as "-".
     */
    private void showAmountOfPlayers(Integer amount) {
        if (view.getContext() != null) {
            view.showAmountOfPlayers(amount == null ? -1 : amount);
        }
    }

    private void showUserRank(@Nullable LeaderboardEntry entry, @Nullable LeaderboardTimeSpan timeSpan, CoinsLeaderboardType leaderboardType) {
        if (view.getContext() != null) {
            // A null entry sends -1 for all three values. The percentile is cast to int, so 12.7
            // is shown as 12.
            view.showUserRank(entry != null ? getRank(leaderboardType, entry) : -1, entry != null ? entry.getPoints() : -1, entry != null ? (int) entry.getPercentileRank() : -1);
        }
    }

    public CoinsLeaderboardType getLeaderboardType() {
        return leaderboardType;
    }

    public ViewLeaderboard getView() {
        return view;
    }

    public void setView(ViewLeaderboard view) {
        this.view = view;
    }

    /**
     * Fetches a further page only when the current span's last page carries a non-empty next link.
     * Otherwise the end of the list was reached or nothing has loaded yet.
     */
    public void onLoadMore(int page) {
        if (lastResultPage != null && lastResultPage.get(currentLeaderboardTimeSpan) != null
                && !TextUtils.isEmpty(lastResultPage.get(currentLeaderboardTimeSpan).getNext())) {
            fetchLeaderboard(currentLeaderboardTimeSpan, page);
        }
    }

    private void notifyViewOnDataChange() {
        if (view.getContext() != null) {
            view.onLeaderboardChanged(results.get(currentLeaderboardTimeSpan));
        }
    }

    public String[] getTimeSpanOptionLabels() {
        return timeSpanOptionLabels;
    }

    /**
     * position comes from the spinner and indexes timeSpanOptions. The list and the rank are each
     * reused from cache or fetched separately.
     */
    public void onSelectedTimeSpamChanged(int position) {
        currentLeaderboardTimeSpan = timeSpanOptions[position];
        if (results.get(currentLeaderboardTimeSpan) != null) {
            notifyViewOnDataChange();
        } else {
            fetchLeaderboard(currentLeaderboardTimeSpan, 1);
        }

        if (userRank.get(currentLeaderboardTimeSpan) != null) {
            showUserRank(userRank.get(currentLeaderboardTimeSpan), currentLeaderboardTimeSpan, leaderboardType);
            showAmountOfPlayers(amountOfPlayers.get(currentLeaderboardTimeSpan));
        } else {
            fetchUserRank(currentLeaderboardTimeSpan, this.leaderboardType);
        }
    }

    /**
     * Refresh always reloads page 1, which replaces the cached list. It does not request the
     * user's rank again.
     */
    public void onSwipeToRefresh() {
        fetchLeaderboard(currentLeaderboardTimeSpan, 1);
    }

    /**
     * id and labelRes are fixed per constant. The spinner label for each option comes from
     * labelRes.
     */
    public enum LeaderboardTimeSpan {
        SEASON(0, R.string.season_label),
        GAMES_WEEK(1, R.string.game_week_label),
        PREV_GAMES_WEEK(2, R.string.previous_gameweek_rank);

        private int id;
        @StringRes private final int labelRes;

        LeaderboardTimeSpan(int id, @StringRes int labelRes) {
            this.id = id;
            this.labelRes = labelRes;
        }

        public int getId() {
            return this.id;
        }

        public int getLabelRes(){
            return this.labelRes;
        }

    }
}
