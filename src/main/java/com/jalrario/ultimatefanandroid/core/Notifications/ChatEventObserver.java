/*
 * Adds to the paired subscribe and unsubscribe contract a way to attach a chat-event listener.
 */
package com.jalrario.ultimatefanandroid.core.Notifications;

import com.pusher.client.channel.SubscriptionEventListener;

public interface ChatEventObserver extends EventObserver {

    void bindChat(SubscriptionEventListener listener);

}
