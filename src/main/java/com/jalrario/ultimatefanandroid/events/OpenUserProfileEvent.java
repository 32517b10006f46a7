/*
 * Event carrying a user typed as the BasicUserModel interface, so any implementing model can be
 * passed in.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;

public class OpenUserProfileEvent {

    private final BasicUserModel user;

    public OpenUserProfileEvent(BasicUserModel user) {
        this.user = user;
    }

    public BasicUserModel getUser() {
        return user;
    }
}
