/*
 * One comparison row, with a label and a home value and an away value. setUpRow sets the label
 * from a string resource, and setValues replaces both values on each update.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;

public class MatchStatsRowView extends FrameLayout {

    private TextView label;
    private TextView homeTeamValue;
    private TextView awayTeamValue;

    public MatchStatsRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.row_match_stats_internal, this, true);
        label = (TextView) findViewById(R.id.row_match_stat_label);
        homeTeamValue = (TextView) findViewById(R.id.row_match_stat_home);
        awayTeamValue = (TextView) findViewById(R.id.row_match_stat_away);
    }

    public void setUpRow(@StringRes int textResId) {
        // MatchStatsView calls this once, at inflation, so the label stays fixed while the values
        // change.
        label.setText(textResId);
    }

    /**
     * The values arrive already formatted; this view only displays them, so percentages and the
     * like are the caller's job.
     */
    public void setValues(String homeValue, String awayValue) {
        homeTeamValue.setText(homeValue);
        awayTeamValue.setText(awayValue);
    }

}
