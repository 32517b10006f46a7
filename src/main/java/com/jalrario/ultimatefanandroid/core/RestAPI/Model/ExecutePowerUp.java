/*
 * Gson-mapped record of a power-up applied in a party's game: the party and game ids, the power-up
 * type, the card position it targets, its multiplier, its duration and its creation time. It
 * implements Serializable so it can be passed by Java serialization; its PowerUpType enum and Joda
 * DateTime field are both serializable.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import java.io.Serializable;

import org.joda.time.DateTime;

public class ExecutePowerUp implements Serializable {

	@Expose
	@SerializedName("id")
	private long id;

	@Expose
	@SerializedName("party_id")
	private String partyId;

	@Expose
	@SerializedName("game_id")
	private long gameId;

	@Expose
	@SerializedName("powerup_type")
	private PowerUpType powerupType;

	@Expose
	@SerializedName("position")
	private int cardPosition;

	@Expose
	@SerializedName("multiplier")
	private int multiplier;

	/**
	 * Read from "duration" and stored as received, with no unit conversion.
	 */
	@Expose
	@SerializedName("duration")
	private int durationSeconds;

	@Expose
	@SerializedName("created")
	private DateTime created;

	public long getId() {
		return id;
	}

	public String getPartyId() {
		return partyId;
	}

	public long getGameId() {
		return gameId;
	}

	public PowerUpType getPowerupType() {
		return powerupType;
	}

	public int getCardPosition() {
		return cardPosition;
	}

	public int getMultiplier() {
		return multiplier;
	}

	public int getDurationSeconds() {
		return durationSeconds;
	}

	public DateTime getCreated() {
		return created;
	}
}
