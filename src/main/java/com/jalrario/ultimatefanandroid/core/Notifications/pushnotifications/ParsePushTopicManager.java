/*
 * Manages push channels through Parse and tracks in a local set the channels subscribed through
 * this instance. Channel changes use Parse's background calls. Lineup alerts are instead stored
 * and queried on the server through profile requests. On sign-in, topics saved for the user are
 * subscribed and the saved set is replaced with an empty one. The static helpers read and clear
 * the current Parse installation's channel list; FirebasePushTopicManager uses them to migrate.
 */
package com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications;

import android.content.Context;

import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.profile.LineupsNotificationResponse;
import com.jalrario.ultimatefanandroid.interfaces.FixtureLineupsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class ParsePushTopicManager implements PushNotificationTopicManager {

    private WeakReference<Context> contextRef;
    private HashSet<String> channels = new HashSet<>();

    @Override
    public void subscribeToChannel(String channel) {
        // The background call's outcome is not awaited; the local set changes immediately either
        // way.
        ParsePush.subscribeInBackground(channel);
        channels.add(channel);
    }

    @Override
    public void unsubscribeFromChannel(String channel) {
        ParsePush.unsubscribeInBackground(channel);
        channels.remove(channel);
    }

    @Override
    public void subscribeToChannels(List<String> newChannels) {
        for (String channel : newChannels) {
            subscribeToChannel(channel);
        }
    }

    @Override
    public void unsubscribeFromChannels(List<String> channels) {
        for (String channel : channels) {
            unsubscribeFromChannel(channel);
        }
    }

    @Override
    public void unsubscribeFromAllSessionChannels() {
        // Iterates a copy because unsubscribeFromChannel removes from channels during the loop.
        for (String channel : new HashSet<>(channels)) {
            unsubscribeFromChannel(channel);
        }
        channels.clear();
    }

    @Override
    public void isLineupsNotificationSet(long matchId, final FixtureLineupsListener fixtureLineupsListener) {
        ProfileRequests request = new ProfileRequests();
        // The answer arrives asynchronously, so the listener is called later from one of these
        // callbacks rather than before this method returns.
        request.isLineupsNotificationOn(matchId, new ResponseListener<SuccessAPIResponseWithData<LineupsNotificationResponse>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<LineupsNotificationResponse> response) {
                Timber.i("isAlarmActiveFor: " + response.getData().isNotificationOn());
                fixtureLineupsListener.onFixtureLineupNotification(response.getData().isNotificationOn());
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {
                Timber.i("isAlarmActiveFor error: " + errorResponse.getResponseMessage());
                // Any error is reported to the listener as notifications off.
                fixtureLineupsListener.onFixtureLineupNotification(false);
            }
        });
    }

    @Override
    public void setLineupsInNotification(long matchId, final boolean on, final FixtureLineupsListener fixtureLineupsListener) {
        ProfileRequests request = new ProfileRequests();
        // Unlike isLineupsNotificationSet, a null listener is allowed here and is skipped in both
        // callbacks.
        request.setLineupsNotification(matchId, on, new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                Timber.i("setNotificationFor" + response.getRawResponse());
                if (fixtureLineupsListener != null) {
                    fixtureLineupsListener.onFixtureLineupNotification(on);
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {
                if (fixtureLineupsListener != null) {
                    // On failure the listener gets the opposite of the request; for example, a
                    // failed attempt to turn alerts on reports false.
                    fixtureLineupsListener.onFixtureLineupNotification(!on);
                }
                Timber.i("setNotificationFor error: " + errorResponse.getResponseMessage());
            }
        });
    }

    @Override
    public void init(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onPause(Context appContext, boolean removeInactiveSubs) {

    }

    @Override
    public void logActiveOptaMatchId(long optaMatchId) {

    }

    @Override
    public void onUserSignedIn(long userId) {
        // init must have run first. Saved topics are cleared after being subscribed, so a later
        // sign-in does not subscribe them again.
        if (contextRef != null) {
            Set<String> subscribedTopics = PreferencesManager.getSavedTopicSubscriptions(contextRef.get(), userId);
            subscribeToChannels(new ArrayList<>(subscribedTopics));
            PreferencesManager.saveSubscribedTopics(contextRef.get(), userId, new HashSet<String>());
        }
    }

    @Override
    public boolean isSubsribedToFavTeam() {
        for (String channel : channels) {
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
        for (String channel : channels) {
            if (channel.startsWith(PushChannelPrefix.TEAM.getChannelPrefix())) {
                unsubscribeFromChannel(channel);
                // Returning right after the removal also means the HashSet iterator is not
                // advanced after the set was modified.
                return;
            }
        }
    }

    public static void unsubscribeFromAllChannels() {
        // The installation's "channels" list; when it is absent the method returns without doing
        // anything.
        List<String> channels = ParseInstallation.getCurrentInstallation().<String>getList("channels");
        if (channels == null) return;

        for (String channel : channels) {
            // Static, so no instance's local channel set is changed.
            ParsePush.unsubscribeInBackground(channel);
        }
    }

    public static List<String> getSubscribedTopic() {
        // Returns null when the installation has no channel list; loadTopicsFromParse in the
        // Firebase manager checks for that.
        return ParseInstallation.getCurrentInstallation().<String>getList("channels");
    }
}
