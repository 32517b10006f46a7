/*
 * Fieldless event; nothing beyond its type is delivered.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenNotificationCenterEvent {

}
