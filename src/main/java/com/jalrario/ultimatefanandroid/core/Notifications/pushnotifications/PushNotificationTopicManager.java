/*
 * A contract for a push topic backend. It covers initialisation, sign-in, channel subscriptions,
 * favourite-team checks, active-match logging, lineup notification toggles reported through a
 * listener, and a pause hook given the draft and party flag.
 */
package com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications;

import android.content.Context;

import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.interfaces.FixtureLineupsListener;

import java.util.List;

public interface PushNotificationTopicManager {
    void init(Context applicationContext);

    void onUserSignedIn(long userId);

    void subscribeToChannel(String channel);

    void unsubscribeFromChannel(String channel);

    void subscribeToChannels(List<String> channels);

    void unsubscribeFromChannels(List<String> channels);

    void unsubscribeFromAllSessionChannels();

    void logActiveOptaMatchId(long optaMatchId);

    boolean isSubsribedToFavTeam();

    /**
     * The one-argument form checks for a specific team. The no-argument form checks whether any
     * favourite team is subscribed.
     */
    boolean isSubsribedToFavTeam(TeamId teamId);

    void unsubscribeFromCurrentFavTeam();

    void isLineupsNotificationSet(long optaId, FixtureLineupsListener listener);

    void setLineupsInNotification(long optaId, boolean turnSetTo, FixtureLineupsListener listener);

    void onPause(Context context, boolean bothDraftInfoSetAndPartyActive);
}
