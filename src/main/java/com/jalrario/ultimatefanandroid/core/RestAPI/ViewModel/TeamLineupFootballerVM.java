/*
 * Immutable pair of a footballer and the signing shown with it in a team lineup. Both values are
 * fixed at construction and returned as given.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;

public class TeamLineupFootballerVM {
    private final Footballer footballer;
    private final FootballerSigning footballerSigning;

    public TeamLineupFootballerVM(Footballer footballer, FootballerSigning footballerSigning) {
        this.footballer = footballer;
        this.footballerSigning = footballerSigning;
    }

    public FootballerSigning getFootballerSigning() {
        return footballerSigning;
    }

    public Footballer getFootballer() {
        return footballer;
    }
}
