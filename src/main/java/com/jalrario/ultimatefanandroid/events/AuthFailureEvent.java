/*
 * Marker event with no fields, so its type alone carries the message.
 */
package com.jalrario.ultimatefanandroid.events;

public class AuthFailureEvent {

    public AuthFailureEvent() {

    }

}
