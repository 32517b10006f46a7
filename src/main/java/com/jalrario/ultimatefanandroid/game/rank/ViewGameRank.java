/*
 * A leaderboard view that builds and drives a GamerRankPresenter. It inflates its own layout, sets
 * up a RecyclerView with a GlobalGameRankAdapter, and hands scroll paging and filter choices to
 * the presenter. Party and match updates from outside go straight to the presenter, which calls
 * back through the GameRankView methods to refresh the header, the list and the progress
 * indicator.
 */
package com.jalrario.ultimatefanandroid.game.rank;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.game.ui.UFLFilterView;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.listeners.EndlessRecyclerViewScrollListener;

import java.util.List;

public class ViewGameRank extends RelativeLayout implements GamerRankPresenter.GameRankView {

    private GamerRankPresenter presenter;
    private GlobalGameRankAdapter adapter;
    private RecyclerView leaderboardsRv;
    private View progressContainer;
    private TextView headerFansAmount;
    private View userRankRow;

    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private TextView tablePointsHeader;
    private UFLFilterView filterSwitch;

    public ViewGameRank(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // Inflated with attach set to true, so the lookups below find the layout's children inside
        // this view.
        LayoutInflater.from(context).inflate(R.layout.view_leaderboards_internal, this, true);
        presenter = new GamerRankPresenter();
        // The presenter gets its context before this view is registered as its callback target.
        presenter.init(context);
        presenter.setView(this);
        leaderboardsRv = findViewById(R.id.coins_leaderboards_rv);
        progressContainer = findViewById(R.id.coins_leaderboards_progress_container);
        headerFansAmount = findViewById(R.id.coins_leaderboards_header_fans);
        tablePointsHeader = findViewById(R.id.coins_leaderboards_user_rank_points_header);
        tablePointsHeader.setText(R.string.title_score);
        userRankRow = findViewById(R.id.coins_leaderboards_user_rank_container);
        // The separate user rank row is hidden here, though it is still given the accent
        // background below.
        userRankRow.setVisibility(View.GONE);

        leaderboardsRv.setLayoutManager(new LinearLayoutManager(context));
        // The layout manager must be set first, because the listener fetches it through
        // getLayoutManager and casts it to LinearLayoutManager.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) leaderboardsRv.getLayoutManager()) {

            @Override
            public void onLoadMore(int page) {
                // Paging is left to the presenter, which receives the page number the scroll
                // listener computed.
                presenter.onLoadMore(page);
            }
        };
        leaderboardsRv.addOnScrollListener(endlessRecyclerViewScrollListener);
        adapter = new GlobalGameRankAdapter();
        leaderboardsRv.setAdapter(adapter);

        filterSwitch = findViewById(R.id.coins_leaderboards_filter);
        filterSwitch.setVisibility(View.VISIBLE);
        // The filter is filled with the presenter's options and reports each selection back to the
        // presenter.
        filterSwitch.setUp(presenter.getFilterOptions(), context);
        filterSwitch.setFilterSelectionListener(presenter);

        userRankRow.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.accent));

    }

    public void partyUpdate(PartyExtended pe) {
        presenter.partyUpdate(pe);
    }

    public void matchUpdate(Match match) {
        presenter.matchUpdate(match);
    }

    @Override
    public void onGameRankDataChanged(List<GlobalGameRankVM> list,
                                      int userTotalScore,
                                      boolean showUserPositionRow,
                                      boolean drawTeamStripe,
                                      MatchVM match) {
        if (getContext() == null){
            return;
        }

        // A total of -1 shows a dash; any other value fills the fans_formatter string.
        headerFansAmount.setText(userTotalScore != -1  ? getResources().getString(R.string.fans_formatter, userTotalScore) : "-");
        // The adapter gets the new list and display flags, then a full notifyDataSetChanged
        // redraws every row.
        adapter.setData(list, showUserPositionRow, drawTeamStripe, match);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorMessage(String message) {
        if (getContext() == null) {
            return;
        }
        CustomAlertView.makeToast(getContext(), message);
    }

    @Override
    public void showProgress(boolean show) {
        if (getContext() == null){
            return;
        }
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
