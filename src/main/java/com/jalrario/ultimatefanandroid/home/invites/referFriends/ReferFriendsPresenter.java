/*
 * Drives the friend-referral screen through ReferFriendsView by loading Facebook friends and
 * verified users, switching to search results while the user types, and toggling the invite button
 * on scroll. isSearch and lastQuery are shared state that lets onRefresh repeat whichever kind of
 * request last filled the list. Errors from both kinds of request come back to onErrorResponse on
 * this object.
 */
package com.jalrario.ultimatefanandroid.home.invites.referFriends;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Model.referFriends.ReferFriendSearchResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.referFriends.ReferFriendsResponse;
import com.jalrario.ultimatefanandroid.core.API.Requests.FriendsRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;

import timber.log.Timber;

public class ReferFriendsPresenter implements ErrorResponseListener, ResponseListener<SuccessAPIResponseWithData<ReferFriendsResponse>>

{
    private FriendsRequests friendsRequests;
    private ReferFriendsView view;


    public ReferFriendsPresenter(final ReferFriendsView view) {
        this.view = view;
        friendsRequests = new FriendsRequests();
    }

    public void getFriendsAndSuggestions() {
        // Clearing the flag here means a later refresh reloads the full list rather than the last
        // search.
        isSearch=false;
        view.showProgressView(true);
        // The presenter is both the success and the error listener for this call.
        friendsRequests.getFriendsAndSuggestions(this,this);
    }

    public void onScrolled(final int dx, final int dy) {
        // A positive dy hides the button; any other value, zero included, shows it. The
        // isInviteBtnShown checks avoid repeated show or hide calls on the view.
        if (dy > 0) {
            if (view.isInviteBtnShown()) view.showInviteBtn(false);
        } else {
            if (!view.isInviteBtnShown()) {
                view.showInviteBtn(true);
            }
        }
    }

    @Override
    public void onErrorResponse(final FailedAPIResponse response) {
        view.showProgressView(false);
        view.showRefreshing(false);
        view.showErrorMessage(response.getMessage());
        Timber.e(response.getCause(),"fetching error!!");
    }

    @Override
    public void onResponse(final SuccessAPIResponseWithData<ReferFriendsResponse> response) {
        view.showProgressView(false);
        view.setData(response.getData().getFacebookFriends(),response.getData().getVerified());
    }

    public void onRefresh() {
        // Repeats the stored query; the search listener ends the refreshing state when its results
        // arrive.
        if (isSearch)
            friendsRequests.search(lastQuery,searchListener,this);
        else {
            getFriendsAndSuggestions();
            // Refreshing ends as soon as the request is sent, while the progress view stays until
            // the response or error.
            view.showRefreshing(false);
        }
    }

    private  ResponseListener<SuccessAPIResponseWithData<ReferFriendSearchResponse>>searchListener = new ResponseListener<SuccessAPIResponseWithData<ReferFriendSearchResponse>>() {
        @Override
        public void onResponse(final SuccessAPIResponseWithData<ReferFriendSearchResponse> response) {
            view.showProgressView(false);
            view.showRefreshing(false);
            view.setData(response.getData().getResult());
        }
    };
    private boolean isSearch;
    private String lastQuery;

    public void onTextChanged(final CharSequence query) {
        // An empty query cancels pending searches and goes back to the full list, which also
        // resets isSearch.
        if (query.length() == 0) {
            friendsRequests.cancelAllSearchRequests();
            view.showInviteBtn(false);
            getFriendsAndSuggestions();
        } else {
            isSearch = true;
            lastQuery = String.valueOf(query);
            view.showInviteBtn(false);
            view.showProgressView(true);
            friendsRequests.search(String.valueOf(query),searchListener,this);
        }
    }


}
