/*
 * Custom FrameLayout that shows a leaderboard: a spinner for the time span, a paged RecyclerView
 * with swipe-to-refresh, and a pinned row for the signed-in user. It creates its own
 * LeaderboardPresenter and forwards spinner picks, refreshes and scroll-to-end events to it. The
 * presenter calls back to fill the list, the rank row, the player count and the progress state.
 * initView must be called after inflation to start loading.
 */
package com.jalrario.ultimatefanandroid.home.leaderboards;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.UserRowUtils;
import com.jalrario.ultimatefanandroid.game.rank.UserRankAdapter;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardContainerAdapter.CoinsLeaderboardType;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;
import com.jalrario.ultimatefanandroid.ui.listeners.EndlessRecyclerViewScrollListener;

import java.util.List;

public class ViewLeaderboard extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    private LeaderboardPresenter presenter;

    private SwipeRefreshLayout swipeRefresh;
    private AppCompatSpinner spinner;
    private ArrayAdapter spinnerAdapter;
    private RecyclerView leaderboardsRv;
    private View progressContainer;
    private TextView headerFansAmount;

    private View userRankRow;
    private TextView userRankPosition;
    private UFLAvatarView userAvatar;
    private TextView userRankName;
    private TextView userRankPoints;
    private ImageView userRankCountryFlag;
    private TextView userRankPercentile;

    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    private UserRankAdapter adapter;

    private CoinsLeaderboardType leaderboardType;


    public ViewLeaderboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The presenter is built from the same context so its spinner labels are resolved here.
        // The view is attached before anything can reach init.
        presenter = new LeaderboardPresenter(getContext());
        presenter.setView(this);

        LayoutInflater.from(context).inflate(R.layout.view_leaderboards_internal, this, true);
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.leaderboards_swipe_refresh);
        this.spinner = (AppCompatSpinner) findViewById(R.id.leaderboards_spinner);
        this.spinner.setVisibility(VISIBLE);

        this.leaderboardsRv = (RecyclerView) findViewById(R.id.coins_leaderboards_rv);
        this.progressContainer = findViewById(R.id.coins_leaderboards_progress_container);
        this.headerFansAmount = (TextView) findViewById(R.id.coins_leaderboards_header_fans);

        this.userRankRow = findViewById(R.id.coins_leaderboards_user_rank_container);
        this.userRankPosition = (TextView) userRankRow.findViewById(R.id.user_rank_position);
        this.userAvatar = (UFLAvatarView) userRankRow.findViewById(R.id.user_rank_avatar);
        this.userRankName = (TextView) userRankRow.findViewById(R.id.user_rank_name);
        this.userRankPoints = (TextView) userRankRow.findViewById(R.id.user_rank_points);
        this.userRankCountryFlag = (ImageView) userRankRow.findViewById(R.id.user_rank_flag);
        this.userRankPercentile = (TextView) userRankRow.findViewById(R.id.user_rank_extra_info);

        // The adapter shows the presenter's labels, so spinner positions line up with the
        // presenter's time-span array.
        spinnerAdapter = new ArrayAdapter(context, R.layout.row_leaderboard_spinner_item, presenter.getTimeSpanOptionLabels());
        spinnerAdapter.setDropDownViewResource(R.layout.row_leaderboard_spinner_dropdown_item);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection, including one made by setSelection in initView, hands the
                // position to the presenter. The presenter reuses cached data or fetches it.
                presenter.onSelectedTimeSpamChanged(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        swipeRefresh.setOnRefreshListener(this);

        spinner.setAdapter(spinnerAdapter);


        leaderboardsRv.setLayoutManager(new LinearLayoutManager(context));
        // When scrolling nears the end, the listener reports a page number and the presenter
        // decides whether that page exists.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) leaderboardsRv.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                presenter.onLoadMore(page);
            }
        };

        leaderboardsRv.addOnScrollListener(endlessRecyclerViewScrollListener);
        adapter = new UserRankAdapter();
        leaderboardsRv.setAdapter(adapter);
        userRankRow.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
    }

    /**
     * The whole list is replaced and redrawn on every change, including appended pages.
     */
    public void onLeaderboardChanged(List<UserRankAdapter.UserRankViewModel> resultEntries) {
        adapter.setData(resultEntries);
        adapter.notifyDataSetChanged();
    }

    public void showErrorMEssage(String formattedMessage) {
        CustomAlertView.makeToast(getContext(), formattedMessage);
    }

    /**
     * The progress overlay, the scroll listener's loading flag and the refresh spinner are all set
     * together. This marks the scroll listener as loading while a request runs.
     */
    public void showProgress(boolean show) {
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        endlessRecyclerViewScrollListener.setLoading(show);
        swipeRefresh.setRefreshing(show);
    }

    public void showUserRank(int rank, int points, int percentile) {
        // A rank of -1, meaning unknown, or 0 is shown as "-".
        userRankPosition.setText(rank != -1 && rank != 0 ? String.valueOf(rank) : "-");
        userRankPoints.setText(points != -1 ? String.valueOf(points) : "-");
        // The percentile is put into a "top N" format string unless it is -1.
        userRankPercentile.setText(percentile != -1 ? getResources().getString(R.string.format_top_percentage, String.valueOf(percentile)) : "-");
    }

    public void showAmountOfPlayers(int amount) {
        // -1 means no count is known yet for the span and shows "-".
        headerFansAmount.setText(amount != -1 ? getResources().getString(R.string.fans_formatter, amount) : "-");
    }

    /**
     * presenter.init starts the requests first. The spinner is then moved to the option whose
     * label matches timeSpan, looked up by label text. The user row is filled from the local user
     * model rather than from the API.
     */
    public void initView(BasicUserModel user, LeaderboardPresenter.LeaderboardTimeSpan timeSpan, CoinsLeaderboardType leaderboardType) {
        presenter.init(user, timeSpan, leaderboardType);
        // getPosition compares label strings, so it depends on the adapter holding the same
        // resolved labels the presenter built.
        spinner.setSelection(spinnerAdapter.getPosition(getContext().getString(timeSpan.getLabelRes())));

        userRankRow.setVisibility(View.VISIBLE);

        userAvatar.setUser(user);
        userRankName.setText(user.getDisplayName());
        UserRowUtils.showTeamCrest(user.getFavNationId(), userRankCountryFlag);
    }

    /**
     * Called by SwipeRefreshLayout. The presenter reloads page 1 of the current span.
     */
    @Override
    public void onRefresh() {
        presenter.onSwipeToRefresh();
    }
}
