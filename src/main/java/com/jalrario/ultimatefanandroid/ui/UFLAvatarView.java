/*
 * Shows a user avatar whose layout and behaviour come from a presenter chosen by the avatarStyle
 * attribute. A value of 0 selects UFLAvatarOnlyPresenter, and any other value, or no value,
 * selects UFLAvatarWithCrestPresenter. The presenter inflates its layout into this FrameLayout
 * before ButterKnife binds the fields, so the optional fields stay null when that layout lacks
 * their views. setUser, setEmptyView and avatar clicks are passed to the presenter. The load and
 * show methods put images and badge visibility into the bound views through the ImageLoader
 * singleton.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;
import com.jalrario.ultimatefanandroid.ui.presenters.UFLAvatarOnlyPresenter;
import com.jalrario.ultimatefanandroid.ui.presenters.UFLAvatarPresenter;
import com.jalrario.ultimatefanandroid.ui.presenters.UFLAvatarWithCrestPresenter;

public class UFLAvatarView extends FrameLayout {

    @BindView(R.id.user_avatar_img)
    RoundedImageView avatar;
    @Nullable
    @BindView(R.id.user_avatar_fav_team)
    ImageView favTeamCrest;
    @Nullable
    @BindView(R.id.user_diamond_club_badge)
    View diamondClubBadge;
    @Nullable
    @BindView(R.id.user_verified_account_badge)
    View verifiedUserBadge;
    @Nullable
    @BindView(R.id.user_last_week_badge)
    ImageView lastWeekBadgeIv;

    private UFLAvatarPresenter presenter = null;

    public UFLAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UFLAvatar, 0, 0);
        int styleId = 1;
        try {
            styleId = typedArray.getInt(R.styleable.UFLAvatar_avatarStyle, 1);
            // Any value other than 0, including the default of 1 when the attribute is absent,
            // gives the avatar-with-crest presenter.
            if (styleId != 0) {
                presenter = new UFLAvatarWithCrestPresenter();
            } else {
                presenter = new UFLAvatarOnlyPresenter();
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            typedArray.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        // The presenter must inflate before ButterKnife.bind runs, or bind would find no avatar
        // view and fail.
        presenter.inflateView(LayoutInflater.from(context), this);
        ButterKnife.bind(this);
    }

    public void setUser(BasicUserModel user) {
        presenter.setUser(user);
    }

    public void loadAvatar(String avatarUrl) {
        ImageLoader.getInstance().displayImage(avatarUrl, avatar, Constans.DEFAULT_AVATAR_OPTIONS);
    }

    public void loadCrest(String crestUrl) {
        // A null URL clears the crest instead of loading it. Both branches dereference
        // favTeamCrest, so the caller needs a layout that contains the crest view.
        if (crestUrl != null) {
            ImageLoader.getInstance().displayImage(crestUrl, favTeamCrest, Constans.DEFAULT_CREST_OPTIONS);
        } else
            favTeamCrest.setImageDrawable(null);
    }

    public void setEmptyView() {
        presenter.setEmptyUser();
    }

    public void showDiamondBadge(boolean show) {
        // GONE also frees the badge's space in the layout; like showVerifiedBadge, this needs the
        // layout to contain the badge view.
        diamondClubBadge.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showVerifiedBadge(boolean show) {
        verifiedUserBadge.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public ImageView getFavTeamCrest() {
        return favTeamCrest;
    }


    @OnClick(R.id.user_avatar_img)
    void onUserClick() {
        presenter.onAvatarClicked();
    }

    public void showLastWeekBadge(String badgeUrl, long weeyNumber) {
        // Clears the previous bitmap first so an old badge does not show while the new one loads.
        // No display options are passed, so the loader's defaults apply.
        lastWeekBadgeIv.setImageBitmap(null);
        ImageLoader.getInstance().displayImage(badgeUrl, lastWeekBadgeIv);
    }


}
