// Stand-in for the FCM receiving service (needs Google's servers): nothing arrives by itself; a
// message is delivered by calling onMessageReceived on the service by hand.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Called for each message delivered to the app. The base does nothing.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
