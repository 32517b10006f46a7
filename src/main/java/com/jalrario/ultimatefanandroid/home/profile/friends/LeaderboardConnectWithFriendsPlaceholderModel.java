/*
 * Adds nothing to UserRankAdapter.UserRankViewModel; instances differ from it only in runtime
 * type.
 */
package com.jalrario.ultimatefanandroid.home.profile.friends;

import com.jalrario.ultimatefanandroid.game.rank.UserRankAdapter;

public class LeaderboardConnectWithFriendsPlaceholderModel extends UserRankAdapter.UserRankViewModel
{
}
