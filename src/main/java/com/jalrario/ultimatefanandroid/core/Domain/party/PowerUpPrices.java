/*
 * Holds the integer Jackson reads from the JSON key "sd"; with no getter or setter, nothing else
 * in the class reads or writes the private field.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "sd",
        "f",
        "d",
        "sw",
        "s",
        "ss",
        "sp"
})
public class PowerUpPrices {
    @JsonProperty("sd")
    private int sd;
}
