/*
 * Contains nothing; its type is the only information sent.
 */
package com.jalrario.ultimatefanandroid.events;

public class RefreshCoinBalanceHistoryEvent {

}
