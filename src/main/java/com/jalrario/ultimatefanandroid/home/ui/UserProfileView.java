/*
 * Hosts the profile screen: a thumb header, an edit icon, and tabs over a view pager whose pages
 * come from UserProfilePagerAdapter. Loading is left to a UserProfilePresenter created with this
 * view. setUser must be called after construction: it starts the presenter with the visited user's
 * id and the session user's id, and passes the id to the header and the pager adapter. The
 * presenter answers through displayProfileData and showError, and attach and detach events are
 * forwarded to it. The follow button stays disabled from start-up, and again while a follow click
 * is in progress, until displayProfileData receives a known follow state.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.User;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.home.presenters.UserProfilePresenter;
import com.jalrario.ultimatefanandroid.home.profile.UserProfilePagerAdapter;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import io.karim.MaterialTabs;

/**
 * UFLUser's Profile screen
 */
public class UserProfileView extends FrameLayout {

    // ui
    private UserProfileThumbHeader userProfileHeaderView;
    private View editIcon;
    private MaterialTabs tabs;
    private UserProfilePagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Created last in init; the follow listener reads this field only at click time, so it is
     * already set by then.
     */
    private UserProfilePresenter presenter;

    private void assignViews() {
        userProfileHeaderView = ((UserProfileThumbHeader) findViewById(R.id.user_profile_header_view));
        editIcon = findViewById(R.id.user_profile_header_edit_icon);
        tabs = findViewById(R.id.user_profile_pager_tabs);
        viewPager = findViewById(R.id.user_profile_view_pager);
    }


    public UserProfileView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_user_profile, this, true);

        // ButterKnife is bound first, but the fields below are found with findViewById in
        // assignViews.
        ButterKnife.bind(this);

        assignViews();

        this.pagerAdapter = new UserProfilePagerAdapter(context);
        viewPager.setAdapter(this.pagerAdapter);
        // The tabs are bound after the pager has its adapter, so they take their titles from its
        // pages.
        tabs.setViewPager(viewPager);
        // Disabled until displayProfileData knows whether the session user follows this profile.
        userProfileHeaderView.setFollowBTN(false);
        userProfileHeaderView.setFollowBTNListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the presenter call so repeated taps do nothing until the next
                // displayProfileData re-enables the button.
                userProfileHeaderView.setFollowBTN(false);
                presenter.onFollowBtnClicked();
            }
        });

        presenter = new UserProfilePresenter(this);
    }

    public void setUser(UserId userId) {
        presenter.init(userId.getUserId(), Session.getActiveSession().getUser().getUserId().getUserId());

        userProfileHeaderView.setUserId(userId.getUserId());

        // The ids are compared as long values; an equal id shows the edit icon, and any other id
        // removes it.
        final boolean isOwnProfile = userId.getUserId() == Session.getActiveSession().getUser().getUserId().getUserId();
        editIcon.setVisibility(isOwnProfile ? VISIBLE : GONE);

        pagerAdapter.setUserId(userId);
    }

    public void displayProfileData(UserProfilePresenter.ProfileScreenViewModel profile) {
        final ProfileREST userProfile = profile.getUserProfile();
        userProfileHeaderView.showFollowBTN(!profile.isOwnProfile());
        if(!profile.isOwnProfile()) {
            // A null follow state keeps the button disabled and leaves its label as it was; for
            // example, a state of true enables the button and, through the negation, shows the
            // unfollow label.
            userProfileHeaderView.setFollowBTN(profile.isUserFollowingVisitedProfile() != null);
            if(profile.isUserFollowingVisitedProfile() != null)
                userProfileHeaderView.setupFollowBTN(!profile.isUserFollowingVisitedProfile());
        }
        userProfileHeaderView.setUserProfile(profile);

        // The subtitle shows the update time formatted as "HH:mm", and only when the host context
        // is a HomeActivity.
        if (userProfile.getLastUpdated() != null) {
            if(getContext() instanceof HomeActivity)
                ((HomeActivity) this.getContext()).setActionBarSubTitle(getContext().getString(R.string.game_last_update,
                        userProfile.getLastUpdated().toString("HH:mm")));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onAttachedChanged(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The presenter is told about the detach before the superclass runs its own detach
        // handling.
        presenter.onAttachedChanged(false);
        super.onDetachedFromWindow();
    }

    public void showError(FailedAPIResponse error) {
        CustomAlertView.makeToast(getContext(), error.getMessage());
    }

    public void updateProfileView(User user) {
        // The passed user is not read; like refreshProfile, this only asks the presenter to
        // reload.
        presenter.refreshProfile();
    }

    public void refreshProfile() {
        presenter.refreshProfile();
    }
}
