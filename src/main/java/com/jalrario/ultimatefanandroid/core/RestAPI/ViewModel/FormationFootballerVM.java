/*
 * Wraps a footballer's formation position, fixed at construction, with player info, signing and
 * highlights that callers set afterwards. Each getter returns null until its setter runs.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerFormationPosition;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamMatchHighlight;

import java.util.List;

public class FormationFootballerVM {
    /**
     * This field is final, so the position cannot change, while the other fields are replaced
     * freely by their setters.
     */
    private final FootballerFormationPosition footballerFormationPosition;
    private Footballer footballerInfo;
    private FootballerSigning footballerSigning;
    private List<TeamMatchHighlight> footballerHighlights;
    private List<TeamMatchHighlight> relatedHighlights;

    public FormationFootballerVM(FootballerFormationPosition footballerFormationPosition){
        this.footballerFormationPosition = footballerFormationPosition;
    }

    public FootballerFormationPosition getFootballerFormationPosition() {
        return footballerFormationPosition;
    }

    /**
     * Replaces any earlier footballer info, and nothing checks it against the formation position.
     */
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

    /**
     * Writes the same field as setFootballerHighlights, so whichever of the two runs last wins.
     */
    public void setHighlights(List<TeamMatchHighlight> footballerHighlights){
        this.footballerHighlights = footballerHighlights;
    }

    public List<TeamMatchHighlight> getFootballerHighlights(){
        return footballerHighlights;
    }

    /**
     * Has the same effect as setHighlights, and getFootballerHighlights returns whatever either
     * one stored.
     */
    public void setFootballerHighlights(List<TeamMatchHighlight> footballerHighlights){
        this.footballerHighlights = footballerHighlights;
    }
}
