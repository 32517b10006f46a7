package com.jalrario.ultimatefanandroid.core.Domain.party;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "result" of the purchases prices request; the prices sit under "prices". Other keys are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PurchasesPrices {

    @JsonProperty("prices")
    private Prices prices;

    @JsonProperty("prices")
    public Prices getPrices() {
        return prices;
    }
}
