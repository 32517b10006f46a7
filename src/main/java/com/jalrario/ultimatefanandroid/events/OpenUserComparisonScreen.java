/*
 * Event carrying one long user id, fixed at construction and returned by getUserId.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenUserComparisonScreen {
    private final long userId;

    public OpenUserComparisonScreen(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
