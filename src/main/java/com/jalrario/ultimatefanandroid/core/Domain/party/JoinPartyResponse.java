/*
 * Jackson model of the reply to a join-party request: the party's state, its id and a success
 * flag.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"party_state",
		"party_id",
		"success"
})
public class JoinPartyResponse {

	// Converted into PartyState, so a value Jackson cannot map to that type fails the read.
	@JsonProperty("party_state")
	private PartyState state;
	@JsonProperty("party_id")
	private String partyId;
	// Primitive, so it reads as false when absent and is always written, since NON_NULL does not
	// drop primitives.
	@JsonProperty("success")
	private boolean success;

	// These accessors have no annotations; Jackson links them to the annotated fields by bean
	// name, so the JSON keys stay party_state and party_id.
	public PartyState getState() {
		return state;
	}

	public void setState(PartyState state) {
		this.state = state;
	}

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
