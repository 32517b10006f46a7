/*
 * Gson-mapped live data for one player in one match: points, trending index, a last-ten-minutes
 * figure, an active flag, the last modified event and a list of interval scores read from
 * "history".
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FootballerMatchData {

	private @Expose
	@SerializedName("match")
	long optaMatchid;

	public long getOptaMatchId() {
		return optaMatchid;
	}

	private @Expose
	@SerializedName("player")
	long footballerId;

	public long getFootballerId() {
		return this.footballerId;
	}

	private @Expose
	@SerializedName("points")
	int points;

	public int getPoints(){
		return points;
	}

	private @Expose
	@SerializedName("trending_index")
	int trendingIndex;

	public int getTrendingIndex(){
		return trendingIndex;
	}

	private @Expose
	@SerializedName("last_10_min")
	int last10Mins;

	public int getLast10Mins(){
		return last10Mins;
	}

	private @Expose
	@SerializedName("active")
	boolean active;

	public boolean isActive() {
		return active;
	}

	private @Expose
	@SerializedName("last_modified_event")
	String lastModifiedEvent;

	public String getLastModifiedEvent() {
		return lastModifiedEvent;
	}

	@Expose
	@SerializedName("history")
	private List<Integer> intervalScores = new ArrayList<>();

	public List<Integer> getIntervalScores() {
		return intervalScores;
	}
}
