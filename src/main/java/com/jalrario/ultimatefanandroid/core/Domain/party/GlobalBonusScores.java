/*
 * Jackson model of a JSON object with the numeric-string keys "70", "90", "95", "99" and "100",
 * each bound to an int field named bonusPercentile plus that number. Unknown keys are ignored when
 * reading.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"70",
		"90",
		"95",
		"99",
		"100"
})
public class GlobalBonusScores {

	// Keys are numbers written as strings, so these annotations are the only binding. Fields are
	// primitive ints: a missing key leaves 0, and NON_NULL never omits them, so all five keys are
	// always written.
	@JsonProperty("70")
	private int bonusPercentile70;
	@JsonProperty("90")
	private int bonusPercentile90;
	@JsonProperty("95")
	private int bonusPercentile95;
	@JsonProperty("99")
	private int bonusPercentile99;
	@JsonProperty("100")
	private int bonusPercentile100;

	// The accessors carry no annotations; Jackson joins them to the annotated fields by bean name,
	// so the JSON keys stay numeric.
	public int getBonusPercentile70() {
		return bonusPercentile70;
	}

	public void setBonusPercentile70(int bonusPercentile70) {
		this.bonusPercentile70 = bonusPercentile70;
	}

	public int getBonusPercentile90() {
		return bonusPercentile90;
	}

	public void setBonusPercentile90(int bonusPercentile90) {
		this.bonusPercentile90 = bonusPercentile90;
	}

	public int getBonusPercentile95() {
		return bonusPercentile95;
	}

	public void setBonusPercentile95(int bonusPercentile95) {
		this.bonusPercentile95 = bonusPercentile95;
	}

	public int getBonusPercentile99() {
		return bonusPercentile99;
	}

	public void setBonusPercentile99(int bonusPercentile99) {
		this.bonusPercentile99 = bonusPercentile99;
	}

	public int getBonusPercentile100() {
		return bonusPercentile100;
	}

	public void setBonusPercentile100(int bonusPercentile100) {
		this.bonusPercentile100 = bonusPercentile100;
	}
}
