/*
 * An enum singleton that manages push topic subscriptions for a session by delegating to a
 * FirebasePushTopicManager. It builds channel names from PushChannelPrefix values plus team, match
 * or party ids. It records two flags: one when draft queues are fetched, one when a party is
 * subscribed. onPause passes true to the topic manager only when both have been set.
 */
package com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications;

import android.content.Context;

import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PriorityDraftQueue;
import com.jalrario.ultimatefanandroid.interfaces.FixtureLineupsListener;

import java.util.List;

public enum PushNotificationSessionChannelManager {
    MANAGER;

    /**
     * Set to true by priorityDraftQueuesFetched and never reset here.
     */
    private boolean priorityDraftMatchesRecorded = false;
    /**
     * Set to true by subscribeToParty and never reset here.
     */
    private boolean matchesFromPartiesRecorded = false;

    private final PushNotificationTopicManager pushNotificationChannelManager =
            new FirebasePushTopicManager();

    public void subscribeToChannel(String channel) {
        pushNotificationChannelManager.subscribeToChannel(channel);
    }

    public void unsubscribeFromChannel(String channel) {
        pushNotificationChannelManager.unsubscribeFromChannel(channel);
    }

    public void subscribeToChannels(List<String> channels) {
        pushNotificationChannelManager.subscribeToChannels(channels);
    }

    public void unsubscribeFromChannels(List<String> channels) {
        pushNotificationChannelManager.unsubscribeFromChannels(channels);
    }

    public void unsubscribeFromAllSessionChannels() {
        pushNotificationChannelManager.unsubscribeFromAllSessionChannels();
    }

    /**
     * True with the field as constructed; it guards subscribeToFavTeam.
     */
    public boolean isFirebaseService() {
        return pushNotificationChannelManager instanceof FirebasePushTopicManager;
    }

    /**
     * Subscribes if no favourite team is subscribed yet. If a different team is subscribed, it
     * unsubscribes from that one first. If the same team is already subscribed, it does nothing.
     */
    public void subscribeToFavTeam(TeamId favouriteTeamId) {
        if (isFirebaseService()) {
            String newChannelName = PushChannelPrefix.TEAM.getChannelPrefix() + favouriteTeamId.toString();
            if (!pushNotificationChannelManager.isSubsribedToFavTeam()) {
                pushNotificationChannelManager.subscribeToChannel(newChannelName);
            } else if (!pushNotificationChannelManager.isSubsribedToFavTeam(favouriteTeamId)) {
                pushNotificationChannelManager.unsubscribeFromCurrentFavTeam();
                pushNotificationChannelManager.subscribeToChannel(newChannelName);
            }
        }
    }

    public void isLineupsNotificationSet(Long optaMatchId, FixtureLineupsListener listener) {
        pushNotificationChannelManager.isLineupsNotificationSet(optaMatchId, listener);
    }

    public void setLineupsInNotification(Long optaId, boolean turnSetTo, FixtureLineupsListener listener) {
        pushNotificationChannelManager.setLineupsInNotification(optaId, turnSetTo, listener);
    }

    public void subscribeToMatch(long optaMatchId) {
        subscribeToChannel(PushChannelPrefix.MATCH.getChannelPrefix() + optaMatchId);
    }

    private void unsubscribeFromMatch(long optaMatchId) {
        unsubscribeFromChannel(PushChannelPrefix.MATCH.getChannelPrefix() + optaMatchId);
    }

    public void addToActiveMatchesLog(long optaMatchId) {
        pushNotificationChannelManager.logActiveOptaMatchId(optaMatchId);
    }

    /**
     * Subscribes to both the party channel and its match channel and logs the match as active.
     * This is what sets matchesFromPartiesRecorded.
     */
    public void subscribeToParty(String partyId, long optaMatchId) {
        subscribeToChannel(PushChannelPrefix.PARTY.getChannelPrefix() + partyId);
        subscribeToMatch(optaMatchId);
        addToActiveMatchesLog(optaMatchId);
        matchesFromPartiesRecorded = true;
    }

    public void unsubscribeFromParty(String partyId) {
        unsubscribeFromChannel(PushChannelPrefix.PARTY.getChannelPrefix() + partyId);
    }

    /**
     * Wraps a listener so that after it runs, the party and match channels are unsubscribed.
     * Leaving a party therefore stops both kinds of pushes.
     */
    public static ResponseListener<SuccessAPIResponse> onPartyLeftListener(final ResponseListener<SuccessAPIResponse> listener, final String partyId, final long optaId) {
        return new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                listener.onResponse(response);
                MANAGER.unsubscribeFromParty(partyId);
                MANAGER.unsubscribeFromMatch(optaId);
            }
        };
    }

    public void init(Context context) {
        pushNotificationChannelManager.init(context);
    }

    public void onUserSignedIn(long userId) {
        pushNotificationChannelManager.onUserSignedIn(userId);
    }

    /**
     * Passes true only when both draft queues and a party subscription have been recorded during
     * this instance's life.
     */
    public void onPause(Context context) {
        pushNotificationChannelManager.onPause(context, priorityDraftMatchesRecorded && matchesFromPartiesRecorded);
    }

    /**
     * Logs and subscribes each queue's match, then marks draft data as recorded. This holds even
     * for an empty list.
     */
    public void priorityDraftQueuesFetched(List<PriorityDraftQueue> priorityDraftQueues) {
        for (int i = 0; i < priorityDraftQueues.size(); i++) {
            addToActiveMatchesLog(priorityDraftQueues.get(i).getMatchId());
            subscribeToMatch(priorityDraftQueues.get(i).getMatchId());
        }
        priorityDraftMatchesRecorded = true;
    }
}
