/*
 * Gson-mapped scoring action for one footballer: action type id, score, timestamps and an optional
 * power-up id.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class FootballerPickAction {
	@Expose
	@SerializedName("action_type_id")
	private int actionTypeId;

	@Expose
	@SerializedName("timestamp")
	private DateTime timestamp;

	@Expose
	@SerializedName("score")
	private int score;

	@Expose
	@SerializedName("footballer_id")
	private long footballerId;

	/**
	 * Boxed Long so a missing or null "powerup_id" stays null, which keeps actions without a
	 * power-up distinct from an id of 0; unboxing it unchecked throws NullPointerException.
	 */
	@Expose
	@SerializedName("powerup_id")
	private Long powerupId;

	@Expose
	@SerializedName("last_modified")
	private DateTime lastModified;

	public int getActionTypeId() {
		return actionTypeId;
	}

	public int getScore() {
		return score;
	}

	public Long getPowerupId() {
		return powerupId;
	}

	public long getFootballerId() {
		return footballerId;
	}

	public DateTime getTimestamp() {
		return timestamp;
	}

	public DateTime getLastModified() {
		return lastModified;
	}
}
