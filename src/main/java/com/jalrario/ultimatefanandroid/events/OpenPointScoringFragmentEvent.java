/*
 * Empty event class carrying no data at all.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenPointScoringFragmentEvent {

}
