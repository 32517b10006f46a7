// Stand-in for the FCM token service (needs Google's servers): no token is ever issued, so
// onTokenRefresh runs only when called by hand.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Called when the messaging token changes. The base does nothing.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
