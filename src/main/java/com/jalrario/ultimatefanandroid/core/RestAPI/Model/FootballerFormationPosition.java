/*
 * Footballer placement on a pitch, built in code from an id and x and y coordinates and mapped to
 * JSON by Gson; only the footballer id can change after construction.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FootballerFormationPosition {

	private @Expose
	@SerializedName("footballer_id")
	long footballerId;

	private @Expose
	@SerializedName("pitch_position_x")
	float pitchPositionX;

	private @Expose
	@SerializedName("pitch_position_y")
	float pitchPositionY;

	/**
	 * Coordinates are stored as given, with no range check.
	 */
	public FootballerFormationPosition(long footballerId, float positionX, float positionY) {
		this.footballerId = footballerId;
		this.pitchPositionX = positionX;
		this.pitchPositionY = positionY;
	}

	public long getFootballerId() {
		return footballerId;
	}

	public float getPitchPositionX() {
		return pitchPositionX;
	}

	public float getPitchPositionY() {
		return pitchPositionY;
	}

	public void setFootballerId(long footballerId) {
		this.footballerId = footballerId;
	}

}
