/*
 * Holds the per-row state for one footballer's match data in a trend list. The match data is
 * fixed, while the footballer details, the owning game, the owner's profile, the signing and the
 * expanded flag are filled in or changed later through setters.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;

public class PlayersTrendVM {
    private final FootballerMatchData footballerMatchData;
    private Footballer footballerInfo;
    /**
     * UI toggle state, false until setExpanded is called.
     */
    private boolean expanded;
    /**
     * Stays -1 until setOwnerGameId is called, so callers can tell that no owner has been assigned
     * yet.
     */
    private long ownerGameId = -1;
    /**
     * Set independently of ownerGameId; nothing here keeps the two in agreement.
     */
    private ProfileREST ownerProfile;
    private FootballerSigning footballerSigning;

    public PlayersTrendVM(FootballerMatchData footballerMatchData){
        this.footballerMatchData = footballerMatchData;
    }

    public FootballerMatchData getFootballerMatchData() {
        return footballerMatchData;
    }

    public void setFootballerInfo(Footballer footballerInfo) {
        this.footballerInfo = footballerInfo;
    }

    public Footballer getFootballerInfo() {
        return footballerInfo;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setOwnerGameId(long ownerGameId){
        this.ownerGameId = ownerGameId;
    }

    public long getOwnerGameId() {
        return ownerGameId;
    }

    public void setOwnerProfile(ProfileREST ownerProfile) {
        this.ownerProfile = ownerProfile;
    }

    public ProfileREST getOwnerProfile(){
        return ownerProfile;
    }

    public void setFootballerSigning(FootballerSigning footballerSigning) {
        this.footballerSigning = footballerSigning;
    }

    public FootballerSigning getFootballerSigning() {
        return footballerSigning;
    }
}
