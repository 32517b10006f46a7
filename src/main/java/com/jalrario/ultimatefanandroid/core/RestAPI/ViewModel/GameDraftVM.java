/*
 * Bundles a game, whether it is the user's turn to draft, and a footballer pick for a draft
 * screen; those three values are fixed at construction, while the user profile and footballer
 * details are attached afterwards through setters.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Game;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;

public class GameDraftVM {

	private final Game game;
	private final boolean isTurnToDraft;
	private final PartyFootballerPick footballerPick;
	/**
	 * Stays null until setUserProfile is called, so callers of getUserProfile must handle null.
	 */
	private ProfileREST userProfile;
	/**
	 * Likewise null until setFootballerInfo runs.
	 */
	private Footballer footballerInfo;

	public GameDraftVM(Game game, boolean isTurnToDraft, PartyFootballerPick footballerPick) {
		this.game = game;
		this.isTurnToDraft = isTurnToDraft;
		this.footballerPick = footballerPick;
	}

	public Game getGame() {
		return game;
	}

	public boolean isTurnToDraft() {
		return isTurnToDraft;
	}

	public PartyFootballerPick getFootballerPick() {
		return footballerPick;
	}

	public void setUserProfile(ProfileREST userProfile) {
		this.userProfile = userProfile;
	}

	public ProfileREST getUserProfile() {
		return userProfile;
	}

	public void setFootballerInfo(Footballer footballerInfo) {
		this.footballerInfo = footballerInfo;
	}

	public Footballer getFootballerInfo() {
		return footballerInfo;
	}
}
