/*
 * Receives whether a fixture's lineup notification is currently active.
 */
package com.jalrario.ultimatefanandroid.interfaces;

public interface FixtureLineupsListener {
    void onFixtureLineupNotification(boolean active);
}
