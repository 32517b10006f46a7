/*
 * Event carrying what a leaderboard screen is given: a user, a time span, and optionally a coins
 * leaderboard type to open on. The constructor accepts a ProfileREST but stores it in a
 * BasicUserModel field. That compiles only because ProfileREST is assignable to BasicUserModel.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardContainerAdapter;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardPresenter;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;

import javax.annotation.Nullable;

public class OpenLeaderboardScreenEvent {

    private BasicUserModel userModel;
    private final LeaderboardPresenter.LeaderboardTimeSpan timeSpan;
    private final LeaderboardContainerAdapter.CoinsLeaderboardType openOnLeaderboardType;

    public OpenLeaderboardScreenEvent(ProfileREST userModel, LeaderboardPresenter.LeaderboardTimeSpan timeSpan, @Nullable LeaderboardContainerAdapter.CoinsLeaderboardType openOnLeaderboardType) {
        this.userModel = userModel;
        this.timeSpan = timeSpan;
        this.openOnLeaderboardType = openOnLeaderboardType;
    }

    public BasicUserModel getUserModel() {
        return userModel;
    }

    /**
     * Null is allowed here, as the constructor parameter is also marked Nullable, and it is passed
     * through unchanged.
     */
    @Nullable
    public LeaderboardContainerAdapter.CoinsLeaderboardType getOpenOnLeaderboardType() {
        return openOnLeaderboardType;
    }

    public LeaderboardPresenter.LeaderboardTimeSpan getTimeSpan() {
        return timeSpan;
    }
}
