/*
 * Wraps a bench footballer's match data with details that callers fill in later: player info,
 * signing and highlights. Setting the highlights also derives a match minute from them, using the
 * match passed in alongside.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchTime;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchHighlightType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamMatchHighlight;

import java.util.List;

public class FootballerBenchVM {
    private final FootballerMatchData footballerMatchData;
    private Footballer footballerInfo;
    private FootballerSigning footballerSigning;
    private List<TeamMatchHighlight> footballerHighlights;
    /**
     * Stays 0 until setFootballerHighlights finds a SUB_IN highlight, and keeps its old value if a
     * later call finds none.
     */
    private int subOutMatchTime;

    public FootballerBenchVM(FootballerMatchData footballerMatchData){
        this.footballerMatchData = footballerMatchData;
    }

    public long getFootballerId(){
        return footballerMatchData.getFootballerId();
    }

    public void setFootballerInfo(Footballer footballerInfo) {
        this.footballerInfo = footballerInfo;
    }

    public Footballer getFootballerInfo() {
        return footballerInfo;
    }

    public void setFootballerSigning(FootballerSigning footballerSigning){
        this.footballerSigning = footballerSigning;
    }

    public FootballerSigning getFootballerSigning(){return footballerSigning;}

    // match minute of the footballer's last SUB_IN highlight
    public int getSubOutMatchTime(){
        return subOutMatchTime;
    }

    public void setFootballerHighlights(List<TeamMatchHighlight> highlights, Match matchData){
        this.footballerHighlights = highlights;
        // The loop scans the whole list without breaking, so when there are several SUB_IN
        // highlights, the last one in list order sets the minute. highlights must be non-null,
        // because its size is read directly.
        for(int i=0; i<footballerHighlights.size(); i++){
            if(footballerHighlights.get(i).getType() == MatchHighlightType.SUB_IN){
                // matchData is passed through to turn each SUB_IN timestamp into a minute, and is
                // used only when such a highlight is found.
                subOutMatchTime = MatchTime.getActionMatchTime(footballerHighlights.get(i).getTimestamp(), matchData);
            }
        }
    }

    public List<TeamMatchHighlight> getFootballerHighlights(){
        return footballerHighlights;
    }
}
