/*
 * Wraps the footballers trend view in a pull-to-refresh layout for one match. It injects a
 * MatchDataFootballersTrendPresenter into the inner view, shows the refresh spinner from the
 * start, and listens for the inner view's data-displayed callback to stop it. A pull asks the
 * fixtures retriever to update the current match, and new data arriving through the presenter ends
 * the spinner again.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.game.interfaces.OnFootballersDataLoadedListener;
import com.jalrario.ultimatefanandroid.game.presenters.MatchDataFootballersTrendPresenter;

public class MatchDataFootballersTrendViewHolder extends SwipeRefreshLayout implements MatchDependantView, SwipeRefreshLayout.OnRefreshListener, OnFootballersDataLoadedListener {

    private MatchDataFootballersTrendView footballersTrendView;
    private long optaMatchId;

    public MatchDataFootballersTrendViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_match_data_footballers_trend_holder_internal, this, true);
        footballersTrendView = (MatchDataFootballersTrendView) findViewById(R.id.footballers_trend_view);
        // The inner view gets its presenter before any setMatch call, which it needs to forward
        // the match.
        footballersTrendView.initView(new MatchDataFootballersTrendPresenter());
        footballersTrendView.setOnDataDisplayedListener(this);
        setOnRefreshListener(this);
        // Posted rather than called directly, so the spinner is turned on from the message queue
        // after construction instead of inside the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }

    @Override
    public void setMatch(Match matchVM) {
        // The match id is kept so later pulls know which fixture to update.
        optaMatchId = matchVM.getMatchId();
        footballersTrendView.setMatch(matchVM);
    }

    @Override
    public void onRefresh() {
        // An id of -1 is skipped, so no update is requested for it.
        if(optaMatchId!=-1) {
            FixturesNewRetriever.DEFAULT.updateFixture(optaMatchId);
        }
    }

    @Override
    public void onFootballerDataLoaded() {
        if (getContext() == null) {
            return;
        }
        // Stopping the spinner is also posted to the message queue rather than done inside the
        // data callback.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        });
    }
}
