// Stand-in for the Pusher client's connection states (the vendor's realtime service can't be had here).
package com.pusher.client.connection;

public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    RECONNECTING,
    /** Only for binding: a listener bound with ALL hears every change. */
    ALL
}
