/*
 * Fieldless event whose class identity is the whole payload.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenContestListScreenEvent {

}
