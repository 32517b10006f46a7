/*
 * Jackson builds this from the JSON object read as a map of strings to integers; the constructor
 * copies the keys "position", "leader", "total" and "percentile" when present. Every field is a
 * nullable Integer, so an absent key leaves its getter returning null, and unboxing it without a
 * check throws.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedHashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MatchGlobalRank {

	private Integer position;
	private Integer leader;
	private Integer total;
	private Integer percentile;

	/**
	 * The creator takes the whole object as a map; keys other than the four below are accepted and
	 * dropped.
	 */
	@JsonCreator
	public MatchGlobalRank(LinkedHashMap<String, Integer> map) {
		// containsKey alone gives the same result as get, since an absent key and a JSON null both
		// leave the field null; a null map throws NullPointerException here.
		if (map.containsKey("position")) {
			this.position = map.get("position");
		}
		if (map.containsKey("leader")) {
			this.leader = map.get("leader");
		}
		if (map.containsKey("total")) {
			this.total = map.get("total");
		}
		if (map.containsKey("percentile")) {
			this.percentile = map.get("percentile");
		}
	}

	public Integer getPercentile() {
		return percentile;
	}

	public void setPercentile(Integer percentile) {
		this.percentile = percentile;
	}

	public Integer getLeader() {
		return leader;
	}

	public void setLeader(Integer leader) {
		this.leader = leader;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}
}
