/*
 * Holds one user's profile as sent by the API. Each snake_case JSON key is mapped to a field
 * twice, for Jackson (@JsonProperty) and for Gson (@SerializedName), so either parser can fill it.
 * Callers read it mostly through the BasicUserModel getters. The @Override on describeContents and
 * writeToParcel shows that this supertype also carries Android's Parcelable contract.
 * writeToParcel and the protected Parcel constructor copy every field in one fixed sequence, and
 * CREATOR rebuilds an instance through that constructor, so the two lists must always change
 * together.
 */
package com.jalrario.ultimatefanandroid.core.API.Model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.DateDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * Jackson drops JSON keys that have no matching property instead of failing, and leaves null
 * fields out when writing. The order list only shapes Jackson output: keys not listed, such as
 * favorite_nation, verified or current_xp, are written after the listed ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "display_name_field",
        "id",
        "display_picture",
        "level",
        "facebook_id",
        "favorite_team",
        "country",
        "temp_pass",
        "refferal_token",
        "refferal_link",
        "season_points",
        "month_points",
        "ufl_score",
        "ufl_score_last_game",
        "games_played",
        "games_won",
        "games_won_percentage",
        "average_points_per_game",
        "record_points",
        "games_top_10_perc",
        "xp_level",
        "last_updated",
        "euro16_points"
})
public class ProfileREST implements BasicUserModel, Serializable {

    // Backs getDisplayName; the JSON key is display_name_field, not display_name.
    @JsonProperty("display_name_field")
    @SerializedName(value = "display_name_field")
    private String displayName;
    @JsonProperty("id")
    @SerializedName(value = "id")
    private UserId userId;
    @JsonProperty("display_picture")
    @SerializedName(value = "display_picture")
    private String displayPicture;
    @JsonProperty("level")
    @SerializedName(value = "level")
    private String level;
    @JsonProperty("facebook_id")
    @SerializedName(value = "facebook_id")
    private String facebookId;

    // favoriteTeamId and favoriteNationId are both TeamId values; the nation comes from its own
    // favorite_nation key and reaches BasicUserModel through getFavNationId.
    @JsonProperty("favorite_team")
    @SerializedName(value = "favorite_team")
    private TeamId favoriteTeamId;
    @JsonProperty("favorite_nation")
    @SerializedName(value = "favorite_nation")
    private TeamId favoriteNationId;
    @JsonProperty("country")
    @SerializedName(value = "country")
    private String country;
    // Primitive fields such as this flag, the point counters and the percentages stay false or 0
    // when the JSON omits their key, so a missing value cannot be told apart from a real zero.
    @JsonProperty("temp_pass")
    @SerializedName(value = "temp_pass")
    private boolean tempPass;
    @JsonProperty("refferal_token")
    @SerializedName(value = "refferal_token")
    private String refferalToken;
    @JsonProperty("refferal_link")
    @SerializedName(value = "refferal_link")
    private String refferalLink;
    @JsonProperty("season_points")
    @SerializedName(value = "season_points")
    private int seasonPoints;
    @JsonProperty("month_points")
    @SerializedName(value = "month_points")
    private int monthPoints;
    @JsonProperty("ufl_score")
    @SerializedName(value = "ufl_score")
    private int uflScore;
    // May be null. Jackson parses it with DateDeserializer, while Gson gets no hint here and
    // relies on how its own instance handles DateTime.
    @JsonProperty("ufl_score_last_game")
    @SerializedName(value = "ufl_score_last_game")
    @JsonDeserialize(using = DateDeserializer.class)
    @Nullable
    private DateTime uflScoreLastGame;
    @JsonProperty("games_played")
    @SerializedName(value = "games_played")
    private int gamesPlayed;
    @JsonProperty("games_won")
    @SerializedName(value = "games_won")
    private int gamesWon;
    // Taken as sent; nothing here computes it from gamesWon and gamesPlayed.
    @JsonProperty("games_won_percentage")
    @SerializedName(value = "games_won_percentage")
    private int gamesWonPercentage;
    @JsonProperty("average_points_per_game")
    @SerializedName(value = "average_points_per_game")
    private float averagePointsPerGame;
    @JsonProperty("record_points")
    @SerializedName(value = "record_points")
    private int recordPoints;
    @JsonProperty("games_top_10_perc")
    @SerializedName(value = "games_top_10_perc")
    private int gamesTop10Perc;
    @JsonProperty("xp_level")
    @SerializedName(value = "xp_level")
    private int xpLevel;
    @JsonProperty("last_updated")
    @SerializedName(value = "last_updated")
    @JsonDeserialize(using = DateDeserializer.class)
    private DateTime lastUpdated;
    @JsonProperty("euro16_points")
    @SerializedName(value = "euro16_points")
    private int euro16Points;
    // Unlike uflScoreLastGame and lastUpdated, this DateTime has no DateDeserializer, so Jackson
    // reads it with whatever DateTime support its mapper has.
    @JsonProperty("diamond_club_valid_until")
    @SerializedName(value = "diamond_club_valid_until")
    private DateTime diamondClubValidUntil;
    @JsonProperty("verified")
    @SerializedName(value = "verified")
    private boolean verified;

