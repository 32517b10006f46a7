/*
 * Loads the session user's mutual followers, turns them into invite row models and tells the view
 * what to show. onRefresh starts a request whose result comes back to this object's onResponse or
 * onErrorResponse. onScrolled separately toggles the share button by scroll direction. The view
 * must be ready for calls when onRefresh runs, since it updates the spinner and empty message at
 * once.
 */
package com.jalrario.ultimatefanandroid.game.predraft.invite;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.game.privategames.InviteToGameUserRowVM;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GameInviteFriendsPresenter implements ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ProfileREST>>>, ErrorResponseListener
{
    private GameInviteFriendsView view;

    public GameInviteFriendsPresenter(GameInviteFriendsView view)
    {
        this.view = view;
    }

    public void onRefresh()
    {
        view.showRefreshing(true);
        view.showMutualErr(false);  //reset it -- hide it before request
        ProfileRequests profileRequests = new ProfileRequests();
        profileRequests.getMutualFollowers(Session.getActiveSession().getUser().getUserId().getUserId(), this, this);
    }

    /**
     * A positive dy is a downward scroll and hides the share button; zero or negative shows it. So
     * dy 12 hides it, and dy -5 or 0 brings it back.
     */
    public void onScrolled(int dx, int dy)
    {

        if (dy > 0)     //scrolling down
        {
            if (view.isInviteBtnShown()) //if invite btn is shown -- hide it when scrolling down
            {
                view.showInviteBtn(false);
            }
        }
        else
        {   //scrolling up
            if (!view.isInviteBtnShown())
            {
                view.showInviteBtn(true);
            }
        }
    }

    @Override
    public void onErrorResponse(FailedAPIResponse response)
    {
        // On failure the list and empty message keep their current state; onRefresh already hid
        // the empty message.
        view.showRefreshing(false);
        CustomAlertView.makeToast(view.getMyContext(), response.getMessage());
        Timber.e(response.getCause(), "fetching mutual followers error!!");
    }

    @Override
    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ProfileREST>> response)
    {
        //create vms
        List<InviteToGameUserRowVM> mutualFollowers = createVMs(response);

        view.showRefreshing(false);
        if (!view.isInviteBtnShown())
            view.showInviteBtn(true);


        // The empty case follows the page's count, not the list size: count 0 shows the message
        // and hides the list, and any other count passes the built list to showData.
        if (response.getData().getCount() == 0)
        {   //if empty -- show err 
            view.showMutualErr(true);
            view.showMutualRV(false);
        }
        else
        {

            view.showMutualErr(false);
            view.showData(mutualFollowers);
        }
    }

    private List<InviteToGameUserRowVM> createVMs(SuccessAPIResponseWithData<DataResponsePage<ProfileREST>> response)
    {
        List<InviteToGameUserRowVM> array = new ArrayList<>();
        // Null data or results yield an empty list instead of failing.
        if (response.getData() != null && response.getData().getResults() != null)
        {
            for (int i = 0; i < response.getData().getResults().size(); i++)
                array.add(new InviteToGameUserRowVM(response.getData().getResults().get(i)));
        }
        return array;
    }
}
