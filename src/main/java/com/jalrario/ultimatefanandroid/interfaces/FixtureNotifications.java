/*
 * Sets or queries a fixture's notification state, delivering the result through a listener
 * callback rather than a return value.
 */
package com.jalrario.ultimatefanandroid.interfaces;

import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;

public interface FixtureNotifications {
    void setNotificationFor(FixtureVM fixture, boolean active, FixtureLineupsListener l);

    void isAlarmActiveFor(FixtureVM fixture, FixtureLineupsListener l);
}
