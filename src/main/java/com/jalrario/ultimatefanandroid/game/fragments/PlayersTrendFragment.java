/*
 * Shows the trending footballers of the party's match in a MatchDataFootballersTrendView under
 * pull-to-refresh. The view is given a new MatchDataPartyTrendPresenter and reports back to this
 * fragment through OnFootballersDataLoadedListener. Each non-null party and each match change are
 * passed to the view. A pull shows the spinner and refreshes the party. The spinner is cleared
 * only by onFootballerDataLoaded, and the error path calls that as well.
 */
package com.jalrario.ultimatefanandroid.game.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.game.interfaces.OnFootballersDataLoadedListener;
import com.jalrario.ultimatefanandroid.game.presenters.MatchDataPartyTrendPresenter;
import com.jalrario.ultimatefanandroid.game.ui.MatchDataFootballersTrendView;

/**
 * @name Players Trend Fragment
 * @description Shows the trending footballers of the party's match.
 */
public class PlayersTrendFragment extends BasePartyFragment implements SwipeRefreshLayout.OnRefreshListener, OnFootballersDataLoadedListener {

    private MatchDataFootballersTrendView footballersTrendView;
    private SwipeRefreshLayout playersTrendSwipeContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_players_trend, container, false);
        assignViews(view);
        // Looked up here rather than in assignViews.
        footballersTrendView = (MatchDataFootballersTrendView) view.findViewById(R.id.players_trend_view);
        // The listener is set before initView, so the view already has it when the presenter is
        // attached.
        footballersTrendView.setOnDataDisplayedListener(this);
        footballersTrendView.initView(new MatchDataPartyTrendPresenter());
        // Refresh is enabled only after the trend view is initialised, so a pull always finds it
        // ready.
        playersTrendSwipeContainer.setOnRefreshListener(this);
        return view;
    }

    private void assignViews(View view) {
        playersTrendSwipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.players_trend_swipe_container);
    }

    @Override
    public void onRefresh() {
        refreshPlayersTrend();
    }

    private void refreshPlayersTrend() {
        // The spinner change is posted to the view's queue instead of being set directly, so it
        // runs later on the UI thread.
        playersTrendSwipeContainer.post(new Runnable() {
            @Override
            public void run() {
                playersTrendSwipeContainer.setRefreshing(true);
            }
        });
        // Unlike the rank screen, the spinner is stopped in onFootballerDataLoaded, once the trend
        // view reports its data (not when the party arrives) or the party request fails.
        partyRetriever.updateParty(null, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                // The failure path reuses the data-loaded callback only to stop the spinner; no
                // footballer data has been loaded.
                onFootballerDataLoaded();
            }
        });
    }

    @Override
    protected void onPartyObjectRetrieved(@Nullable PartyExtended partyObject) {
        // A null party is skipped, so the view keeps the last party it was given.
        if (partyObject != null) {
            footballersTrendView.setParty(partyObject);
        }
    }

    @Override
    protected void onMatchChanged(Match match) {
        // Match changes reach the trend view directly, without a party refresh.
        footballersTrendView.setMatch(match);
    }

    @Override
    public void onFootballerDataLoaded() {
        // Posted like the start of the spinner, so the two changes run in order on the UI thread.
        playersTrendSwipeContainer.post(new Runnable() {
            @Override
            public void run() {
                playersTrendSwipeContainer.setRefreshing(false);
            }
        });
    }
}
