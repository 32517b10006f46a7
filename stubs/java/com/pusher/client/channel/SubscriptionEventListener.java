// Stand-in for the Pusher client's event listener (the vendor's realtime service can't be had here).
package com.pusher.client.channel;

public interface SubscriptionEventListener {

    /**
     * One event on a channel; data is the event's payload as JSON text.
     */
    void onEvent(String channelName, String eventName, String data);
}
