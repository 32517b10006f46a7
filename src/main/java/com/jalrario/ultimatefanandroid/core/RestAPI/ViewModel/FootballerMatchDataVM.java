/*
 * Pairs a footballer's match data, fixed at construction, with footballer details that callers set
 * later. getFootballerInfo returns null until setFootballerInfo runs.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;

public class FootballerMatchDataVM {
    private final FootballerMatchData footballerMatchData;
    private Footballer footballerInfo;

    public FootballerMatchDataVM(FootballerMatchData footballerMatchData){
        this.footballerMatchData = footballerMatchData;
    }

    public FootballerMatchData getFootballerMatchData(){
        return footballerMatchData;
    }

    /**
     * Replaces any earlier value, while the match data itself cannot be swapped.
     */
    public void setFootballerInfo(Footballer footballerInfo) {
        this.footballerInfo = footballerInfo;
    }

    public Footballer getFootballerInfo() {
        return footballerInfo;
    }
}
