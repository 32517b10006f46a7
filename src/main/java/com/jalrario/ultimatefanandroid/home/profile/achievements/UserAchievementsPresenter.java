/*
 * Loads a user's achievements through ProfileRequests and hands view models to an
 * AchievementsListView. setView must be called before init, because loading calls
 * view.showProgress right away. On success, each achievement is paired with the achievement in the
 * same response whose group id matches its locking group id. The resulting list is kept in
 * viewModels and pushed to the view, and then progress is hidden. On error, progress is hidden and
 * the message is logged, and the view gets no data callback.
 */
package com.jalrario.ultimatefanandroid.home.profile.achievements;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.achievements.UserAchievement;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class UserAchievementsPresenter {
    private AchievementsListView view;
    private long userId;
    private List<UserAchievementVM> viewModels;

    /**
     * Stores the id first, because createViewModels reads the field when the response arrives.
     */
    public void init(long userId){
        this.userId = userId;
        getAchievements(userId);
    }

    private void getAchievements(long userId){
        view.showProgress(true);
        ProfileRequests requests = new ProfileRequests();
        requests.getAchievementsList(userId, new ResponseListener<SuccessAPIResponseWithData<UserAchievement[]>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<UserAchievement[]> response) {
                // Replaces any earlier list; each call to init issues a new request.
                viewModels = createViewModels(response.getData());
                view.onDataChanged(viewModels);
                view.showProgress(false);
                Timber.i("achieve response: " + response);
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                view.showProgress(false);
                Timber.i("achieve failed response: " + response.getMessage());
            }
        });
    }

    private List<UserAchievementVM> createViewModels(UserAchievement[] achievements){
        List<UserAchievementVM> viewModels = new ArrayList<>();
        // pair each achievement with the one that has to be completed to unlock it
        for (int i = 0; i < achievements.length; i++) {
            // The lookup runs over the whole response array, so a required achievement can appear
            // before or after the one it locks.
            viewModels.add(new UserAchievementVM(userId, achievements[i], getRequiredCompleAchievement(achievements[i].getLockedByGroupId(), achievements)));
        }
        return viewModels;
    }

    /**
     * Returns the first achievement whose group id equals the given id, or null when none matches.
     */
    private UserAchievement getRequiredCompleAchievement(Integer completeAchievementGroupId, UserAchievement[] achievements){
        // Null means the achievement is not locked by any group, so no search is made.
        if(completeAchievementGroupId == null){ return null; }
        // now get the one that is needed to complete
        for (int i = 0; i < achievements.length; i++) {
            if(completeAchievementGroupId == achievements[i].getGroupId()){
                return achievements[i];
            }
        }
        return null;
    }

    public void setView(AchievementsListView view){
        this.view = view;
    }

    /**
     * Callbacks the presenter drives: showProgress(true) before the request, then onDataChanged
     * and showProgress(false) on success, or only showProgress(false) on error.
     */
    public interface AchievementsListView{
        void onDataChanged(List<UserAchievementVM> viewModels);
        void showProgress(boolean show);
    }
}
