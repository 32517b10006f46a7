/*
 * Singleton that checks the server for flash messages whenever a subscribed channel event fires,
 * or when checkFlashMessages is called directly. Only the first message returned is considered. It
 * is posted on the default greenrobot EventBus unless it is marked used or its token was already
 * reported through flashMessageShown. Request errors are only logged.
 */
package com.jalrario.ultimatefanandroid.core.API.Providers;

import com.pusher.client.channel.SubscriptionEventListener;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.ViewModels.FlashMessageViewModel;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public enum FlashMessagesProvider implements SubscriptionEventListener{
    RETRIEVER;

    /**
     * Tokens of messages already shown in this process; entries are only ever added.
     */
    private Set<String> flashMessagesTokens = new HashSet<>();

    /**
     * Any event triggers a fresh check, whatever its channel, name or data.
     */
    @Override
    public void onEvent(String channel, String event, String data) {
        checkFlashMessages();
    }

    public void checkFlashMessages() {
        new ProfileRequests().getFlashMessages(new ResponseListener<SuccessAPIResponseWithData<List<FlashMessageViewModel>>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<List<FlashMessageViewModel>> response) {
                // An empty list posts nothing, and entries after the first are ignored.
                if (response.getData().size() > 0) {
                    FlashMessageViewModel flashMessageViewModel = response.getData().get(0);
                    if (!flashMessageViewModel.isUsed() && !flashMessagesTokens.contains(flashMessageViewModel.getToken())) {
                        EventBus.getDefault().post(flashMessageViewModel);
                    }
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                Timber.i("check messages error: " + error);
            }
        });
    }

    public void flashMessageShown(String token) {
        flashMessagesTokens.add(token);
    }
}
