/*
 * Drives the bottom tab bar: it forwards tab taps to a listener, highlights the tab that matches
 * the fragment on screen and shows the user's global season rank. init must come first, since
 * every method reads the view it stores, and the listener must be set before any tap arrives.
 * onResume requests the rank for the active session user; a success updates the view only while it
 * has a context, and a failure is ignored. Fragment changes are mapped through instanceof checks
 * to one of the ACTION constants, or ACTION_NONE when nothing matches, and SavedState can parcel
 * the selected action.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.LeaderboardEntry;
import com.jalrario.ultimatefanandroid.game.fragments.BasePartyFragment;
import com.jalrario.ultimatefanandroid.home.fixtures.FixturesFragment;
import com.jalrario.ultimatefanandroid.home.fragments.ContestDetailFragment;
import com.jalrario.ultimatefanandroid.home.fragments.ContestFixturesFragment;
import com.jalrario.ultimatefanandroid.home.fragments.MyWalletFragment;
import com.jalrario.ultimatefanandroid.home.fragments.SelectGameTypeFragment;
import com.jalrario.ultimatefanandroid.home.fragments.StartContestGameFragment;
import com.jalrario.ultimatefanandroid.home.fragments.UserProfileHostFragment;
import com.jalrario.ultimatefanandroid.home.friends.FriendsHolderFragment;
import com.jalrario.ultimatefanandroid.home.interfaces.BottomBarTabSelectedListener;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardContainerAdapter;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardFragment;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardPresenter;
import com.jalrario.ultimatefanandroid.home.ui.GamePartialViewHolder;

/**
 * Presenter for the bottom tap bar that shows the bottom bar icons
 */

public class BottomTapBarPresenter implements GamePartialViewHolder, BottomBarTabSelectedListener {

    /**
     * Receives tab taps. onTabSelected calls it without a null check, so it must be set before the
     * first tap.
     */
    private OnTapBarInteractionListener interactionListener;
    /**
     * Last action chosen by onFragmentChanged; SavedState carries a field of the same name for
     * parceling.
     */
    private int selectedAction;
    private BottomTapBarView view;

    /**
     * Registers this presenter as the view's tab listener, so taps come back through
     * onBottomBarTabSelected.
     */
    public void init(BottomTapBarView bottomTapBarView) {
        this.view = bottomTapBarView;
        view.setBottomBarTabSelectedListener(this);
    }

