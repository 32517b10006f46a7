/*
 * Event with no fields or behaviour; only its type carries meaning to whoever receives it.
 */
package com.jalrario.ultimatefanandroid.game.ui;

public class OpenUserVoiceScreenEvent {
    public OpenUserVoiceScreenEvent() {
    }
}
