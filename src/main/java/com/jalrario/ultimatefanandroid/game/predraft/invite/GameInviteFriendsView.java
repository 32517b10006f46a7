/*
 * Screen operations the invite presenter calls to drive the mutual followers screen: toggling the
 * spinner, list, empty message and share button, and supplying rows.
 */
package com.jalrario.ultimatefanandroid.game.predraft.invite;

import android.content.Context;

import com.jalrario.ultimatefanandroid.game.privategames.InviteToGameUserRowVM;

import java.util.List;

public interface GameInviteFriendsView
{
    void showRefreshing(boolean show);
    void showInviteBtn(boolean show);
    boolean isInviteBtnShown();
    void showMutualRV(boolean show);
    void showMutualErr(boolean show);
    Context getMyContext();

    void showData(List<InviteToGameUserRowVM> mutualFollowers);
}