    // follower_count and following_count carry only Gson names. Jackson is given no @JsonProperty
    // for them, so under its default naming those keys are not mapped and the counts stay 0.
    // Neither field has a setter.
    @SerializedName("follower_count")
    private int followerCount;
    @SerializedName("following_count")
    private int followingCount;

    // currentLevel, currentXP and lastWeekBadgeIconUrl have no setters; the parsers write the
    // annotated fields directly, and the Parcel constructor restores them.
    @SerializedName(value = "current_level")
    @JsonProperty("current_level")
    private int currentLevel;

    @SerializedName(value = "current_xp")
    @JsonProperty("current_xp")
    private int currentXP;

    @SerializedName(value = "last_week_badge_icon_url")
    @JsonProperty("last_week_badge_icon_url")
    private String lastWeekBadgeIconUrl;

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId;
    }

    @Override
    public String getDisplayPicture() {
        return displayPicture;
    }

    public void setDisplayPicture(String displayPicture) {
        this.displayPicture = displayPicture;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    @Override
    public TeamId getFavoriteTeamId() {
        return favoriteTeamId;
    }

    // Interface name for the nation id; it delegates to the bean-style getter, so both names
    // return the same field.
    @Override
    public TeamId getFavNationId() {
        return getFavoriteNationId();
    }

    public TeamId getFavoriteNationId() {
        return favoriteNationId;
    }

    public void setFavoriteTeamId(TeamId favoriteTeamId) {
        this.favoriteTeamId = favoriteTeamId;
    }

    public void setFavoriteNationId(TeamId favoriteNationId) {
        this.favoriteNationId = favoriteNationId;
    }

    @Override
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isTempPass() {
        return tempPass;
    }

    public void setTempPass(boolean tempPass) {
        this.tempPass = tempPass;
    }

    public String getRefferalToken() {
        return refferalToken;
    }

    public void setRefferalToken(String refferalToken) {
        this.refferalToken = refferalToken;
    }

    public String getRefferalLink() {
        return refferalLink;
    }

    public void setRefferalLink(String refferalLink) {
        this.refferalLink = refferalLink;
    }

    public int getSeasonPoints() {
        return seasonPoints;
    }

    public void setSeasonPoints(int seasonPoints) {
        this.seasonPoints = seasonPoints;
    }

    public int getUflScore() {
        return uflScore;
    }

    public void setUflScore(int uflScore) {
        this.uflScore = uflScore;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public void setGamesPlayed(int gamesPlayed) {
        this.gamesPlayed = gamesPlayed;
    }

    public int getGamesWon() {
        return gamesWon;
    }

    public void setGamesWon(int gamesWon) {
        this.gamesWon = gamesWon;
    }

    public int getGamesWonPercentage() {
        return gamesWonPercentage;
    }

    public void setGamesWonPercentage(int gamesWonPercentage) {
        this.gamesWonPercentage = gamesWonPercentage;
    }

    public float getAveragePointsPerGame() {
        return averagePointsPerGame;
    }

    public void setAveragePointsPerGame(float averagePointsPerGame) {
        this.averagePointsPerGame = averagePointsPerGame;
    }

    public int getRecordPoints() {
        return recordPoints;
    }

    public void setRecordPoints(int recordPoints) {
        this.recordPoints = recordPoints;
    }

    public int getXpLevel() {
        return xpLevel;
    }

    public void setXpLevel(int xpLevel) {
        this.xpLevel = xpLevel;
    }

    public int getMonthPoints() {
        return monthPoints;
    }

    public void setMonthPoints(int monthPoints) {
        this.monthPoints = monthPoints;
    }

    @Nullable
    public DateTime getUflScoreLastGame() {
        return uflScoreLastGame;
    }

    public void setUflScoreLastGame(@Nullable DateTime uflScoreLastGame) {
        this.uflScoreLastGame = uflScoreLastGame;
    }

    public DateTime getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(DateTime lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public int getGamesTop10Perc() {
        return gamesTop10Perc;
    }

    public void setGamesTop10Perc(int gamesTop10Perc) {
        this.gamesTop10Perc = gamesTop10Perc;
    }

    public int getEuro16Points() {
        return euro16Points;
    }

    public void setEuro16Points(int euro16Points) {
        this.euro16Points = euro16Points;
    }

    @Override
    public DateTime getDiamondClubValidUntil() {
        return diamondClubValidUntil;
    }

    public void setDiamondClubValidUntil(DateTime diamondClubValidUntil) {
        this.diamondClubValidUntil = diamondClubValidUntil;
    }

    @Override
    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    // Jackson needs this public no-arg constructor to create an empty instance before filling its
    // fields. It must be written out because declaring the Parcel constructor removes the implicit
    // default one.
    public ProfileREST() {

    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getCurrentXP() {
        return currentXP;
    }

    // Exposes lastWeekBadgeIconUrl under the interface's shorter name; it is null when the key was
    // absent.
    @Override
    public String getLastWeekBadgeUrl() {
        return lastWeekBadgeIconUrl;
    }

    // 0 marks that the parcelled contents hold no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes every field in a fixed sequence that the Parcel constructor reads back one for one.
    // Parcel stores no field names, so inserting, removing or reordering a line here without the
    // same change there shifts every later read, for example reading a string where an int was
    // written. Ids and dates go through writeSerializable, which is Java serialization inside the
    // parcel.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.userId);
        dest.writeString(this.country);
        dest.writeString(this.displayPicture);
        dest.writeString(this.displayName);
        dest.writeSerializable(this.favoriteTeamId);
        dest.writeSerializable(this.favoriteNationId);
        dest.writeString(this.level);
        dest.writeString(this.facebookId);
        // Booleans travel as a byte, true as 1 and false as 0; the reader treats any non-zero byte
        // as true.
        dest.writeByte(this.tempPass ? (byte) 1 : (byte) 0);
        dest.writeString(this.refferalToken);
        dest.writeString(this.refferalLink);
        dest.writeInt(this.seasonPoints);
        dest.writeInt(this.monthPoints);
        dest.writeInt(this.uflScore);
        // uflScoreLastGame may be null; writeSerializable records a null marker and
        // readSerializable returns null for it, so the nullable date survives the round trip.
        dest.writeSerializable(this.uflScoreLastGame);
        dest.writeInt(this.gamesPlayed);
        dest.writeInt(this.gamesWon);
        dest.writeInt(this.gamesWonPercentage);
        dest.writeFloat(this.averagePointsPerGame);
        dest.writeInt(this.recordPoints);
        dest.writeInt(this.gamesTop10Perc);
        dest.writeInt(this.xpLevel);
        dest.writeSerializable(this.lastUpdated);
        dest.writeInt(this.euro16Points);
        dest.writeSerializable(this.diamondClubValidUntil);
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.followingCount);
        dest.writeInt(this.currentLevel);
        dest.writeInt(this.currentXP);
        dest.writeString(this.lastWeekBadgeIconUrl);
    }

    // Mirror of writeToParcel: it reads the same 31 values in the same order and casts each
    // serializable back to UserId, TeamId or DateTime. A value of another type in one of those
    // slots would throw ClassCastException.
    protected ProfileREST(Parcel in) {
        this.userId = (UserId) in.readSerializable();
        this.country = in.readString();
        this.displayPicture = in.readString();
        this.displayName = in.readString();
        this.favoriteTeamId = (TeamId) in.readSerializable();
        this.favoriteNationId = (TeamId) in.readSerializable();
        this.level = in.readString();
        this.facebookId = in.readString();
        this.tempPass = in.readByte() != 0;
        this.refferalToken = in.readString();
        this.refferalLink = in.readString();
        this.seasonPoints = in.readInt();
        this.monthPoints = in.readInt();
        this.uflScore = in.readInt();
        this.uflScoreLastGame = (DateTime) in.readSerializable();
        this.gamesPlayed = in.readInt();
        this.gamesWon = in.readInt();
        this.gamesWonPercentage = in.readInt();
        this.averagePointsPerGame = in.readFloat();
        this.recordPoints = in.readInt();
        this.gamesTop10Perc = in.readInt();
        this.xpLevel = in.readInt();
        this.lastUpdated = (DateTime) in.readSerializable();
        this.euro16Points = in.readInt();
        this.diamondClubValidUntil = (DateTime) in.readSerializable();
        this.verified = in.readByte() != 0;
        this.followerCount = in.readInt();
        this.followingCount = in.readInt();
        this.currentLevel = in.readInt();
        this.currentXP = in.readInt();
        this.lastWeekBadgeIconUrl = in.readString();
    }

    // Android finds this static field by the name CREATOR to rebuild instances. createFromParcel
    // hands the parcel to the protected constructor, and newArray returns a typed array of the
    // requested size with every slot null.
    public static final Parcelable.Creator<ProfileREST> CREATOR = new Parcelable.Creator<ProfileREST>() {
        @Override
        public ProfileREST createFromParcel(Parcel source) {
            return new ProfileREST(source);
        }

        @Override
        public ProfileREST[] newArray(int size) {
            return new ProfileREST[size];
        }
    };
}
