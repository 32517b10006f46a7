/*
 * Empty class with no fields, used purely as a typed signal.
 */
package com.jalrario.ultimatefanandroid.events;

public class BottomBarFixturesClickedEvent {

}
