package com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrario.ultimatefanandroid.BaseApplication;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.events.InAppPushNotificationEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.Map;

import timber.log.Timber;

/**
 * Firebase counterpart to PushNotificationReceiver with the same visible/hidden split. While an
 * activity is visible it also posts an InAppPushNotificationEvent.
 */
public class UFLFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Timber.d("fcm From: " + remoteMessage.getFrom() + ", to: " + remoteMessage.getTo());

        sendNotification(remoteMessage);


    }


    private void sendNotification(RemoteMessage remoteMessage) {


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Timber.d("fcm Message data payload: " + new JSONObject(remoteMessage.getData()).toString());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Timber.d("fcm Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        if (!BaseApplication.isActivityVisible()) {
            Intent intent = new Intent();
            // Only the data payload is passed on, as JSON under the same extra the Parse path
            // uses. It must contain "alert" or "title" to show. Its pairs also go as extras, as FCM
            // opens its own notifications, since MainDispatcher routes an opened push by them.
            intent.putExtra(PushNotificationReceiver.PARSE_DATA, new JSONObject(remoteMessage.getData()).toString());
            for (Map.Entry<String, String> pair : remoteMessage.getData().entrySet()) {
                intent.putExtra(pair.getKey(), pair.getValue());
            }
            PushNotificationManager.getInstance().pushReceived(getApplicationContext(), intent);
        } else {
            SideBarItemsRetriever.DEFAULT.getCurrentParties();

            SideBarItemsRetriever.DEFAULT.getCurrentPublicPartyRequests();
            EventBus.getDefault().post(new InAppPushNotificationEvent(remoteMessage));
        }
    }
}
