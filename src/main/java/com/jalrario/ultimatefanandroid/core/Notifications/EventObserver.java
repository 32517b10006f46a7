/*
 * Contract for a channel subscription that is taken and released by paired calls.
 */
package com.jalrario.ultimatefanandroid.core.Notifications;

interface EventObserver {

    void subscribe();

    void unsubscribe();

}
