/*
 * Enum of match highlight kinds, mapped both ways to short JSON codes through one static map.
 * Jackson calls forValue to turn a code such as "pg" into PENALTY_GOAL, and toString searches the
 * same map to give the code back.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum MatchHighlightType implements Serializable {
    YELLOW_CARD,
    RED_CARD,
    SECOND_YELLOW_CARD,
    GOAL,
    SUB_IN,
    PENALTY_GOAL,
    OWN_GOAL;

    private static Map<String, MatchHighlightType> namesMap = new HashMap<String, MatchHighlightType>(7);

    static {
        namesMap.put("y", YELLOW_CARD);
        namesMap.put("r", RED_CARD);
        namesMap.put("yy", SECOND_YELLOW_CARD);
        namesMap.put("g", GOAL);
        namesMap.put("s", SUB_IN);
        namesMap.put("pg", PENALTY_GOAL);
        namesMap.put("og", OWN_GOAL);
    }

    @JsonCreator
    public static MatchHighlightType forValue(String value) {
        // An unknown code, null included, is logged to Crashlytics as an exception but not thrown,
        // and the lookup below then returns null.
        if (!namesMap.containsKey(value)) {
            Crashlytics.logException(new RuntimeException("Couldn't find highlight type for key: " + value));
        }
        return namesMap.get(value);
    }

    public String toString() {
        // Linear scan over the map entries for this constant, so SECOND_YELLOW_CARD returns "yy"
        // rather than its enum name.
        for (String key : namesMap.keySet()) {
            if (namesMap.get(key) == this) {
                return key;
            }
        }

        return "Not found";
    }
}
