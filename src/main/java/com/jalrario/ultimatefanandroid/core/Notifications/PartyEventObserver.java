/*
 * Observes one party's Pusher channel, named "party" followed by the party id, and binds its party
 * events and chat. equals and hashCode compare only the party id, so APIEventCenter gives every
 * caller for one party the same instance and one shared subscribe count. The bind methods need a
 * subscribed channel. unbindAll detaches one listener from all four event names and does nothing
 * when no channel is held.
 */
package com.jalrario.ultimatefanandroid.core.Notifications;

import com.pusher.client.Pusher;
import com.pusher.client.channel.SubscriptionEventListener;

public class PartyEventObserver extends APIEventObserver implements ChatEventObserver {
    public static final String EVENT_USER_TO_DRAFT = "user_to_draft";
    public static final String EVENT_GAMEPLAY_STARTED = "gameplay_started";

    private String partyId;

    public PartyEventObserver(Pusher pusher, String partyId) {
        super(pusher);
        this.partyId = partyId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void bindPartySaved(SubscriptionEventListener listener) {
        super.bind("party_saved", listener);
    }

    public void bindUserToDraft(SubscriptionEventListener listener) {
        super.bind(EVENT_USER_TO_DRAFT, listener);
    }

    public void bindGameplayStarted(SubscriptionEventListener listener) {
        super.bind(EVENT_GAMEPLAY_STARTED, listener);
    }

    public void bindChat(SubscriptionEventListener listener) {
        super.bind("chatv2", listener);
    }

    /**
     * The same listener object is removed from each of the four events; listeners bound to other
     * events are untouched.
     */
    public void unbindAll(SubscriptionEventListener subscriptionEventListener) {
        if (getmChannel() != null) {
            super.getmChannel().unbind("party_saved", subscriptionEventListener);
            super.getmChannel().unbind("chatv2", subscriptionEventListener);
            super.getmChannel().unbind(EVENT_USER_TO_DRAFT, subscriptionEventListener);
            super.getmChannel().unbind(EVENT_GAMEPLAY_STARTED, subscriptionEventListener);
        }
    }

    @Override
    public String getChannelName() {
        // For example, party id "42" gives channel "party42".
        return "party" + partyId;
    }

    @Override
    public int hashCode() {
        // A null party id throws here and in equals.
        return partyId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is already false for null, so a null argument returns false.
        if (obj == null || !(obj instanceof PartyEventObserver)) {
            return false;
        }
        return partyId.equals(((PartyEventObserver) obj).getPartyId());
    }
}
