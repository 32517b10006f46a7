/*
 * Implements the bottom navigation bar as the view of BottomTapBarPresenter. It has five tabs:
 * store, leaderboards and friends items, a fixtures image with an invitation badge, and a profile
 * area showing the user's picture and rank. The presenter drives selection, the badge and the rank
 * through the BottomTapBarView methods. Taps go through onClick, which maps the tapped view's id
 * to an ACTION_ constant and passes it to the registered BottomBarTabSelectedListener. The badge
 * and rank updates are posted to the view, so callers on other threads have their changes applied
 * on the UI thread.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.OrdinalsHelper;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.home.interfaces.BottomBarTabSelectedListener;
import com.jalrario.ultimatefanandroid.home.presenters.BottomTapBarPresenter;

public class UFLBottomTapBar extends FrameLayout implements BottomTapBarPresenter.BottomTapBarView,
        View.OnClickListener {

    private ViewBottomNavigationItem walletItem;
    private ViewBottomNavigationItem leaderboardsItem;
    private ViewBottomNavigationItem friendsItem;
    private TextView profileBadge;
    private RoundedImageView profileIcon;
    private TextView profileLabelTv;
    private ImageView fixturesItem;
    private TextView fixturesBadge;
    private View profileContainer;

    private int bottomNavigationHeight;

    /**
     * Null until setBottomBarTabSelectedListener is called, and onClick ignores taps while it is
     * null.
     */
    BottomBarTabSelectedListener bottomBarTabSelectedListener;

    public UFLBottomTapBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_bottom_navigation_internal, this, true);

        walletItem = (ViewBottomNavigationItem) findViewById(R.id.nav_bar_wallet_container);
        leaderboardsItem = (ViewBottomNavigationItem) findViewById(R.id.nav_bar_leaderboards);
        friendsItem = (ViewBottomNavigationItem) findViewById(R.id.nav_bar_friends);

        leaderboardsItem.setItemIcon(R.drawable.ic_rank_tab);
        leaderboardsItem.setItemLabel(R.string.leaderboards_btn);
        friendsItem.setItemIcon(R.drawable.ic_people_outline);
        friendsItem.setItemLabel(R.string.friends_title);
        walletItem.setItemLabel(R.string.store_title);

        profileLabelTv = (TextView) findViewById(R.id.nav_bar_profile);
        profileIcon = (RoundedImageView) findViewById(R.id.nav_bar_profile_ic);
        profileContainer = findViewById(R.id.nav_bar_profile_container);

        fixturesItem = (ImageView) findViewById(R.id.nav_bar_fixtures);
        fixturesBadge = (TextView) findViewById(R.id.nav_bar_fixtures_badge);
        profileBadge = (TextView) findViewById(R.id.nav_bar_profile_badge);

        // All five tabs share this view as their listener, and onClick tells them apart by view
        // id. For the profile tab that id is the container's, not the label's or the picture's.
        walletItem.setOnClickListener(this);
        profileContainer.setOnClickListener(this);
        fixturesItem.setOnClickListener(this);
        leaderboardsItem.setOnClickListener(this);
        friendsItem.setOnClickListener(this);

        // Runs during construction, so an active session with a user must already exist when the
        // bar is inflated.
        loadUserProfilePic();
    }

    /**
     * Public, so it can be called again after construction. ImageLoader must have been initialized
     * before its getInstance().displayImage is used.
     */
    public void loadUserProfilePic() {
        ImageLoader
                .getInstance()
                .displayImage(Session.getActiveSession().getUser().getDisplayPicture(), profileIcon, Constans.DEFAULT_BOTTOM_PROFILE_OPTIONS);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bottomNavigationHeight = getMeasuredHeight();
    }

    @Override
    public boolean isAttached() {
        return getParent() != null;
    }

    @Override
    public void setSelectedItem(int which) {
        leaderboardsItem.setItemSelected(false);
        walletItem.setItemSelected(false);
        friendsItem.setItemSelected(false);
        setProfileSelected(false);
        markFixturesItemSelected(false);
        switch (which) {
            case BottomTapBarPresenter.ACTION_WALLET:
                walletItem.setItemSelected(true);
                break;
            case BottomTapBarPresenter.ACTION_LEADERBOARDS:
                leaderboardsItem.setItemSelected(true);
                break;
            case BottomTapBarPresenter.ACTION_FIXTURES:
                markFixturesItemSelected(true);
                break;
            case BottomTapBarPresenter.ACTION_FRIENDS:
                friendsItem.setItemSelected(true);
                break;
            case BottomTapBarPresenter.ACTION_PROFILE:
                setProfileSelected(true);
                break;
        }
    }

    private void setProfileSelected(boolean selected) {
        // The selected profile tab shows the accent color on both its label and its picture
        // border, and white otherwise.
        profileLabelTv.setTextColor(ContextCompat.getColor(profileLabelTv.getContext(), selected ? R.color.accent : R.color.general_white));
        profileIcon.setBorderColor(ContextCompat.getColor(profileIcon.getContext(), selected ? R.color.accent : R.color.general_white));
    }

    private void markFixturesItemSelected(boolean isSelected) {
        // The fixtures tab is an ImageView rather than a ViewBottomNavigationItem, so its
        // selection is shown by swapping its background drawable.
        fixturesItem.setBackgroundResource(isSelected ? R.drawable.nav_bar_fixtures_ic_bg_selected : R.drawable.nav_bar_fixtures_ic_bg);
    }

    @Override
    public void setBottomBarTabSelectedListener(BottomBarTabSelectedListener bottomBarTabSelectedListener) {
        this.bottomBarTabSelectedListener = bottomBarTabSelectedListener;
    }

    @Override
    public void showPartyInvitationsBadge(final int size) {
        // A count of zero hides the badge, although its text is still set. For example, 3 makes
        // the badge visible with "3".
        post(new Runnable() {
            @Override
            public void run() {
                fixturesBadge.setVisibility(size == 0 ? GONE : VISIBLE);
                fixturesBadge.setText(String.valueOf(size));
            }
        });
    }

    @Override
    public void showUserRank(final int globalRankRoll30) {
        post(new Runnable() {
            @Override
            public void run() {
                // A rank of 0 means unranked; any other value is shown in the ordinal form that
                // OrdinalsHelper produces.
                profileLabelTv.setText(globalRankRoll30 == 0 ? getResources().getString(R.string.unranked) : OrdinalsHelper.getOrdinal(globalRankRoll30));
            }
        });
    }

    @Override
    public void onClick(View view) {

        if (bottomBarTabSelectedListener != null) {
            // An id that getItemPosition does not recognize is still passed on, as ACTION_NONE.
            bottomBarTabSelectedListener.onBottomBarTabSelected(getItemPosition(view.getId()));
        }
    }

    // Maps a tab view id to its position in the bottom bar (same order as setSelectedItem)
    private int getItemPosition(int viewId) {


        switch (viewId) {
            case R.id.nav_bar_friends:
                return BottomTapBarPresenter.ACTION_FRIENDS;
            case R.id.nav_bar_leaderboards:
                return BottomTapBarPresenter.ACTION_LEADERBOARDS;
            case R.id.nav_bar_fixtures:
                return BottomTapBarPresenter.ACTION_FIXTURES;
            case R.id.nav_bar_wallet_container:
                return BottomTapBarPresenter.ACTION_WALLET;
            case R.id.nav_bar_profile_container:
                return BottomTapBarPresenter.ACTION_PROFILE;
        }

        // Any id not listed above, including a child view's id, falls through to ACTION_NONE.
        return BottomTapBarPresenter.ACTION_NONE;
    }
}
