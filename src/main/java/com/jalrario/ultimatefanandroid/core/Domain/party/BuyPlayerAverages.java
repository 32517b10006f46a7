/*
 * Jackson model for a response carrying one boolean under the JSON key "result", exposed in code
 * as success. Unknown keys are ignored when reading.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"result"
})
public class BuyPlayerAverages {

	// Primitive boolean, so a response without "result" reads as false; NON_NULL cannot omit it,
	// so it is always written.
	@JsonProperty("result")
	private boolean success;

	/**
	 * @return The success
	 */
	@JsonProperty("result")
	public boolean isSuccess() {
		return success;
	}

	/**
	 * @param success The success
	 */
	@JsonProperty("result")
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
