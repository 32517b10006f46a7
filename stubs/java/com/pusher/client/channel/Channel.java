// Stand-in for a Pusher channel (the vendor's realtime service can't be had here): the listeners
// bound per event name, handed each event of that name on the channel.
package com.pusher.client.channel;

public interface Channel {

    void bind(String eventName, SubscriptionEventListener listener);

    void unbind(String eventName, SubscriptionEventListener listener);
}
