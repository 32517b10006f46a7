/*
 * Read-only view of one leaderboard row; the numeric values are boxed types, so any of them can be
 * null.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;

public interface LeaderboardAdapterItem {
    String getDisplayName();
    Long getScore();
    Integer getRank();
    Integer getPlayed();
    String getDisplayPicture();
    TeamId getFavoriteTeam();
    String getUsername();
    Integer getWins();
}
