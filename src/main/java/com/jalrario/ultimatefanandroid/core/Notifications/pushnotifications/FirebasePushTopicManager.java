/*
 * Manages push topics through Firebase Cloud Messaging and keeps a local set of topic names
 * alongside. Construction copies whatever channels the Parse installation lists into Firebase
 * topics and then unsubscribes them from Parse. On pause the set is saved per signed-in user, and
 * on sign-in it is reloaded into the set. Reloading needs init to have supplied a context. Lineup
 * toggles change the lineup topic and report the choice to the server. Match topics can be pruned
 * on pause to those whose ids were logged as active.
 */
package com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications;

import android.content.Context;

import com.google.common.collect.Sets;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchRequests;
import com.jalrario.ultimatefanandroid.interfaces.FixtureLineupsListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class FirebasePushTopicManager implements PushNotificationTopicManager {

    /**
     * Held weakly, so get may return null later; loadSubscriptions then loads nothing.
     */
    private WeakReference<Context> contextReference;

    /**
     * Concurrent sets, so loops that remove entries while iterating, as
     * onlyKeepActiveMatchSubscriptions does, do not throw ConcurrentModificationException.
     */
    private Set<String> channels = Sets.newConcurrentHashSet();
    /**
     * Match ids reported by logActiveOptaMatchId. They are only ever added here and nothing in
     * this class removes them.
     */
    private Set<Long> optaMatchIds = Sets.newConcurrentHashSet();

    public FirebasePushTopicManager() {
        // Migration of channels to firebase.
        List<String> channelsFromParse = ParsePushTopicManager.getSubscribedTopic();
        // A null or empty Parse list subscribes nothing.
        loadTopicsFromParse(channelsFromParse);
        // Runs after copying, so that the same channels are not left subscribed on both services.
        ParsePushTopicManager.unsubscribeFromAllChannels();
    }

    private void loadTopicsFromParse(List<String> channelsFromParse) {
        if (channelsFromParse != null && !channelsFromParse.isEmpty()) {
            subscribeToChannels(channelsFromParse);
        }
    }

    @Override
    public void subscribeToChannel(String channel) {
        // A topic already in the set is not sent to FCM again, including topics that were only
        // loaded from saved preferences.
        if (!channels.contains(channel)) {
            FirebaseMessaging.getInstance().subscribeToTopic(channel);
            channels.add(channel);
        }
    }

    @Override
    public void unsubscribeFromChannel(String channel) {
        // The FCM unsubscribe is sent even when the topic is not in the set.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(channel);
        channels.remove(channel);
    }

    @Override
    public void subscribeToChannels(List<String> newChannels) {
        for (String channel : newChannels) {
            subscribeToChannel(channel);
        }
        logOutChannels();
    }

    @Override
    public void unsubscribeFromChannels(List<String> channels) {
        for (String channel : channels) {
            unsubscribeFromChannel(channel);
        }
        logOutChannels();
    }

    @Override
    public void unsubscribeFromAllSessionChannels() {
        // Iterates a copy because unsubscribeFromChannel removes from channels.
        Set<String> channelsCopy = new HashSet<>(channels);

        for (String channel : channelsCopy) {
            unsubscribeFromChannel(channel);
        }
        channels.clear();
    }

    @Override
    public void isLineupsNotificationSet(long matchId, final FixtureLineupsListener fixtureLineupsListener) {
        // Answered immediately from the local set. For example, match 7 is checked as
        // "match_lineups7", the same name setLineupsInNotification uses.
        fixtureLineupsListener.onFixtureLineupNotification(channels.contains(PushChannelPrefix.LINEUPS.getChannelPrefix() + matchId));
    }

    @Override
    public void setLineupsInNotification(long matchId, boolean on, FixtureLineupsListener fixtureLineupsListener) {
        String prefix = PushChannelPrefix.LINEUPS.getChannelPrefix() + matchId;
        if (on) {
            subscribeToChannel(prefix);
        } else {
            unsubscribeFromChannel(prefix);
        }
        // The server call is asynchronous and its result is only logged. The listener is told the
        // requested state at once, without waiting for the server.
        notifyServerAboutTopicSubscription(matchId, on);
        fixtureLineupsListener.onFixtureLineupNotification(on);
    }

    private void notifyServerAboutTopicSubscription(long matchId, boolean onFavoritesList) {
        MatchRequests requests = new MatchRequests();
        requests.notifyServerAboutMatchSubscription(matchId, onFavoritesList, new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                Timber.i("Notified server about match subscription");
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {
                Timber.i("Notifing server about match subscription failed");
            }
        });
    }

    @Override
    public void init(Context context) {
        contextReference = new WeakReference<>(context);
    }

    @Override
    public void onPause(Context appContext, boolean removeInactiveSubs) {
        // Pruning runs before saving, so the saved set already lacks inactive match topics.
        if(removeInactiveSubs){
            onlyKeepActiveMatchSubscriptions();
        }

        // Saved only for an authenticated session, keyed by that user's id.
        if (Session.isAuth() && Session.getActiveSession() != null) {
            PreferencesManager.saveSubscribedTopics(appContext, Session.getActiveSession().getUser().getUserId().getUserId(), channels);
        }
    }

    private void onlyKeepActiveMatchSubscriptions() {
        Timber.d("fcm onlyKeepActiveMatchSubscriptions");
        for(String channel : channels){
            // Uses contains rather than startsWith. For example, "in_match123" becomes "123" and
            // then 123. A remainder that is not a whole number makes Long.valueOf throw
            // NumberFormatException.
            if(channel.contains(PushChannelPrefix.MATCH.getChannelPrefix())){
                long matchId = Long.valueOf(channel.replace(PushChannelPrefix.MATCH.getChannelPrefix(),""));
                if(!optaMatchIds.contains(matchId)){
                    unsubscribeFromChannel(channel);
                }
            }
        }
    }

    @Override
    public void logActiveOptaMatchId(long matchId) {
        optaMatchIds.add(matchId);
    }

    @Override
    public void onUserSignedIn(long userId) {
        loadSubscriptions(userId);
    }

    @Override
    public boolean isSubsribedToFavTeam() {
        for (String channel : channels) {
            // Any topic beginning with "team" counts, whatever id follows.
            if (channel.startsWith(PushChannelPrefix.TEAM.getChannelPrefix()))
                return true;
        }

        return false;
    }

    @Override
    public boolean isSubsribedToFavTeam(TeamId teamId) {
        return channels.contains(PushChannelPrefix.TEAM.getChannelPrefix() + teamId.toString());
    }

    @Override
    public void unsubscribeFromCurrentFavTeam() {
        // Returns after the first match, so at most one team topic is removed per call.
        for (String channel : channels) {
            if (channel.startsWith(PushChannelPrefix.TEAM.getChannelPrefix())) {
                unsubscribeFromChannel(channel);
                return;
            }
        }
    }

    private void loadSubscriptions(long userId) {
        // init must have been called before sign-in. The saved topics are only added to the set;
        // no FCM subscribe is sent for them.
        if (contextReference.get() != null) {
            Set<String> subscribedTopics = PreferencesManager.getSavedTopicSubscriptions(contextReference.get(), userId);
            channels.addAll(subscribedTopics);
        }
    }

    private void logOutChannels() {
    }
}
