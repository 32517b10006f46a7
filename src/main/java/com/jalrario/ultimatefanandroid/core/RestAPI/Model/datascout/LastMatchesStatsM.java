/*
 * Empty abstract base that lets last-matches stats models share one type.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout;

public abstract class LastMatchesStatsM {

}
