/*
 * Wraps a non-null footballer and derives display data from it: the signing that matches a given
 * match's teams, and a short form of the name.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;

public class FootballerVM {
    private final Footballer footballer;

    public FootballerVM(@NonNull Footballer footballer){
        this.footballer = footballer;
    }

    public Footballer getFootballer(){
        return footballer;
    }

    @Nullable
    public FootballerSigning getFootballerSigning(Match matchInfo){
        return getFootballerSigning(matchInfo.getHomeTeamId(), matchInfo.getAwayTeamId());
    }

    public FootballerSigning getFootballerSigning(long homeTeamId, long awayTeamId){
        // With no signings list, the result is null. Otherwise the first signing in list order
        // whose team is the home or away side wins.
        if(footballer.getSignings() == null)
            return null;

        for (int i = 0; i < footballer.getSignings().size(); i++) {
            if(footballer.getSignings().get(i).getTeamId() == homeTeamId
                    || footballer.getSignings().get(i).getTeamId() == awayTeamId) {
                return footballer.getSignings().get(i);
            }
        }

        return null;
    }

    public String getShortName() {
        String[] names = footballer.getName().split(" ");
        // Example: "Ana Lopez Diaz" gives "A. Diaz", and "Pele" gives "P. Pele". The name must
        // start with a non-space character, or names[0] is empty and substring throws.
        return names[0].substring(0, 1) + ". " + names[names.length - 1];
    }
}
