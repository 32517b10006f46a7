/*
 * Event carrying one boolean visibility flag, set at construction and read through isVisible.
 */
package com.jalrario.ultimatefanandroid.events;

public class LeagueFilterViewVisibilityChangedEvent {
    private boolean visible;

    public LeagueFilterViewVisibilityChangedEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
