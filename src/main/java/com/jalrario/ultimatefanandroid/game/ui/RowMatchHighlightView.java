/*
 * Shows one entry of a match timeline. The highlight goes on the left item for the home team and
 * on the right item otherwise, and the centre label shows its minute; only the chosen side is made
 * visible here.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchHighlightVM;

public class RowMatchHighlightView extends LinearLayout {

    private TextView timelineCircleTime;
    private MatchHighlightRowItemView leftSideHighlight;
    private MatchHighlightRowItemView rightSideHighlight;

    public RowMatchHighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.row_match_highlight_internal, this, true);
        timelineCircleTime = (TextView) findViewById(R.id.timeline_time);
        leftSideHighlight = (MatchHighlightRowItemView) findViewById(R.id.match_highlight_row_left);
        rightSideHighlight = (MatchHighlightRowItemView) findViewById(R.id.match_highlight_row_right);

    }

    public void setUpHighlight(MatchHighlightVM highlight) {
        MatchHighlightRowItemView itemView = highlight.isHomeTeam() ? leftSideHighlight : rightSideHighlight;
        itemView.setVisibility(VISIBLE);
        itemView.setUpHighlight(highlight);
        // A space is put before the formatted minute. For example, match time 45 is passed as the
        // string "45" into the format_timeline_min resource.
        timelineCircleTime.setText(" " + timelineCircleTime.getResources().getString(R.string.format_timeline_min, String.valueOf(highlight.getMatchTime())));
    }
}
