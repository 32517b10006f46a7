/*
 * Lets a component register a single listener for forwarded activity results.
 */
package com.jalrario.ultimatefanandroid.interfaces;

public interface ActivityEventsDispatcher {

    void setOnActivityResultsListener(OnActivityResultListener l);
}
