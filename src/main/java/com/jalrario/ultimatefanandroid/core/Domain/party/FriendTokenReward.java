/*
 * Read-only Jackson model of a reward amount with a translation key and a label; with no setters,
 * Jackson fills the private fields through their annotations.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FriendTokenReward {

	/**
	 * Stays 0 when the key is absent.
	 */
	@JsonProperty("reward")
	private int reward;

	@JsonProperty("translation_key")
	private String translationKey;

	@JsonProperty("label")
	private String label;

	public int getReward() {
		return reward;
	}

	public String getTranslationKey() {
		return translationKey;
	}

	public String getLabel() {
		return label;
	}

}
