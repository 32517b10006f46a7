/*
 * Empty presenter with no fields or methods; it holds no state.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

public class MatchOverviewPresenter {
}
