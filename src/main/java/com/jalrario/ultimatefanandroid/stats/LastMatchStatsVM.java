/*
 * Holds one row of a footballer's last-matches stats together with the profile. Whether locked
 * stats may be shown is fixed at construction. The presenter passes itemId -1, with no profile and
 * no match, for the trailing row.
 */
package com.jalrario.ultimatefanandroid.stats;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout.LastMatchStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ProfileVM;

public class LastMatchStatsVM {

    private final long itemId;
    private final LastMatchStats lastMatchStats;
    private final ProfileREST profile;
    private final boolean showLockedStats;


    public LastMatchStatsVM(long itemId,ProfileREST profile,
                            LastMatchStats lastMatchStats){
        this.itemId = itemId;
        this.lastMatchStats = lastMatchStats;
        this.profile = profile;
        // False for a null profile. Otherwise it is whatever ProfileVM.isInDiamondClub returns for
        // the profile's valid-until value.
        showLockedStats = profile != null && ProfileVM.isInDiamondClub(profile.getDiamondClubValidUntil());
    }

    public LastMatchStats getLastMatchStats() {
        return lastMatchStats;
    }

    public ProfileREST getProfile() {
        return profile;
    }

    public boolean isShowLockedStats() {
        return showLockedStats;
    }

    public long getItemId() {
        return itemId;
    }
}
