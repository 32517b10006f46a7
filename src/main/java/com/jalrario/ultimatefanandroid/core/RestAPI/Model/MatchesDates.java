/*
 * Map from a date string to a list of game ids, kept in insertion order by the LinkedHashMap
 * created in the constructor.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MatchesDates {

    @Expose
    private Map<String, List<Long>> matchesDates;

    public MatchesDates(){
        this.matchesDates = new LinkedHashMap<>();
    }

    /**
     * Adding a date that is already present replaces its list instead of merging the two.
     */
    public void add(String date, List<Long> gameIds) {
        matchesDates.put(date, gameIds);
    }

    public Map<String, List<Long>> getMatchesDates() {
        return matchesDates;
    }

}
