/*
 * A Firebase token-refresh service that only defers to the base class's onTokenRefresh.
 */
package com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class UFLFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
