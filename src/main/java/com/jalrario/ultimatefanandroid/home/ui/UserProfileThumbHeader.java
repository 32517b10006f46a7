/*
 * Shows a user's profile header: it inflates its layout, keeps references to the child views, and
 * fills them from the ProfileREST inside a screen view model. setUserProfile stores the profile
 * and fills the view only when it already has a parent; onAttachedToWindow refills the picture,
 * crests and XP bar from the stored profile. The rank badge posts a leaderboard event on the
 * default EventBus, but it becomes clickable only after a profile has been set while attached to a
 * parent. Callers configure the follow button through the public setters. Saved state is a Bundle
 * with the superclass state and the serialized profile, and restoring sends the profile back
 * through setUserProfile.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.UserRowUtils;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ProfileVM;
import com.jalrario.ultimatefanandroid.events.OpenLeaderboardScreenEvent;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardPresenter;
import com.jalrario.ultimatefanandroid.home.presenters.UserProfilePresenter;
import com.jalrario.ultimatefanandroid.home.profile.achievements.ViewUserXPProgressBar;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import de.greenrobot.event.EventBus;

public class UserProfileThumbHeader extends ConstraintLayout {


    private RoundedImageView userProfileImage;
    private TextView userName;
    private ImageView crest;
    private ImageView favNational;
    private ImageView globalRankBadge;
    private View verifiedBadge;
    private ViewUserXPProgressBar xpProgressBar;
    private ProfileREST profile;
    private UFLButton followBTN;
    private View diamondClubBadge;
    private long userId;

    private void init(Context context) {

        // With attachToRoot true the layout's children are added under this view, and the returned
        // root is this view, so the lookups in assignView search this view's own tree.
        final View view = LayoutInflater.from(context).inflate(R.layout.user_profile_header, this, true);

        // setLayoutDirection exists only from API 17; forcing left-to-right keeps the header from
        // mirroring in right-to-left locales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
           setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }

        assignView(view);
        globalRankBadge.setOnClickListener(openGlobalLeaderBoardClickListener);
        // The listener is attached now, but clicks stay off until setUserProfile stores a profile,
        // so the posted event does not carry a null profile.
        globalRankBadge.setClickable(false);

    }

    private void assignView(final View view) {
        userProfileImage = view.findViewById(R.id.user_profile_img);
        crest = view.findViewById(R.id.user_profile_header_thumb_crest);
        userName = view.findViewById(R.id.user_name);
        favNational = view.findViewById(R.id.user_profile_header_thumb_flag);
        diamondClubBadge = view.findViewById(R.id.user_profile_header_diamond_badge);
        globalRankBadge =  view.findViewById(R.id.user_profile_header_badge);
        verifiedBadge = view.findViewById(R.id.user_profile_header_verified_badge);
        followBTN = view.findViewById(R.id.user_profile_follow_btn);
        xpProgressBar = view.findViewById(R.id.user_profile_xp_progress);
    }

    public void showFollowBTN(final boolean show)
    {
        // GONE also removes the button from layout, so the constraints around it close up.
        followBTN.setVisibility(show ?View.VISIBLE:View.GONE);
    }

    public void setFollowBTN(final boolean b) {
        followBTN.setEnabled(b);
    }

    public void setFollowBTNListener(final OnClickListener listener)
    {
        followBTN.setOnClickListener(listener);
    }

    public void setupFollowBTN(boolean follow)
    {
        // true shows the follow label and false the unfollow label; the background is set the same
        // way in both cases.
        followBTN.setText(follow ?R.string.follow_label:R.string.unfollow_label);
        followBTN.setBtnBackround(R.drawable.follow_btn_bg);
    }

    private View.OnClickListener openGlobalLeaderBoardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Posts the stored profile with the SEASON time span; whoever subscribes to
            // OpenLeaderboardScreenEvent opens the screen.
            EventBus.getDefault().post(new OpenLeaderboardScreenEvent(profile, LeaderboardPresenter.LeaderboardTimeSpan.SEASON,null));
        }
    };

    public void setUserProfile(UserProfilePresenter.ProfileScreenViewModel profile) {
        this.profile = profile.getUserProfile();
        // Without a parent only the profile is stored; onAttachedToWindow later fills the picture,
        // crests and XP bar from it, but the name, badges and badge clickability wait for a call
        // made while attached.
        if (getParent() != null) {
            populateProfileData(this.profile);
            userName.setText(this.profile.getDisplayName());
            globalRankBadge.setClickable(true);
            // The diamond badge is visible only when ProfileVM.isInDiamondClub accepts the
            // profile's diamond-club valid-until value; otherwise it is removed from layout.
            diamondClubBadge.setVisibility(ProfileVM.isInDiamondClub(this.profile.getDiamondClubValidUntil())?View.VISIBLE:View.GONE);
            verifiedBadge.setVisibility(this.profile.isVerified()?View.VISIBLE:View.GONE);

            // An empty or null URL skips loading, so the badge keeps whatever image it already
            // shows.
            if(!TextUtils.isEmpty(this.profile.getLastWeekBadgeUrl()))
                ImageLoader.getInstance().displayImage(this.profile.getLastWeekBadgeUrl(), globalRankBadge);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers a profile that was set before attachment, and reloads the images after each
        // reattachment.
        if (profile != null)
            populateProfileData(profile);
    }

    private void populateProfileData(final ProfileREST profile) {
        ImageLoader.getInstance().displayImage(profile.getDisplayPicture(), userProfileImage, Constans.DEFAULT_PROFILE_IMG_OPTIONS);

        // The favourite team id and the favourite nation id both go through the same crest helper,
        // each into its own ImageView.
        UserRowUtils.showTeamCrest(profile.getFavoriteTeamId(), crest);
        UserRowUtils.showTeamCrest(profile.getFavNationId(), favNational);

        // The XP bar works out its own progress from the whole profile.
        xpProgressBar.onProfileChanged(profile);

    }

    public UserProfileThumbHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle result = new Bundle();
        // The keys "superState" and "profile" must match the ones read in onRestoreInstanceState.
        result.putParcelable("superState", super.onSaveInstanceState());

        if (profile != null) {
            // Stored as Serializable, which the cast on restore relies on; when there is no
            // profile the key is left out and restore skips it.
            result.putSerializable("profile", profile);
        }
        return result;
    }


    @Override
    public void onRestoreInstanceState(Parcelable ss) {
        // Only a Bundle is unpacked; any other Parcelable goes to the superclass unchanged.
        if (ss instanceof Bundle) {
            final Bundle bundle = (Bundle) ss;

            final ProfileREST profile = (ProfileREST) bundle.getSerializable("profile");

            // Rebuilds the view model with the active session's user id as its second argument, so
            // a session with a user must exist at restore time.
            if (profile != null)
                setUserProfile(new UserProfilePresenter.ProfileScreenViewModel(profile, Session.getActiveSession().getUser().getUserId().getUserId()));

            // The superclass must get back its own saved state, not the wrapper Bundle.
            ss = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(ss);
    }
}
