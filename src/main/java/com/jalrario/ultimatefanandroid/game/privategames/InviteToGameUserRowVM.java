/*
 * Holds one profile, fixed at construction, alongside an invited flag that starts false and
 * changes only through setInvited.
 */
package com.jalrario.ultimatefanandroid.game.privategames;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;

public class InviteToGameUserRowVM {
    private final ProfileREST profile;
    private boolean invited;


    public InviteToGameUserRowVM(ProfileREST profileREST) {
        profile = profileREST;
    }

    public ProfileREST getProfile() {
        return profile;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }
}
