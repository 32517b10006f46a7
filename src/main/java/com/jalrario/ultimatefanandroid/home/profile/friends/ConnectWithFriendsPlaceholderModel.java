/*
 * Adds no members to GlobalGameRankVM; instances differ from it only in runtime type.
 */
package com.jalrario.ultimatefanandroid.home.profile.friends;

import com.jalrario.ultimatefanandroid.game.rank.GlobalGameRankVM;

public class ConnectWithFriendsPlaceholderModel extends GlobalGameRankVM
{
}
