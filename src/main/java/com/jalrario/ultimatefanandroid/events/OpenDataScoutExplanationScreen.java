/*
 * Carries nothing; its explicit no-argument constructor has an empty body.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenDataScoutExplanationScreen {

    public OpenDataScoutExplanationScreen() {
    }
}
