/*
 * Shows two paged leaderboards for a contest: the current contest at index 0 and its previous
 * contest at index 1. The constructor starts the requests at once, so results often arrive before
 * ViewPager builds any page. Each response is stored in currentWeek or lastWeek and pushed into
 * that page's UserRankAdapter, which is created up front. instantiateItem later builds the page
 * and shows either the stored data or a progress bar. Scrolling to the end follows the next URL of
 * the last stored response and appends the new rows. Every parallel array here uses the same 0/1
 * page index.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestListItem;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestParticipant;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.game.rank.UserRankAdapter;
import com.jalrario.ultimatefanandroid.ui.StatefulDataListWrapper;

import java.util.ArrayList;
import java.util.List;

public class ContestDetailLeaderboardsAdapter extends PagerAdapter {
    /**
     * Page indices shared by pagesAdapters, inflatedViews, userRankHeader,
     * userRankHeaderPercentage and pageTitles; position 0 must stay the current week.
     */
    private static final int CURRENT_WEEK_POSITION = 0;
    private static final int LAST_WEEK_POSITION = 1;
    private static final int RESULTS_PAGE_SIZE = 20;
    private int contestId;
    /**
     * Nullable so a contest without a previous one can be told apart; in that case
     * fetchLeaderboards requests id 0 for the second page and hides its user header.
     */
    private Integer previousContestId;
    /**
     * Created in the constructor rather than in instantiateItem, so responses can set data before
     * any page exists; its length of two is what getCount returns.
     */
    private final UserRankAdapter[] pagesAdapters;
    /**
     * Stays null for a page until instantiateItem inflates it, which getUserPosition and
     * hideUserRankHeader check before touching the views.
     */
    private UserRankAdapter.ViewHolder[] userRankHeader;
    private TextView[] userRankHeaderPercentage;
    /**
     * Filled by instantiateItem and never cleared by destroyItem, so after the first inflation the
     * entry keeps pointing at the latest wrapper for that page.
     */
    private StatefulDataListWrapper[] inflatedViews = new StatefulDataListWrapper[2];
    private final String[] pageTitles = new String[2];
    /**
     * Null until the first request for the page ends, either with its results or with an empty
     * list on error; instantiateItem reads null as still loading.
     */
    private List<ContestParticipant> currentWeek;
    private List<ContestParticipant> lastWeek;

    /**
     * Most recent page of current-week results, including load-more pages; its next URL drives
     * paging and it stays null if the first request failed.
     */
    private DataResponsePage<ContestParticipant> currentWeekLastResponse;
    private DataResponsePage<ContestParticipant> lastWeekLLastResponse;
    /**
     * Driven by the footer of the current-week list: it fetches the next page when one exists, and
     * marks the list as finished when the last response had none.
     */
    private XRecyclerView.LoadingListener currentWeekLoadMoreListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // not necessary
        }

        @Override
        public void onLoadMore() {
            // If no response has arrived yet both branches are skipped, so the footer keeps its
            // state until onCurrentWeeekResultsFetched sets noMore.
            if (currentWeekLastResponse != null && currentWeekLastResponse.getNext() != null) {
                loadMoreUserResults(currentWeekLastResponse.getNext());
            } else if (currentWeekLastResponse != null && inflatedViews[CURRENT_WEEK_POSITION] != null) {
                inflatedViews[CURRENT_WEEK_POSITION].getRecyclerView().setNoMore(true);
            }
        }
    };
    /**
     * Same logic as currentWeekLoadMoreListener, applied to the previous contest's list and
     * lastWeekLLastResponse.
     */
    private XRecyclerView.LoadingListener lastWeekLoadMoreListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // not necessary
        }

        @Override
        public void onLoadMore() {
            if (lastWeekLLastResponse != null && lastWeekLLastResponse.getNext() != null) {
                loadMoreLastWeekUserResults(lastWeekLLastResponse.getNext());
            } else if (lastWeekLLastResponse != null && inflatedViews[LAST_WEEK_POSITION] != null) {
                inflatedViews[LAST_WEEK_POSITION].getRecyclerView().setNoMore(true);
            }
        }
    };


    /**
     * Both titles and both row adapters must exist before init, because init starts requests whose
     * callbacks write into pagesAdapters.
     */
    public ContestDetailLeaderboardsAdapter(Context context, ContestListItem contest) {
        pageTitles[0] = context.getString(R.string.current_week);
        pageTitles[1] = context.getString(R.string.last_week);
        pagesAdapters = new UserRankAdapter[]{new UserRankAdapter(), new UserRankAdapter()};
        userRankHeader = new UserRankAdapter.ViewHolder[2];
        userRankHeaderPercentage = new TextView[2];
        init(contest);
    }


    /**
     * Replaces the ids and issues every request again; the constructor and updateContestItem both
     * reach the network through here.
     */
    private void init(ContestListItem contest) {
        this.contestId = contest.getId();
        this.previousContestId = contest.getPreviousContestId();
        fetchLeaderboards();

    }

    /**
     * Builds one page from three separately inflated layouts: the page root holding the user
     * header, the wrapper, and the recycler view placed inside the wrapper. It returns the root as
     * the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.contest_leaderboards_page, container, false);
        XRecyclerView recyclerView = (XRecyclerView) LayoutInflater.from(container.getContext()).inflate(R.layout.recycler_view_list, container, false);
        StatefulDataListWrapper statefulDataListWrapper = (StatefulDataListWrapper) LayoutInflater.from(container.getContext()).inflate(R.layout.statefull_list_wrapper, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadMoreFooterTxtColor(ContextCompat.getColor(container.getContext(), R.color.new_primary));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.SysProgress);
        // The adapter outlives the page, so rows fetched before inflation or before a
        // destroy/recreate are still there when the recycler view is attached.
        final UserRankAdapter adapter = pagesAdapters[position];
        recyclerView.setAdapter(adapter);
        statefulDataListWrapper.addRecyclerView(recyclerView, adapter);
        // Recorded so that later responses can toggle noMore and loadMoreComplete on this page's
        // recycler view.
        inflatedViews[position] = statefulDataListWrapper;
        View userRankHeaderView = rootView.findViewById(R.id.participants_user_rank_container);
        userRankHeader[position] = new UserRankAdapter.ViewHolder((userRankHeaderView));
        userRankHeaderPercentage[position] = (TextView) userRankHeaderView.findViewById(R.id.user_rank_extra_info);

        rootView.addView(statefulDataListWrapper);
        // Page 0 gets the current-week listener; any other position gets the last-week one.
        recyclerView.setLoadingListener((position == 0) ? currentWeekLoadMoreListener : lastWeekLoadMoreListener);

        if (position == CURRENT_WEEK_POSITION) {
            // Non-null means the first request already ended (with results, or an empty list after
            // an error), so rows are set directly instead of showing the progress bar.
            if (currentWeek != null) {
                adapter.setData(changeModel(currentWeek));
            } else {
                statefulDataListWrapper.showProgressBar(true);
            }
            statefulDataListWrapper.setEmptyViewMessage(R.string.no_results_found, false);
        } else if (position == LAST_WEEK_POSITION) {
            if (lastWeek != null) {
                adapter.setData(changeModel(lastWeek));
            } else {
                statefulDataListWrapper.showProgressBar(true);
            }
            statefulDataListWrapper.setEmptyViewMessage(R.string.no_results_found, false);
        }
        // The root is both added to the container and returned, which lets isViewFromObject
        // compare by identity and destroyItem remove the same view.
        container.addView(rootView);
        return rootView;
    }

    @Override
    public int getCount() {
        return pagesAdapters.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, valid because instantiateItem returns the page's root view itself as the
        // key object.
        return view == (View) object;
    }

    /**
     * Only detaches the view; the cached wrapper and header references for this position stay in
     * the arrays until the page is instantiated again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }


    /**
     * Starts three or four independent requests: the first page of each list, plus the session
     * user's own entry for the current contest and, if one exists, for the previous contest.
     * Callbacks may arrive in any order.
     */
    public void fetchLeaderboards() {
        getContestParticipants(contestId);
        getUserPosition(contestId,0);
        if (previousContestId != null) {
            getLastWeekContestParticipants(previousContestId);
            getUserPosition(previousContestId,1);
        } else {
            getLastWeekContestParticipants(0);
            hideUserRankHeader(LAST_WEEK_POSITION);
        }
    }

    /**
     * Requests the contest's participants filtered by the active session user's id and treats the
     * first result as that user's entry. leaderboardPosition selects which page header is updated
     * (0 or 1).
     */
    private void getUserPosition(int contestId,final int leaderboardPosition){
        new PartyRequests().getContestParticipants(PartyRequests.getContesParticipantstUrl(contestId, RESULTS_PAGE_SIZE, Session.getActiveSession().getUser().getUserId())
                , new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>> response) {
                        // With no results the header is hidden. If this page's header has not been
                        // inflated yet, neither branch changes anything, because
                        // hideUserRankHeader also checks for null.
                        if ((userRankHeader[leaderboardPosition] != null) && (response.getData().getResults().size() > 0)) {
                            ContestParticipant userParticipant =  response.getData().getResults().get(0);
                            UserRankAdapter.UserRankViewModel viewModel = new UserRankAdapter.UserRankViewModel(userParticipant.getUserProfile().getDisplayName()
                                    ,userParticipant.getScore()
                                    ,userParticipant.getPosition()
                                    ,userParticipant.getUserProfile().getDisplayPicture(),
                                    userParticipant.getUserProfile().getFavoriteTeamId(),
                                    userParticipant.getUserProfile().getFavNationId(),
                                    userParticipant.getUserProfile().getCountry(),
                                    userParticipant.getUserProfile().getUserId(),
                                    userParticipant.getUserProfile().getDiamondClubValidUntil(),
                                    userParticipant.getUserProfile().isVerified(),
                                    userParticipant.getUserProfile().getLastWeekBadgeUrl());
                            // Show only if the user has participated in this contest.
                            userRankHeader[leaderboardPosition].bindViewHolder(viewModel, userParticipant.getPosition() - 1);
                            // bindViewHolder receives a zero-based index derived from the
                            // one-based rank, so rank 1 is bound as 0.
                            userRankHeader[leaderboardPosition].getView().setVisibility(View.VISIBLE);
                            // The top percentage is turned into a string and inserted into the
                            // format_top_percentage resource text.
                            userRankHeaderPercentage[leaderboardPosition].setText(userRankHeaderPercentage[leaderboardPosition].getResources().getString(R.string.format_top_percentage, String.valueOf(userParticipant.getTopPercentage())));
                            userRankHeaderPercentage[leaderboardPosition].setVisibility(View.VISIBLE);
                        } else {
                            hideUserRankHeader(leaderboardPosition);
                        }
                    }
                }
                , new ErrorResponseListener() {
                    // A failed request leaves the header in whatever visibility it already had.
                    @Override
                    public void onErrorResponse(FailedAPIResponse error) {
                        // TODO: handle the error a user cant participate in a previous week so ui should be handled
                        // and also error should be shown in case of a actual error not user not being a participant
                    }
                });
    }
    /**
     * Can be called before the page exists. Both arrays are filled together in instantiateItem, so
     * checking userRankHeader alone covers both.
     */
    private void hideUserRankHeader(int position) {
        if (userRankHeader[position] != null) {
            userRankHeader[position].getView().setVisibility(View.GONE);
            userRankHeaderPercentage[position].setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first page of the contest leaderboard, unfiltered. On error an empty list is
     * stored, so the page shows its empty state instead of a progress bar. The last response stays
     * null, so load-more will not fire.
     */
    private void getContestParticipants(int currentContestId) {
        new PartyRequests().getContestParticipants(PartyRequests.getContesParticipantstUrl(currentContestId,RESULTS_PAGE_SIZE,null)
                , new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>> response) {
                        // The response is recorded before the rows are replaced, so the noMore
                        // flag matches the page that is about to be shown.
                        onCurrentWeeekResultsFetched(response.getData());
                        setCurrentWeekResults(response.getData().getResults());
                    }
                }
                , new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse error) {
                        // TODO: handle the error
                        setCurrentWeekResults(new ArrayList<ContestParticipant>());
                    }
                });

    }

    /**
     * Same flow as getContestParticipants, but for the previous contest, writing into lastWeek and
     * lastWeekLLastResponse.
     */
    private void getLastWeekContestParticipants(int previousContestId) {
        new PartyRequests().getContestParticipants(PartyRequests.getContesParticipantstUrl(previousContestId,RESULTS_PAGE_SIZE,null)
                , new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>> response) {
                        onLastWeeekResultsFetched(response.getData());
                        setLastWeekResults(response.getData().getResults());
                    }
                }
                , new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse error) {
                        // TODO: handle the error
                        setLastWeekResults(new ArrayList<ContestParticipant>());
                    }
                });
    }


    /**
     * Stores the page and, if the current-week view exists, sets noMore from its next URL.
     * Example: a first page of 12 rows with a null next gives noMore(true); a page with a next URL
     * gives noMore(false).
     */
    private void onCurrentWeeekResultsFetched(DataResponsePage<ContestParticipant> response) {
        currentWeekLastResponse = response;
        if (currentWeekLastResponse != null && currentWeekLastResponse.getNext() == null && inflatedViews[CURRENT_WEEK_POSITION] != null) {
            inflatedViews[CURRENT_WEEK_POSITION].getRecyclerView().setNoMore(true);
        } else if (currentWeekLastResponse != null && inflatedViews[CURRENT_WEEK_POSITION] != null) {
            inflatedViews[CURRENT_WEEK_POSITION].getRecyclerView().setNoMore(false);
        }
    }

    /**
     * Same as onCurrentWeeekResultsFetched, for the last-week response and page.
     */
    private void onLastWeeekResultsFetched(DataResponsePage<ContestParticipant> response) {
        lastWeekLLastResponse = response;
        if (lastWeekLLastResponse != null && lastWeekLLastResponse.getNext() == null && inflatedViews[LAST_WEEK_POSITION] != null) {
            inflatedViews[LAST_WEEK_POSITION].getRecyclerView().setNoMore(true);
        } else if (lastWeekLLastResponse != null && inflatedViews[LAST_WEEK_POSITION] != null) {
            inflatedViews[LAST_WEEK_POSITION].getRecyclerView().setNoMore(false);
        }
    }

    /**
     * Appends the new page to the existing list, stops the footer spinner, then rebuilds every
     * row. It is reached only from load-more after a successful first page, so currentWeek and the
     * page view are already set.
     */
    private void addCurrentWeekLeaderboards(DataResponsePage<ContestParticipant> response) {
        currentWeek.addAll(response.getResults());
        inflatedViews[CURRENT_WEEK_POSITION].getRecyclerView().loadMoreComplete();
        setCurrentWeekResults(currentWeek);
    }

    /**
     * Last-week equivalent of addCurrentWeekLeaderboards, appending to lastWeek.
     */
    private void addLastWeekLeaderboards(DataResponsePage<ContestParticipant> response) {
        lastWeek.addAll(response.getResults());
        inflatedViews[LAST_WEEK_POSITION].getRecyclerView().loadMoreComplete();
        setLastWeekResults(lastWeek);
    }


    /**
     * Replaces the stored list and rebuilds the entire view model list. When called after an
     * append, results is the same list object as currentWeek.
     */
    private void setCurrentWeekResults(List<ContestParticipant> results) {
        currentWeek = results;
        pagesAdapters[CURRENT_WEEK_POSITION].setData(changeModel(results));
        pagesAdapters[CURRENT_WEEK_POSITION].notifyDataSetChanged();
    }

    /**
     * Last-week equivalent of setCurrentWeekResults.
     */
    private void setLastWeekResults(List<ContestParticipant> results) {
        lastWeek = results;
        pagesAdapters[LAST_WEEK_POSITION].setData(changeModel(results));
        pagesAdapters[LAST_WEEK_POSITION].notifyDataSetChanged();
    }

    /**
     * Maps each participant to a row model from its score, position and profile fields. An empty
     * list gives an empty result; the field order matches the header model built in
     * getUserPosition.
     */
    private List<UserRankAdapter.UserRankViewModel> changeModel(List<ContestParticipant> participants) {
        List<UserRankAdapter.UserRankViewModel> userRankViewModels = new ArrayList<>();
        for (int i = 0; i < participants.size(); i++) {
            userRankViewModels.add(new UserRankAdapter.UserRankViewModel(participants.get(i).getUserProfile().getDisplayName()
                    , participants.get(i).getScore()
                    , participants.get(i).getPosition()
                    , participants.get(i).getUserProfile().getDisplayPicture()
                    , participants.get(i).getUserProfile().getFavoriteTeamId()
                    , participants.get(i).getUserProfile().getFavNationId()
                    , participants.get(i).getUserProfile().getCountry()
                    , participants.get(i).getUserProfile().getUserId()
                    , participants.get(i).getUserProfile().getDiamondClubValidUntil()
                    , participants.get(i).getUserProfile().isVerified()
                    , participants.get(i).getUserProfile().getLastWeekBadgeUrl()));
        }
        return userRankViewModels;
    }

    /**
     * Requests an absolute next-page URL. On error only the footer spinner stops and the last
     * response is kept, so the next scroll to the end retries the same URL.
     */
    private void loadMoreUserResults(String nextURL) {
        new PartyRequests().getContestParticipants(nextURL
                , new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>> response) {
                        onCurrentWeeekResultsFetched(response.getData());
                        addCurrentWeekLeaderboards(response.getData());
                    }
                }
                , new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse error) {
                        // TODO: hadle error
                        inflatedViews[CURRENT_WEEK_POSITION].getRecyclerView().loadMoreComplete();
                    }
                });
    }

    /**
     * Last-week equivalent of loadMoreUserResults.
     */
    private void loadMoreLastWeekUserResults(String nextURL) {
        new PartyRequests().getContestParticipants(nextURL
                , new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>> response) {
                        onLastWeeekResultsFetched(response.getData());
                        addLastWeekLeaderboards(response.getData());
                    }
                }
                , new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse error) {
                        // TODO: hadle error
                        inflatedViews[LAST_WEEK_POSITION].getRecyclerView().loadMoreComplete();
                    }
                });
    }

    /**
     * Re-runs init with the new contest, so every request is issued again. Existing rows stay
     * visible until the new responses replace them.
     */
    public void updateContestItem(ContestListItem contest){
        init(contest);
    }

}
