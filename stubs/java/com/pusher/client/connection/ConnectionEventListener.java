// Stand-in for the Pusher client's connection listener (the vendor's realtime service can't be had here).
package com.pusher.client.connection;

public interface ConnectionEventListener {

    void onConnectionStateChange(ConnectionStateChange change);

    void onError(String message, String code, Exception e);
}
