/*
 * Pairs a party footballer pick, fixed at construction, with a signing and a footballer record
 * that callers attach afterwards. Both stay null until their setters run.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;

public class FootballerCardVM {
    private final PartyFootballerPick footballerPick;
    /**
     * The setter for this field is setSigning, and the getter is getFootballerSigning.
     */
    private FootballerSigning footballerSigning;
    /**
     * Read through getFootballer, and null until setFootballer is called.
     */
    private Footballer footballer;

    public FootballerCardVM(PartyFootballerPick footballerPick){
        this.footballerPick = footballerPick;
    }

    public void setSigning(FootballerSigning footballerSigning){
        this.footballerSigning = footballerSigning;
    }

    public PartyFootballerPick getFootballerPick(){
        return footballerPick;
    }

    public FootballerSigning getFootballerSigning(){
        return footballerSigning;
    }

    public void setFootballer(Footballer footballer){
        this.footballer = footballer;
    }

    public Footballer getFootballer(){return footballer;}
}
