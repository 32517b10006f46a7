/*
 * Pairs a party footballer pick, fixed at construction, with footballer details that callers set
 * afterwards. getFootballerInfo returns null until then.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;

public class FootballerPickVM {
    /**
     * This field is final, so one instance always describes the same pick, and only the footballer
     * details can change.
     */
    private final PartyFootballerPick partyFootballerPick;
    private Footballer footballerInfo;

    public FootballerPickVM(PartyFootballerPick partyFootballerPick){
        this.partyFootballerPick = partyFootballerPick;
    }

    public PartyFootballerPick getPartyFootballerPick(){
        return partyFootballerPick;
    }

    public Footballer getFootballerInfo(){return this.footballerInfo;}

    public void setFootballerInfo(Footballer footballerInfo){this.footballerInfo = footballerInfo;}
}
