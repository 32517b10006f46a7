/*
 * A signal-only event type with no fields or constructor.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenHowToPlayMenuScreenEvent {

}
