/*
 * Builds the on-pitch view of one team's formation for a match. Each formation slot is first
 * resolved to the footballer who finally occupies it after substitutions, and that footballer's
 * highlights from the match summary are attached. Footballer details and signing data are added
 * later through setFootballersInfo, and only after this resolution step.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerFormationPosition;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchHighlightType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamMatchHighlight;
import com.jalrario.ultimatefanandroid.core.RestAPI.ObjectsCupid;

import java.util.ArrayList;
import java.util.List;

public class PitchFormationVM {
    private FormationFootballerVM[] footballersFormation;
    /**
     * Only used to work out footballer signings in setFootballersInfo.
     */
    private final Match match;

    public PitchFormationVM(long teamId, TeamMatchData teamMatchData, Match match) {
        this.match = match;
        retrieveData(teamMatchData);
    }

    /**
     * Replaces the array and rewrites each FootballerFormationPosition in the passed data in
     * place, so the caller's formation ends up holding the substituted ids.
     */
    public void retrieveData(TeamMatchData teamMatchData){
        footballersFormation = new FormationFootballerVM[teamMatchData.getFormation().size()];
        for (int i=0; i<teamMatchData.getFormation().size(); i++){
            FootballerFormationPosition footballerPosition = teamMatchData.getFormation().get(i);
            footballerPosition.setFootballerId(getSubbedFootballerId(footballerPosition.getFootballerId(), teamMatchData));
            footballersFormation[i] = new FormationFootballerVM(footballerPosition);
            // Highlights are gathered for the resolved id, so a slot shows the events of the
            // footballer now playing in it.
            footballersFormation[i].setFootballerHighlights(getFootballerHighlights(footballerPosition.getFootballerId(), teamMatchData.getSummary()));
        }
    }

    private List<TeamMatchHighlight> getFootballerHighlights(long footballerId, List<TeamMatchHighlight> summary){
        List<TeamMatchHighlight> highlights = new ArrayList<>();
        for (int i=0; i<summary.size(); i++){
            if (footballerId == summary.get(i).getFootballerId()) {
                highlights.add(summary.get(i));
            }
        }
        return highlights;
    }

    /**
     * Follows substitution chains: a SUB_IN highlight whose related footballer is the current id
     * names the player who came on, and the search repeats from that player. For example, A
     * replaced by B and then B by C resolves A to C. An id with no SUB_IN entry is returned
     * unchanged.
     */
    private long getSubbedFootballerId(long footballerId, TeamMatchData data){
        for (int i=0; i<data.getSummary().size(); i++){
            if (data.getSummary().get(i).getType() == MatchHighlightType.SUB_IN && data.getSummary().get(i).getRelatedFootballerId() == footballerId){
                return getSubbedFootballerId(data.getSummary().get(i).getFootballerId(), data);
            }
        }
        return footballerId;
    }

    public FormationFootballerVM[] getFootballersFormation(){
        return footballersFormation;
    }

    /**
     * Matches each slot's resolved id against the given list. A signing is computed only when info
     * is found, otherwise the slot's earlier signing stays as it was.
     */
    public void setFootballersInfo(List<Footballer> players){
        for (int i=0; i<footballersFormation.length; i++){
            Footballer playerInformation = ObjectsCupid.getFootballerInfo(footballersFormation[i].getFootballerFormationPosition().getFootballerId(), players);
            footballersFormation[i].setFootballerInfo(playerInformation);
            if (playerInformation!=null) {
                FootballerSigning signing = new FootballerVM(playerInformation).getFootballerSigning(match);
                footballersFormation[i].setFootballerSigning(signing);
            }
        }
    }
}
