/*
 * Fetches the XP level table for a profile and pushes a UserXPProgressVM to a
 * UserXPProgressBarView. init stores the profile and starts the request. When the response
 * arrives, the level list is cached and combined with the stored profile into a view model, which
 * is then sent to the view. On error, the message is only logged and the view is never notified.
 * setView must be called before a response arrives, because only the success callback uses the
 * view.
 */
package com.jalrario.ultimatefanandroid.home.profile.achievements;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.XPLevelInfo;

import java.util.List;

import timber.log.Timber;

class UserXPProgressPresenter {
    private UserXPProgressBarView view;
    private ProfileREST profile;
    private List<XPLevelInfo> levelInfo;

    public void setView(UserXPProgressBarView view){ this.view = view; }

    public void init(ProfileREST profile){
        this.profile = profile;
        getXPLevelsInfo();
    }

    private void getXPLevelsInfo(){
        new ProfileRequests().getXPLevelsInfo(new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<XPLevelInfo>>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<DataResponsePage<XPLevelInfo>> response) {
                Timber.i("xp levels: " + response.getData());
                // UserXPProgressVM sorts this same list in place by level, so the cached field
                // ends up ordered after createViewModel runs.
                levelInfo = response.getData().getResults();
                view.notifyViewOnDataChange(createViewModel());
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                Timber.i("xp levels error: " + response.getMessage());
            }
        });
    }

    /**
     * Uses whatever profile was stored last, so a second init before the first response makes both
     * responses use the newer profile.
     */
    private UserXPProgressVM createViewModel(){
        return new UserXPProgressVM(profile, levelInfo);
    }

    public interface UserXPProgressBarView{
        void notifyViewOnDataChange(UserXPProgressVM vm);
    }
}
