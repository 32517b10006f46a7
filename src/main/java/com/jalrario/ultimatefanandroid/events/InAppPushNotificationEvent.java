/*
 * Event carrying a Firebase RemoteMessage. It is held in a final field, so the reference cannot be
 * replaced after construction.
 */
package com.jalrario.ultimatefanandroid.events;

import com.google.firebase.messaging.RemoteMessage;

public class InAppPushNotificationEvent {

    private final RemoteMessage remoteMessage;

    public InAppPushNotificationEvent(RemoteMessage remoteMessage) {
        this.remoteMessage = remoteMessage;
    }

    public RemoteMessage getRemoteMessage() {
        return remoteMessage;
    }

}
