/*
 * Observes one user's Pusher channel, named "user" plus the user id's string form, and binds the
 * user-level events for public game joins, party list changes and flash messages.
 */
package com.jalrario.ultimatefanandroid.core.Notifications;

import com.pusher.client.Pusher;
import com.pusher.client.channel.SubscriptionEventListener;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

public class UserEventObserver extends APIEventObserver {

    private UserId userId;

    public UserEventObserver(Pusher client, UserId userId) {
        super(client);
        this.userId = userId;
    }

    public UserId getUserId() {
        return userId;
    }

    public void bindPublicGameJoined(SubscriptionEventListener listener) {
        super.bind("public_game_joined", listener);
    }

    public void bindPartiesChanged(SubscriptionEventListener listener) {
        super.bind("parties_changed", listener);
    }

    public void bindFlashMessages(SubscriptionEventListener listener) {
        super.bind("flash_message", listener);
    }

    @Override
    public String getChannelName() {
        return "user" + userId.toString();
    }

    @Override
    public int hashCode() {
        // The hash is taken from the same string form of the id that the channel name uses.
        return userId.toString().hashCode();
    }
}
