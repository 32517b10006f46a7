/*
 * Static helpers that match footballers to data by id: they find one footballer in a list, collect
 * the highlights that name a footballer, and sort footballers into home and away lists by the team
 * ids of their signings.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamMatchHighlight;

import java.util.ArrayList;
import java.util.List;

public class ObjectsCupid {
    /**
     * Linear scan that returns the first footballer whose id matches, or null when none does.
     */
    public static Footballer getFootballerInfo(long footballerId, List<Footballer> footballers){
        for(int i=0; i<footballers.size(); i++){
            if(footballers.get(i).getId()==footballerId){
                return footballers.get(i);
            }
        }

        return null;
    }

    public static List<TeamMatchHighlight> getFootballerHighlights(long footballerId, List<TeamMatchHighlight> highlights){
        List<TeamMatchHighlight> gotHighlights=new ArrayList<>();
        for(int k=0; k<highlights.size(); k++){
            // getRelatedFootballerId can be null, and comparing it with the primitive id unboxes
            // it, so the null check must run first; a highlight matches on either id.
            if(footballerId==highlights.get(k).getFootballerId() || (highlights.get(k).getRelatedFootballerId()!=null && footballerId==highlights.get(k).getRelatedFootballerId())){
                gotHighlights.add(highlights.get(k));
            }
        }
        return gotHighlights;
    }

    /**
     * Appends to the caller's lists without clearing them; footballers with null signings are
     * skipped.
     */
    public static void splitFootballersByTeam(List<Footballer> footballers, Match match, List<Footballer> homeTeamFootballers, List<Footballer> awayTeamFootballers){
        for(int i=0; i<footballers.size(); i++){
            if(footballers.get(i).getSignings()!=null) {
                for (int j = 0; j < footballers.get(i).getSignings().size(); j++) {
                    // Checked per signing, so a footballer with two home-team signings is added
                    // twice, and one signed to both teams lands in both lists.
                    if (footballers.get(i).getSignings().get(j).getTeamId() == match.getHomeTeamId()) {
                        homeTeamFootballers.add(footballers.get(i));
                    } else if (footballers.get(i).getSignings().get(j).getTeamId() == match.getAwayTeamId()) {
                        awayTeamFootballers.add(footballers.get(i));
                    }
                }
            }
        }
    }


}
