/*
 * Implements FixtureNotifications by passing each request to the shared push topic manager, keyed
 * by the fixture's match id, along with the caller's listener or a no-op one.
 */
package com.jalrario.ultimatefanandroid.Utils;

import android.support.annotation.Nullable;

import com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications.PushNotificationSessionChannelManager;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.interfaces.FixtureLineupsListener;
import com.jalrario.ultimatefanandroid.interfaces.FixtureNotifications;

/**
 * Line-up reminders through the fixture's push topic. The topic manager always answers its
 * listener, so a null listener is replaced by one that ignores the answer.
 */
public class FirebaseFixtureNotificationHelper implements FixtureNotifications {

    @Override
    public void setNotificationFor(FixtureVM fixture, boolean active, @Nullable FixtureLineupsListener l) {
        // The method returns nothing; the outcome reaches the caller only through the listener.
        PushNotificationSessionChannelManager.MANAGER.setLineupsInNotification(fixture.getOptaMatchId(), active, orIgnore(l));
    }

    @Override
    public void isAlarmActiveFor(FixtureVM fixture, @Nullable FixtureLineupsListener l) {
        // Uses the same match id as setNotificationFor, so both calls refer to the same fixture.
        PushNotificationSessionChannelManager.MANAGER.isLineupsNotificationSet(fixture.getOptaMatchId(), orIgnore(l));
    }

    /**
     * Returns l unchanged when given; otherwise a new listener that drops the flag, so the manager
     * never receives null.
     */
    private static FixtureLineupsListener orIgnore(@Nullable FixtureLineupsListener l) {
        if (l != null) {
            return l;
        }
        return new FixtureLineupsListener() {
            @Override
            public void onFixtureLineupNotification(boolean active) {
            }
        };
    }
}
