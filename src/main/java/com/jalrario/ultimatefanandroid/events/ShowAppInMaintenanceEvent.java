/*
 * Class without members, acting purely as a typed notice.
 */
package com.jalrario.ultimatefanandroid.events;

public class ShowAppInMaintenanceEvent {

}
