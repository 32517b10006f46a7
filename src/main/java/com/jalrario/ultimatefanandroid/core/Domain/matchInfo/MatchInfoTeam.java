/*
 * Jackson model for one team's match statistics, each kept as the raw string from the JSON with no
 * parsing, so callers must convert values such as counts or possession themselves. The JSON keys
 * are display-style names, some containing spaces. Each field, getter and setter carries the same
 * @JsonProperty name, so the three resolve to a single property. Unrecognised keys are collected
 * in additionalProperties and written back out unchanged.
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
		"Shots",
		"Tackles",
		"Red Cards",
		"Possession",
		"Fouls",
		"Shots on target",
		"Yellow Cards"
})
public class MatchInfoTeam {

	@JsonProperty("Shots")
	private String Shots;
	@JsonProperty("Tackles")
	private String Tackles;
	// The key contains a space, so the annotation is the only way this field binds; renaming the
	// annotation string breaks reading and writing of this statistic.
	@JsonProperty("Red Cards")
	private String RedCards;
	// Stored as given, so any unit or symbol in the value stays in the string.
	@JsonProperty("Possession")
	private String Possession;
	@JsonProperty("Fouls")
	private String Fouls;
	// Multi-word key: the annotation string must match "Shots on target" exactly, including letter
	// case and spaces.
	@JsonProperty("Shots on target")
	private String ShotsOnTarget;
	@JsonProperty("Yellow Cards")
	private String YellowCards;
	// Ignored as a normal property; the any-getter writes its entries as top-level keys next to
	// the statistics.
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * @return The Shots
	 */
	@JsonProperty("Shots")
	public String getShots() {
		return Shots;
	}

	/**
	 * @param shots The Shots
	 */
	@JsonProperty("Shots")
	public void setShots(String shots) {
		this.Shots = shots;
	}

	/**
	 * @return The Tackles
	 */
	@JsonProperty("Tackles")
	public String getTackles() {
		return Tackles;
	}

	/**
	 * @param tackles The Tackles
	 */
	@JsonProperty("Tackles")
	public void setTackles(String tackles) {
		this.Tackles = tackles;
	}

	/**
	 * @return The RedCards
	 */
	@JsonProperty("Red Cards")
	public String getRedCards() {
		return RedCards;
	}

	/**
	 * @param redCards The Red Cards
	 */
	@JsonProperty("Red Cards")
	public void setRedCards(String redCards) {
		this.RedCards = redCards;
	}

	/**
	 * @return The Possession
	 */
	@JsonProperty("Possession")
	public String getPossession() {
		return Possession;
	}

	/**
	 * @param possession The Possession
	 */
	@JsonProperty("Possession")
	public void setPossession(String possession) {
		this.Possession = possession;
	}

	/**
	 * @return The Fouls
	 */
	@JsonProperty("Fouls")
	public String getFouls() {
		return Fouls;
	}

	/**
	 * @param fouls The Fouls
	 */
	@JsonProperty("Fouls")
	public void setFouls(String fouls) {
		this.Fouls = fouls;
	}

	/**
	 * @return The ShotsOnTarget
	 */
	@JsonProperty("Shots on target")
	public String getShotsOnTarget() {
		return ShotsOnTarget;
	}

	/**
	 * @param shotsOnTarget The Shots on target
	 */
	@JsonProperty("Shots on target")
	public void setShotsOnTarget(String shotsOnTarget) {
		this.ShotsOnTarget = shotsOnTarget;
	}

	/**
	 * @return The YellowCards
	 */
	@JsonProperty("Yellow Cards")
	public String getYellowCards() {
		return YellowCards;
	}

	/**
	 * @param yellowCards The Yellow Cards
	 */
	@JsonProperty("Yellow Cards")
	public void setYellowCards(String yellowCards) {
		this.YellowCards = yellowCards;
	}

	// Returns the live map rather than a copy, so edits by callers are serialized.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Receives every key that no annotated property claims; a later duplicate key replaces the
	// earlier value.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}


}
