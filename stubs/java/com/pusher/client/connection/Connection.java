// Stand-in for the Pusher client's connection (the vendor's realtime service can't be had here).
package com.pusher.client.connection;

public interface Connection {

    ConnectionState getState();

    void bind(ConnectionState state, ConnectionEventListener listener);

    boolean unbind(ConnectionState state, ConnectionEventListener listener);
}
