/*
 * Lists the app's stages, from outside a party through the draft and gameplay to finish.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party;

public enum AppState {
	OUT_OF_PARTY,
	LOGOUT,
	WITHOUT_PARTY,
	PREGAME,
	DRAFT_WAITING,
	DRAFT_SELECTING,
	GAMEPLAY,
	FINISH
}
