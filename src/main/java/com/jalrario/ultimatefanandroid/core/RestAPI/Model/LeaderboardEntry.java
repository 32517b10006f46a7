/*
 * Gson model for one user's leaderboard standing across five scopes: global, country, favorite
 * nation, favorite team and friends. For each scope there is a rank field and a matching count
 * field, for example global_rank filling globalRank and global_count filling globalCount. The
 * entry also carries points, a percentile rank, a badge URL for last week, the user's profile and
 * the user id. Values are set only by deserialization and read through getters, and no setters
 * exist.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;

public class LeaderboardEntry {

    @SerializedName("country")
    @Expose
    private String country;

    /**
     * Primitive counts and ranks stay 0 when their key is missing from the JSON, so a 0 cannot be
     * told apart from an absent value.
     */
    @SerializedName("country_count")
    @Expose
    private int countryCount;
    @SerializedName("country_rank")
    @Expose
    private int countryRank;
    @SerializedName("favorite_nation")
    @Expose
    private int favoriteNation;
    @SerializedName("favorite_nation_count")
    @Expose
    private int favoriteNationCount;
    @SerializedName("favorite_nation_rank")
    @Expose
    private int favoriteNationRank;
    /**
     * An int read from "favorite_team"; the rank and count for that scope sit in the two fields
     * after it, and favoriteNation above follows the same layout.
     */
    @SerializedName("favorite_team")
    @Expose
    private int favoriteTeam;
    @SerializedName("favorite_team_count")
    @Expose
    private int favoriteTeamCount;
    @SerializedName("favorite_team_rank")
    @Expose
    private int favoriteTeamRank;
    @SerializedName("friends_count")
    @Expose
    private int friendsCount;
    /**
     * Read from its own key "friends_leaderboard_rank" and kept apart from friendsRank, which
     * comes from "friends_rank"; each has its own getter.
     */
    @SerializedName("friends_leaderboard_rank")
    @Expose
    private int friendsLeaderboardRank;
    @SerializedName("friends_rank")
    @Expose
    private int friendsRank;
    @SerializedName("global_count")
    @Expose
    private int globalCount;
    @SerializedName("global_rank")
    @Expose
    private int globalRank;

    /**
     * Stored as the raw String from JSON and returned unchanged, or null when the key is absent.
     */
    @SerializedName("last_week_badge_icon_url")
    @Expose
    private String lastWeekBadgeUrl;
    /**
     * A double, unlike the int ranks, so a fractional value from JSON is kept whole.
     */
    @SerializedName("percentile_rank")
    @Expose
    private double percentileRank;
    @SerializedName("points")
    @Expose
    private int points;
    @SerializedName("profile")
    @Expose
    private ProfileREST profile;
    /**
     * Filled from the JSON key "user", so the numeric user id arrives under that name.
     */
    @SerializedName("user")
    @Expose
    private int userId;

    public int getUserId() {
        return userId;
    }

    public ProfileREST getProfile() {
        return profile;
    }

    public int getFriendsLeaderboardRank() {
        return friendsLeaderboardRank;
    }

    public String getCountry() {
        return country;
    }

    public int getPoints() {
        return points;
    }

    public double getPercentileRank() {
        return percentileRank;
    }

    public int getGlobalRank() {
        return globalRank;
    }

    public int getCountryRank() {
        return countryRank;
    }

    public int getFavoriteTeamRank() {
        return favoriteTeamRank;
    }

    public int getFavoriteNationRank() {
        return favoriteNationRank;
    }

    public int getFriendsRank() {
        return friendsRank;
    }

    public int getGlobalCount() {
        return globalCount;
    }

    public int getCountryCount() {
        return countryCount;
    }

    public int getFavoriteTeamCount() {
        return favoriteTeamCount;
    }

    public int getFavoriteNationCount() {
        return favoriteNationCount;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public int getFavoriteTeam() {
        return favoriteTeam;
    }

    public int getFavoriteNation() {
        return favoriteNation;
    }

    public String getLastWeekBadgeUrl() {
        return lastWeekBadgeUrl;
    }

}
