/*
 * Fetches the authenticated user's token balance and publishes it on a private EventBus instance,
 * separate from the default bus. Listeners register on getEventBus(). updateBalance invalidates
 * the earlier balance request and then, only when the session is authenticated, requests the
 * balance and posts the TokenBalance as a sticky event.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Provider;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TokenBalance;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public enum TokenBalanceProvider {

    /**
     * ONLY SINGLETON
     */
    DEFAULT;

    private EventBus eventBus;

    TokenBalanceProvider(){
        this.eventBus = new EventBus();
    }

    /**
     * Gets the instance of {@link EventBus}
     *
     * @return the event bus the balance is posted on
     */
    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Call the request to update the balance.
     * Always invalidates the request before calling.
     */
    public void updateBalance(){
        ProfileRequests.invalidateTokenBalanceRequest();
        Session.getActiveSession();

        // When no session is authenticated, nothing is requested or posted.
        if(Session.isAuth()){
            ProfileRequests req = new ProfileRequests();
            req.getTokenBalance(new ResponseListener<SuccessAPIResponseWithData<TokenBalance>>() {
                @Override
                public void onResponse(SuccessAPIResponseWithData<TokenBalance> response) {
                    Timber.d("balance: onResponse(): " + response.getData().getTokenBalance());
                    // Sticky posting keeps the latest balance on the bus, so a subscriber that
                    // registers later still receives it.
                    eventBus.postSticky(response.getData());
                }
            }, new ErrorResponseListener() {
                @Override
                public void onErrorResponse(FailedAPIResponse error) {
                    // Failures are only logged, so any earlier sticky balance stays on the bus.
                    Timber.e("balance: onErrorResponse(): " + error.getMessage());
                }
            });
        }
    }

}
