/*
 * Decodes one-letter JSON status codes via forValue: "a" is Active, "i" Invited, "l" Left, and any
 * other value, including null, returns null.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum GameState {
    Active, Invited, Left;
    private static Map<String, GameState> namesMap = new HashMap<String, GameState>(3);

    static {
        namesMap.put("a", Active);
        namesMap.put("i", Invited);
        namesMap.put("l", Left);
    }

    @JsonCreator
    public static GameState forValue(String value) {
        return namesMap.get(value);
    }
}
