/*
 * Carries a party footballer pick, fixed at construction, together with match data, footballer
 * details and an owner profile that callers set later. Each getter returns null until its setter
 * has run.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;

public class FootballerForFreezeVM {
    private final PartyFootballerPick footballerPick;
    private FootballerMatchData footballerMatchData;
    private Footballer footballer;
    /**
     * This field is set only through setOwnerProfile.
     */
    private ProfileREST ownerProfile;

    public FootballerForFreezeVM(PartyFootballerPick footballerPick){
        this.footballerPick = footballerPick;
    }

    public PartyFootballerPick getFootballerPick(){
        return footballerPick;
    }

    /**
     * Sets footballerMatchData, which is read back through getFootballerMatchData.
     */
    public void setMatchData(FootballerMatchData footballerMatchData){
        this.footballerMatchData = footballerMatchData;
    }

    public FootballerMatchData getFootballerMatchData(){
        return footballerMatchData;
    }

    public void setFootballerInfo(Footballer footballer){this.footballer = footballer;}

    public Footballer getFootballerInfo(){return footballer;}

    public void setOwnerProfile(ProfileREST ownerProfile){this.ownerProfile = ownerProfile;}

    /**
     * Returns the same field as getFootballerInfo, and both read what setFootballerInfo stored.
     */
    public Footballer getFootballer(){
        return footballer;
    }

    public ProfileREST getOwnerProfile(){
        return ownerProfile;
    }
}
