/*
 * Loads a user's profile, plus the following status when the profile is not the logged-in user's
 * own, through two independent requests. It combines them into a ProfileScreenViewModel for the
 * view. The replies can arrive in either order: the profile reply builds the model and applies any
 * status already held, while the status reply updates the model only once it exists. The view
 * hears of data or errors only while attached is true. On success, follow and unfollow requests
 * invalidate the cached profile and follow data and then fetch everything again.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.UserFollowingStatus;
import com.jalrario.ultimatefanandroid.home.ui.UserProfileView;

import timber.log.Timber;

public class UserProfilePresenter {
    private final UserProfileView view;
    private ProfileREST user;
    private UserFollowingStatus followingStatus;
    private long profileUserId;
    private long currentUserId;
    public ProfileScreenViewModel profileScreenViewModel;
    /**
     * Set only through onAttachedChanged. Replies that arrive while it is false are kept but not
     * shown, and nothing here redisplays them on reattach.
     */
    private boolean attached;


    public UserProfilePresenter(UserProfileView view) {
        this.view = view;
    }

    /**
     * Must run before fetchData, refreshProfile or the follow calls, because both ids start at 0
     * until it does.
     */
    public void init(long userId, long loggedInUserId) {
        this.profileUserId = userId;
        this.currentUserId = loggedInUserId;
        fetchData();
    }

    public void fetchData() {
        getFullProfile(profileUserId);
        // On the own profile no status is requested, so the model's following status stays null.
        if(profileUserId!=currentUserId) {
            new ProfileRequests().getFollowingStatus(profileUserId, new ResponseListener<SuccessAPIResponseWithData<UserFollowingStatus>>() {
                @Override
                public void onResponse(SuccessAPIResponseWithData<UserFollowingStatus> response) {
                    followingStatus = response.getData();
                    // If the profile has not arrived yet, the status is only stored, and the
                    // profile callback applies it later.
                    if(profileScreenViewModel != null ) {
                        profileScreenViewModel.setFollowingStatus(followingStatus);
                        notifyViewOnDataChange();
                    }
                }
            }, new ErrorResponseListener() {
                @Override
                public void onErrorResponse(FailedAPIResponse errorResponse) {
                }
            });
        }
    }

    private void getFullProfile(long userId) {

        new ProfileRequests().getSingleProfile(userId, new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ProfileREST> response) {
                user = response.getData();
                // Each reply builds a fresh model, and the status kept in followingStatus is
                // copied in so a refresh does not lose it.
                profileScreenViewModel = new ProfileScreenViewModel(response.getData(), currentUserId);
                if(followingStatus!=null) {
                    profileScreenViewModel.setFollowingStatus(followingStatus);
                }
                notifyViewOnDataChange();
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {
                if(attached) {
                    view.showError(errorResponse);
                }
            }
        });
    }

    private void notifyViewOnDataChange() {
        if(attached) {
            view.displayProfileData(profileScreenViewModel);
        }
    }

    public void onAttachedChanged(boolean attached) {
        this.attached = attached;
    }

    public ProfileREST getUser() {
        return user;
    }

    public long getUserId() {
        return profileUserId;
    }
    public void refreshProfile() {
        fetchData();
    }

    public void followUserProfile() {

        // Dereferences profileScreenViewModel, so a loaded profile is needed; onFollowBtnClicked
        // checks this before calling.
        new ProfileRequests().followUser(profileScreenViewModel.getUserProfile().getUserId().getUserId(), new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                // Invalidates the cached profiles of both users and the follow status, then
                // refetches through fetchData. Failures are only logged.
                ProfileRequests.invalidateUserProfile(profileUserId);
                ProfileRequests.invalidateUserProfile(currentUserId);
                ProfileRequests.invalidateUserFollowStatus(profileUserId);
                refreshProfile();
                Timber.d("follow successfult");
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {
                Timber.d("follow error: " + errorResponse.getResponseMessage());
            }
        });
    }

    public void unfollowUserProfile() {
        new ProfileRequests().unfollowUser(profileScreenViewModel.getUserProfile().getUserId().getUserId(), new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                // Same invalidation and refetch as after a follow.
                ProfileRequests.invalidateUserProfile(profileUserId);
                ProfileRequests.invalidateUserProfile(currentUserId);
                ProfileRequests.invalidateUserFollowStatus(profileUserId);
                refreshProfile();
                Timber.d("follow unfollow successfult");
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {
                Timber.d("follow unfollow error: " + errorResponse.getResponseMessage());
            }
        });
    }

    public void onFollowBtnClicked() {
        // isUserFollowingVisitedProfile returns null until a following status arrives, including
        // on the own profile. The press is ignored while the profile or the status is missing.
        if(profileScreenViewModel == null || profileScreenViewModel.isUserFollowingVisitedProfile() == null) {
            return;
        }
        // Unboxing is safe after the null check. False sends a follow request and true sends an
        // unfollow request.
        if(!profileScreenViewModel.isUserFollowingVisitedProfile()) {
            followUserProfile();
        } else {
            unfollowUserProfile();
        }

    }

    /**
     * Holds a profile plus an optional following status, as handed to the view. ownProfile is
     * fixed when the model is built.
     */
    public static class ProfileScreenViewModel {
        private final boolean ownProfile;
        private final long currentUserId;
        private final ProfileREST userProfile;
        private UserFollowingStatus followingStatus;

        public ProfileScreenViewModel(ProfileREST userProfile, long currentUserId) {
            // True when the logged-in id equals the profile's own id. The profile must be
            // non-null.
            ownProfile = currentUserId == userProfile.getUserId().getUserId();
            this.currentUserId = currentUserId;
            this.userProfile = userProfile;
        }

        public ProfileREST getUserProfile() {
            return userProfile;
        }

        public boolean isOwnProfile() {
            return ownProfile;
        }

        /**
         * Returns Boolean rather than boolean, so null can mean no status yet, which is distinct
         * from not following.
         */
        public Boolean isUserFollowingVisitedProfile() {
            if(followingStatus!=null) {
                return followingStatus.isFollowing();
            }
            return null;

        }

        public UserFollowingStatus getFollowingStatus() {
            return followingStatus;
        }

        public void setFollowingStatus(UserFollowingStatus followingStatus) {
            this.followingStatus = followingStatus;
        }
    }
}
