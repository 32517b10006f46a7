/*
 * Shows the party's ranking in a ViewGameRank inside a pull-to-refresh container. Each party
 * object from the base class's event bus, and each match change, is forwarded to that view. A pull
 * shows the spinner and asks the party retriever for a fresh party. The refreshed party comes back
 * as an ordinary party event, not through a success callback. Views are bound in onCreateView, so
 * they exist before onResume registers this fragment for events.
 */
package com.jalrario.ultimatefanandroid.game.fragments;

import android.content.Context;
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
import com.jalrario.ultimatefanandroid.game.rank.ViewGameRank;

public class GameRankFragment extends BasePartyFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ViewGameRank globalGameRankView;
    private SwipeRefreshLayout gameRankSwipeContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_rank, container, false);
        assignViews(view);
        gameRankSwipeContainer.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void assignViews(View view) {
        globalGameRankView = (ViewGameRank) view.findViewById(R.id.game_rank_view);
        gameRankSwipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.game_rank_swipe_container);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    private void refreshList() {
        // The spinner change is posted to the view's queue instead of being set directly, so it
        // runs later on the UI thread.
        gameRankSwipeContainer.post(new Runnable() {
            @Override
            public void run() {
                gameRankSwipeContainer.setRefreshing(true);
            }
        });
        // The spinner is stopped when the refreshed party arrives through onPartyObjectRetrieved,
        // or when the party request fails.
        partyRetriever.updateParty(null, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                gameRankSwipeContainer.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onPartyObjectRetrieved(@Nullable PartyExtended partyObject) {
        // Party events can arrive while the fragment is not attached; they are ignored then.
        if (isAdded()) {
            // Stops the spinner on every party event, including ones not started by a pull, which
            // leaves an idle spinner unchanged.
            gameRankSwipeContainer.post(new Runnable() {
                @Override
                public void run() {
                    gameRankSwipeContainer.setRefreshing(false);
                }
            });

            // The party is passed on as received, and may be null.
            globalGameRankView.partyUpdate(partyObject);
        }
    }

    @Override
    protected void onMatchChanged(Match match) {
        // Match changes update the rank view whatever the refresh state.
        globalGameRankView.matchUpdate(match);
    }
}
