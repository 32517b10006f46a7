/*
 * Jackson model for per-match statistics, holding one MatchInfoTeam for each of the keys
 * "home_team" and "away_team". Any other JSON key is captured by the any-setter into
 * additionalProperties and written back out by the any-getter, so unknown keys survive a
 * read-write round trip. NON_NULL drops a missing team from the output.
 */
package com.jalrario.ultimatefanandroid.core.Domain.matchInfo;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"home_team",
		"away_team"
})
public class MatchInfo {

	@JsonProperty("home_team")
	private MatchInfoTeam homeTeam;
	@JsonProperty("away_team")
	private MatchInfoTeam awayTeam;
	// Kept out of normal serialization so it is not written as a nested "additionalProperties"
	// object; its entries are flattened into the parent object by the any-getter instead.
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * @return The homeTeam
	 */
	@JsonProperty("home_team")
	public MatchInfoTeam getHomeTeam() {
		return homeTeam;
	}

	/**
	 * @param homeTeam The home_team
	 */
	@JsonProperty("home_team")
	public void setHomeTeam(MatchInfoTeam homeTeam) {
		this.homeTeam = homeTeam;
	}

	/**
	 * @return The awayTeam
	 */
	@JsonProperty("away_team")
	public MatchInfoTeam getAwayTeam() {
		return awayTeam;
	}

	/**
	 * @param awayTeam The away_team
	 */
	@JsonProperty("away_team")
	public void setAwayTeam(MatchInfoTeam awayTeam) {
		this.awayTeam = awayTeam;
	}

	// Returns the field itself, so changes made by a caller to this map show up in later
	// serialization.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Called for every JSON key not bound to a field; a repeated key overwrites the earlier value.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
