/*
 * Gson-mapped footballer with an id, name parts, team signings and average points; getName picks
 * the name to display.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Footballer {

	private @Expose
	@SerializedName("id")
	long id;

	public long getId() {
		return this.id;
	}

	private @Expose
	@SerializedName("known_name")
	String knownName;

	private @Expose
	@SerializedName("first_name")
	String firstName;

	private @Expose
	@SerializedName("last_name")
	String lastName;

	public String getName(){
		// TextUtils.isEmpty treats null and "" alike, so both fall back to first plus last name,
		// e.g. knownName "" with "Ana" and "Ruiz" gives "Ana Ruiz"; a null part prints as "null".
		return TextUtils.isEmpty(knownName) ? firstName + " " + lastName : knownName;
	}

	public @Expose
	@SerializedName("signings")
	List<FootballerSigning> signings;

	public List<FootballerSigning> getSignings() {
		return signings;
	}

	private @Expose
	@SerializedName("average_points")
	long averagePoints;

	public float getAveragePoints() {
		return (float) averagePoints;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getKnownName(){
		return knownName;
	}

}