    public void setInteractionListener(OnTapBarInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Fetches the rank again on every resume.
     */
    public void onResume() {
        fetchUserRank();
    }

    private void fetchUserRank() {
        ProfileRequests requests = new ProfileRequests();
        // Asks for the active user's rank on the global coins leaderboard over the season span, so
        // an active session with a user is required.
        requests.getLeaderboardRank(Session.getActiveSession().getUser().getUserId().getUserId(),
                LeaderboardContainerAdapter.CoinsLeaderboardType.GLOBAL,
                LeaderboardPresenter.LeaderboardTimeSpan.SEASON,
                new ResponseListener<SuccessAPIResponseWithData<LeaderboardEntry>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<LeaderboardEntry> response) {
                        // Skips the update when the view reports no context.
                        if (view.getContext() != null) {
                            showUserRank(response.getData().getGlobalRank());
                        }
                    }
                }, new ErrorResponseListener() {
                    // Errors are swallowed, so whatever rank the view already shows stays in
                    // place.
                    @Override
                    public void onErrorResponse(FailedAPIResponse error) { }
                });
    }

    private void showUserRank(int globalRank) {
        view.showUserRank(globalRank);
    }

    public void onPause() {  }

    /**
     * Forwards only the five known actions, unchanged. Any other value, such as ACTION_NONE, is
     * dropped without calling the listener.
     */
    public void onTabSelected(int action) {
        switch (action) {
            case ACTION_LEADERBOARDS:
                interactionListener.onTapBarIconClicked(ACTION_LEADERBOARDS);
                break;
            case ACTION_FIXTURES:
                interactionListener.onTapBarIconClicked(ACTION_FIXTURES);
                break;
            case ACTION_FRIENDS:
                interactionListener.onTapBarIconClicked(ACTION_FRIENDS);
                break;
            case ACTION_PROFILE:
                interactionListener.onTapBarIconClicked(ACTION_PROFILE);
                break;
            case ACTION_WALLET:
                interactionListener.onTapBarIconClicked(ACTION_WALLET);
                break;
        }
    }

    /**
     * A null fragment fails every instanceof test and so clears the selection to ACTION_NONE.
     */
    public void onFragmentChanged(@Nullable Fragment fragment) {
        checkCurrentSelection(fragment);
    }

    private void checkCurrentSelection(@Nullable Fragment fragment) {
        selectedAction = getSelectedAction(fragment);
        setProperIconSelected(selectedAction);
    }

    private void setProperIconSelected(int action) {
        view.setSelectedItem(action);
    }

    /**
     * The order of checks decides the tab. Example: a UserProfileHostFragment showing the active
     * user's id gives ACTION_PROFILE, but one showing another user leaves its branch and returns
     * ACTION_NONE rather than any other tab. Six fragment types, covering fixtures lists, game
     * type selection, party and contest screens, all map to ACTION_FIXTURES.
     */
    private int getSelectedAction(Fragment fragmentClass) {
        if (fragmentClass instanceof MyWalletFragment) {
            return ACTION_WALLET;
        } else if (fragmentClass instanceof UserProfileHostFragment) {
            // Compares the session user's id object with the fragment's through equals, so
            // matching depends on that type's equality.
            if (Session.getActiveSession().getUser().getUserId()
                    .equals(((UserProfileHostFragment) fragmentClass).getUserId())) {
                return ACTION_PROFILE;
            }
        } else if (fragmentClass instanceof FixturesFragment
                || fragmentClass instanceof SelectGameTypeFragment
                || fragmentClass instanceof BasePartyFragment
                || fragmentClass instanceof StartContestGameFragment
                || fragmentClass instanceof ContestDetailFragment
                || fragmentClass instanceof ContestFixturesFragment) {
            return ACTION_FIXTURES;
        } else if (fragmentClass instanceof LeaderboardFragment) {
            return ACTION_LEADERBOARDS;
        } else if (fragmentClass instanceof FriendsHolderFragment) {
            return ACTION_FRIENDS;
        }
        return ACTION_NONE;
    }

    /**
     * These GamePartialViewHolder methods only delegate to the view and share init's precondition.
     */
    @Override
    public boolean isAttached() {
        return view.isAttached();
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void showPartyInvitationsBadge(int count) {
        view.showPartyInvitationsBadge(count);
    }

    @Override
    public void onBottomBarTabSelected(int action) {
        onTabSelected(action);
    }

    public interface OnTapBarInteractionListener {
        void onTapBarIconClicked(int action);
    }

    /**
     * Parcels the selected action after the superclass state. Writer and reader must keep that
     * order, because the Parcel constructor reads the int right after super has consumed its part.
     */
    static class SavedState extends View.BaseSavedState {
        int selectedAction;

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            selectedAction = in.readInt();
        }

        /**
         * Used when saving. selectedAction must be set by the caller before writing, or its
         * default 0, which equals ACTION_WALLET, is written.
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedAction);
        }

        // required field that makes Parcelables from a Parcel
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Tab action codes shared with the view and the listener. The five real tabs use 0 to 4, and
     * ACTION_NONE, -1, means no tab is highlighted.
     */
    public static final int ACTION_WALLET = 0;
    public static final int ACTION_LEADERBOARDS = 1;
    public static final int ACTION_FIXTURES = 2;
    public static final int ACTION_FRIENDS = 3;
    public static final int ACTION_PROFILE = 4;
    public static final int ACTION_NONE = -1;

    /**
     * Implemented by the tab bar widget; setSelectedItem receives ACTION_NONE as well as the five
     * tab codes.
     */
    public interface BottomTapBarView {
        void setBottomBarTabSelectedListener(BottomBarTabSelectedListener listener);
        void setSelectedItem(int action);
        void showUserRank(int globalRank);
        boolean isAttached();
        Context getContext();
        void showPartyInvitationsBadge(int count);
    }
}
