/*
 * Event carrying the old password string, stored as given in a final field.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenChangePasswordScreenEvent {
    private final String oldPassword;

    public OpenChangePasswordScreenEvent(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }
}
