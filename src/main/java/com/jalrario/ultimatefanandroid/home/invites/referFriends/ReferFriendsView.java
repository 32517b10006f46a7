/*
 * Contract the presenter uses to update the referral screen. The two-list setData takes Facebook
 * friends and verified users from a full load, and the one-list form takes search results.
 */
package com.jalrario.ultimatefanandroid.home.invites.referFriends;

import com.jalrario.ultimatefanandroid.core.API.Model.referFriends.ReferredUser;

import java.util.List;

public interface ReferFriendsView
{

    void showInviteBtn(boolean show);

    boolean isInviteBtnShown();

    void showProgressView(boolean show);

    void setData(List<ReferredUser> facebook, List<ReferredUser> verified);

    void showErrorMessage(final String message);

    void showRefreshing(boolean isRefreshing);

    void setData(List<ReferredUser> users);
}
