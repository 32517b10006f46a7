/*
 * Wraps a success callback so that a successful match-subscription response first subscribes the
 * push session channel to that match and records it in the active-matches log. Only then is the
 * same response forwarded to the caller's listener.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils;

import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications.PushNotificationSessionChannelManager;

public class PushChannelResponseListener {

    public static ResponseListener<SuccessAPIResponse> subscribeToMatch(final long optaMatchId, final ResponseListener<SuccessAPIResponse> responseListener) {

        return new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                PushNotificationSessionChannelManager.MANAGER.subscribeToMatch(optaMatchId);
                PushNotificationSessionChannelManager.MANAGER.addToActiveMatchesLog(optaMatchId);
                responseListener.onResponse(response);
            }
        };
    }
}
