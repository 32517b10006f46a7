/*
 * No data is carried, and the explicit constructor does nothing.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenAboutFragmentEvent {

    public OpenAboutFragmentEvent() {

    }

}
