/*
 * Event carrying one footballer signing. The signing is kept in a final field and handed back as
 * given by getFootballerSigning.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;

public class OpenFootballerStatsScreen {

    private final FootballerSigning footballerSigning;

    public OpenFootballerStatsScreen(FootballerSigning footballerSigning) {
        this.footballerSigning = footballerSigning;
    }

    public FootballerSigning getFootballerSigning() {
        return footballerSigning;
    }
}
