/*
 * Shows three team-comparison rows: data-scout score, possession and shots. Their labels are set
 * once during init, and each setMatch call refills both sides from the home and away team data.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;

public class MatchStatsView extends LinearLayout {

    private MatchStatsRowView dataScout;
    private MatchStatsRowView possession;
    private MatchStatsRowView shots;

    public MatchStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_match_stats_internal, this, true);

        dataScout = (MatchStatsRowView) findViewById(R.id.match_stats_ufl_score);
        possession = (MatchStatsRowView) findViewById(R.id.match_stats_possession);
        shots = (MatchStatsRowView) findViewById(R.id.match_stats_shots);

        dataScout.setUpRow(R.string.data_scout);
        possession.setUpRow(R.string.ball_possession);
        shots.setUpRow(R.string.game_stats_shots);
    }

    public void setMatch(Match match) {
        // Scores and shots are turned into text with String.valueOf, with no further formatting.
        dataScout.setValues(String.valueOf(match.getHomeTeamData().getUflScore()), String.valueOf(match.getAwayTeamData().getUflScore()));
        // Each possession value is turned into a string and passed as the argument to the
        // format_percentage resource, so the resource decides how the percentage looks.
        possession.setValues(getResources().getString(R.string.format_percentage, String.valueOf(match.getHomeTeamData().getPossession())), getResources().getString(R.string.format_percentage, String.valueOf(match.getAwayTeamData().getPossession())));
        shots.setValues(String.valueOf(match.getHomeTeamData().getShots()), String.valueOf(match.getAwayTeamData().getShots()));
    }
}
