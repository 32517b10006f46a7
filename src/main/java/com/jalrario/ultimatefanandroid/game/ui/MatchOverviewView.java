/*
 * Stacks the team stats block above the highlights timeline, and setMatch passes the same Match to
 * both.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.game.presenters.MatchOverviewPresenter;

public class MatchOverviewView extends LinearLayout {

    private MatchStatsView matchStatsView;
    private MatchHighlightsTimelineView highlightsTimeline;
    private MatchOverviewPresenter presenter;

    public MatchOverviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_match_overview_internal, this, true);
        matchStatsView = (MatchStatsView)findViewById(R.id.match_overview_stats);
        highlightsTimeline = (MatchHighlightsTimelineView)findViewById(R.id.match_overview_highlights_timeline);
    }

    /**
     * The match must be non-null, because MatchStatsView reads both teams' data from it straight
     * away.
     */
    public void setMatch(Match match){
        matchStatsView.setMatch(match);
        highlightsTimeline.setMatch(match);
    }
}
