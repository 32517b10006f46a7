/*
 * Gson-mapped, serializable link between a footballer and a team, with position and jersey number;
 * ObjectsCupid.splitFootballersByTeam compares teamId with a match's home and away team ids.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FootballerSigning implements Serializable {

	/**
	 * Fields are public as well as having getters, so they can also be set directly.
	 */
	public @Expose
	@SerializedName("id")
	long id;
	public long getId() {
		return id;
	}

	public @Expose
	@SerializedName("footballer")
	long footballerId;
	public long getFootballerId() {
		return footballerId;
	}

	public @Expose
	@SerializedName("team")
	long teamId;

	public long getTeamId() {
		return teamId;
	}

	public @Expose
	@SerializedName("position")
	String position;

	public String getPosition() {
		return position;
	}

	public @Expose
	@SerializedName("jersey_number")
	int jerseyNumber;

	public int getJerseyNumber() {
		return jerseyNumber;
	}


}
