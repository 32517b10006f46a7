/*
 * Gson model of one user's entry in a contest: contest and user values, standing, score, two
 * reward flags, a nested profile and a badge URL. It implements Serializable, so whole instances
 * can go through Java serialization.
 */
package com.jalrario.ultimatefanandroid.core.API.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContestParticipant implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * contest and user are plain ints from the JSON, while the user's full details arrive nested
     * under user_profile.
     */
    @Expose
    @SerializedName("contest")
    private int contest;
    @Expose
    @SerializedName("user")
    private int user;
    @Expose
    @SerializedName("position")
    private int position;
    /**
     * Stored as an int, like position and score; a key missing from the reply leaves it at 0.
     */
    @Expose
    @SerializedName("top_percentage")
    private int topPercentage;
    @Expose
    @SerializedName("score")
    private int score;
    /**
     * rewardProcessed and rewarded are separate flags read independently, and each stays false
     * when its key is absent.
     */
    @Expose
    @SerializedName("reward_processed")
    private boolean rewardProcessed;
    @Expose
    @SerializedName("rewarded")
    private boolean rewarded;
    /**
     * Parsed with its own Gson mapping; its class must also be Serializable, or writing this
     * participant with Java serialization fails.
     */
    @Expose
    @SerializedName("user_profile")
    private ProfileREST userProfile;
    /**
     * Only a getter exists, so this value is set only through deserialization.
     */
    @Expose
    @SerializedName("last_week_badge")
    private String lastWeekBadgeUrl;

    public ProfileREST getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(ProfileREST userProfile) {
        this.userProfile = userProfile;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContest() {
        return contest;
    }

    public void setContest(int contest) {
        this.contest = contest;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTopPercentage() {
        return topPercentage;
    }

    public void setTopPercentage(int topPercentage) {
        this.topPercentage = topPercentage;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isRewardProcessed() {
        return rewardProcessed;
    }

    public void setRewardProcessed(boolean rewardProcessed) {
        this.rewardProcessed = rewardProcessed;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public String getLastWeekBadgeUrl() {
        return lastWeekBadgeUrl;
    }
}
