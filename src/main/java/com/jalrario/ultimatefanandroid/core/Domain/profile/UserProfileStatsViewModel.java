/*
 * Holds one stat shown on a user profile. The label string resource and the leaderboard are fixed
 * at construction, while the value, score and user are filled in later through setters.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import android.support.annotation.StringRes;

import com.jalrario.ultimatefanandroid.core.Domain.UFLLeaderboardType;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;

public class UserProfileStatsViewModel {
    /**
     * Package-private, like value, so classes in this package can read and write it directly,
     * bypassing the accessors.
     */
    @StringRes
    int labelRes;

    /**
     * Starts at -1 rather than 0, unlike score, so a value never set reads back as -1.
     */
    int value = -1;
    private UFLLeaderboardType leaderboardType;
    private BasicUserModel user;

    private int score;

    public UserProfileStatsViewModel(@StringRes int labelRes, UFLLeaderboardType leaderboardType) {
        this.labelRes = labelRes;
        this.leaderboardType = leaderboardType;
    }

    public UFLLeaderboardType getLeaderboardType() {
        return leaderboardType;
    }

    public BasicUserModel getUser() {
        return user;
    }

    public void setUser(BasicUserModel user) {
        this.user = user;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @StringRes
    public int getLabelRes() {
        return labelRes;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
