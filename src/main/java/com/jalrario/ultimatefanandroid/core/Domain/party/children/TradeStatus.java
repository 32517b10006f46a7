/*
 * Lists the trade states and, through forValue, decodes the one-letter status codes received in
 * JSON into them.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum TradeStatus {

    Extended, Accepted, Rejected, Countered, Cancelled, Invalidated;

    private static Map<String, TradeStatus> namesMap = new HashMap<String,
            TradeStatus>(2);

    static {
        namesMap.put("e", Extended);
        namesMap.put("a", Accepted);
        namesMap.put("r", Rejected);
        namesMap.put("c", Cancelled);
        namesMap.put("x", Countered);
        namesMap.put("i", Invalidated);
    }

    @JsonCreator
    public static TradeStatus forValue(String value) {
        // Unknown or null codes return null; note that "x" means Countered and "c" means
        // Cancelled.
        return namesMap.get(value);
    }

}
