// Stand-in for the Pusher client's state-change notice (the vendor's realtime service can't be had here).
package com.pusher.client.connection;

public class ConnectionStateChange {

    private final ConnectionState previousState;
    private final ConnectionState currentState;

    public ConnectionStateChange(ConnectionState previousState, ConnectionState currentState) {
        this.previousState = previousState;
        this.currentState = currentState;
    }
}
