/*
 * An avatar variant with a crest layout. When a user is set, it shows either the last-week badge
 * alone or, without that badge, the diamond, verified and favourite-team crest indicators.
 */
package com.jalrario.ultimatefanandroid.ui.presenters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.UserRowUtils;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ProfileVM;

public class UFLAvatarWithCrestPresenter extends UFLAvatarPresenter
{
    @Override
    public View renderView(LayoutInflater layoutInflater, ViewGroup parent)
    {
        return layoutInflater.inflate(R.layout.view_user_avatar_with_crest, parent, true);
    }

    @Override
    protected void onUserSet()
    {
        // TextUtils.isEmpty treats null and an empty string alike, so both take the else branch.
        if (!TextUtils.isEmpty(user.getLastWeekBadgeUrl()))
        {
            view.showLastWeekBadge(user.getLastWeekBadgeUrl(), user.getUserId().getUserId());
        } else
        {
            // The view still receives the user id here, but with a null badge URL.
            view.showLastWeekBadge(null, user.getUserId().getUserId());
            // Diamond status is derived from the user's valid-until value through ProfileVM rather
            // than stored as a flag.
            view.showDiamondBadge(ProfileVM.isInDiamondClub(user.getDiamondClubValidUntil()));
            view.showVerifiedBadge(user.isVerified());
            UserRowUtils.manageTeamImage(user.getFavoriteTeamId(), user.getFavNationId(), view.getFavTeamCrest());
        }
    }
}
