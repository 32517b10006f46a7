/*
 * Builds the seven rows of a match statistics panel, each pairing the away and home values with a
 * stat label. Labels come from the game_panel_stats string array, read at indexes 0 to 6, so that
 * array needs at least seven entries in the order the rows are built. The static variant builds
 * the same rows with null values. Labels are passed through DynamicLocalisationHelper each time
 * they are read.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

import android.content.Context;

import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchInfo;
import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchInfoTeam;

import java.util.ArrayList;
import java.util.List;

public class MatchStatsViewModel {
    private MatchInfo matchInfo;

    public MatchStatsViewModel(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    /**
     * The away value comes first in every row, followed by home, and the rows go shots, shots on
     * target, possession, tackles, fouls, yellow cards, red cards.
     */
    public List<PanelStatsModel> getStastForPanel(Context ctx) {
        List<PanelStatsModel> values = new ArrayList<>();

        String[] names = ctx.getResources().getStringArray(R.array.game_panel_stats);

        // Both teams are read once and reused for all seven rows.
        MatchInfoTeam awayTeam = matchInfo.getAwayTeam();
        MatchInfoTeam homeTeam = matchInfo.getHomeTeam();

        values.add(new PanelStatsModel(awayTeam.getShots(), homeTeam.getShots(),
                names[0]));
        values.add(new PanelStatsModel(awayTeam.getShotsOnTarget(), homeTeam.getShotsOnTarget(),
                names[1]));
        values.add(new PanelStatsModel(awayTeam.getPossession(), homeTeam.getPossession(),
                names[2]));
        values.add(new PanelStatsModel(awayTeam.getTackles(), homeTeam.getTackles(),
                names[3]));
        values.add(new PanelStatsModel(awayTeam.getFouls(), homeTeam.getFouls(),
                names[4]));
        values.add(new PanelStatsModel(awayTeam.getYellowCards(), homeTeam.getYellowCards(),
                names[5]));
        values.add(new PanelStatsModel(awayTeam.getRedCards(), homeTeam.getRedCards(),
                names[6]));

        return values;
    }

    /**
     * Same seven labels as getStastForPanel, but both team values are null, so views reading these
     * rows must handle null values.
     */
    public static List<PanelStatsModel> getDevaultStatsForPanel(Context ctx) {
        List<PanelStatsModel> values = new ArrayList<>();
        String[] names = ctx.getResources().getStringArray(R.array.game_panel_stats);

        values.add(new PanelStatsModel(null, null, names[0]));
        values.add(new PanelStatsModel(null, null, names[1]));
        values.add(new PanelStatsModel(null, null, names[2]));
        values.add(new PanelStatsModel(null, null, names[3]));
        values.add(new PanelStatsModel(null, null, names[4]));
        values.add(new PanelStatsModel(null, null, names[5]));
        values.add(new PanelStatsModel(null, null, names[6]));

        return values;
    }

    public static class PanelStatsModel {
        private String awayTeamValue;
        private String homeTeamValue;
        private String description;

        /**
         * Private, so rows can only be built by the two methods above.
         */
        private PanelStatsModel(String awayTeamValue, String homeTeamValue, String description) {
            this.awayTeamValue = awayTeamValue;
            this.homeTeamValue = homeTeamValue;
            this.description = description;
        }

        public String getAwayTeamValue() {
            return awayTeamValue;
        }

        public String getHomeTeamValue() {
            return homeTeamValue;
        }

        public String getDescription() {
            // Looks up the localised name from the stored label on every call; nothing is cached.
            return DynamicLocalisationHelper.DEFAULT.getMatchStatName(description);
        }
    }
}
