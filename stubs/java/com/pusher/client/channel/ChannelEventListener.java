// Stand-in for the Pusher client's channel listener (the vendor's realtime service can't be had here).
package com.pusher.client.channel;

public interface ChannelEventListener extends SubscriptionEventListener {

    void onSubscriptionSucceeded(String channelName);
}
