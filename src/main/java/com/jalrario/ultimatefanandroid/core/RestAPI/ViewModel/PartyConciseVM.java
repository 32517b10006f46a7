/*
 * Answers whether the given user id is next to pick in a party.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;

public class PartyConciseVM {

	private final PartyConcise partyConcise;

	public PartyConciseVM(PartyConcise partyConcise){
		this.partyConcise = partyConcise;
	}

	public boolean isUserTurnToPick(long myId) {
		// The null check comes first because comparing with a long unboxes the value.
		return partyConcise.getNextUserIdToPick() != null && partyConcise.getNextUserIdToPick() == myId;
	}
}
