/*
 * Leaderboard kinds, each holding the type string used for the leaderboard and flags for a country
 * or club variant. The three UFL_SCORE constants share "ufl_score" and differ only in those flags,
 * so getType alone cannot tell them apart.
 */
package com.jalrario.ultimatefanandroid.core.Domain;

public enum UFLLeaderboardType {

    UFL_SCORE("ufl_score", false, false),
    UFL_SCORE_COUNTRY("ufl_score", true, false),
    UFL_SCORE_CLUB("ufl_score", false, true),
    SEASON_POINTS("season_points", false, false),
    GAMES_PLAYED("games_played", false, false),
    GAMES_WON("games_won", false, false),
    AVG_POINTS_PER_GAME("average_points_per_game", false, false),
    RECORD_POINTS("record_points", false, false),
    GAMES_TOP_10_PERCENT("games_top_10_perc", false, false),
    EURO_2016("euro16_points", false, false);

    private final String type;

    private final boolean country;

    private final boolean club;

    /**
     * At most one flag is true for any constant.
     */
    UFLLeaderboardType(String type, boolean country, boolean club) {
        this.type = type;
        this.country = country;
        this.club = club;
    }

    public String getType() {
        return type;
    }

    public boolean isCountry() {
        return country;
    }

    public boolean isClub() {
        return club;
    }
}
