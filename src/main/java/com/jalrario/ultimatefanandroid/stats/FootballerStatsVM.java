/*
 * Wraps one data-scout stats category for a footballer and maps the category's name to the icon
 * and label resources used to draw its row. FootballersStatsPresenter builds one per category in a
 * response, then appends a trailing entry with no category and no profile. The flag for showing
 * locked stats is worked out once, in the constructor, from the profile.
 */
package com.jalrario.ultimatefanandroid.stats;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.DataScoutStatsCategory;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ProfileVM;

public class FootballerStatsVM {

    private final long footballerId;
    /**
     * Null for the trailing entry that the presenter appends after the real categories.
     */
    private DataScoutStatsCategory footballerStatsCategory;
    private final boolean liveStats;
    private final ProfileREST profile;
    private final boolean showLockedStats;

    public FootballerStatsVM(long footballerId, ProfileREST profile,
                             DataScoutStatsCategory footballerStatsCategory,
                             boolean liveStats){
        this.footballerId = footballerId;
        this.footballerStatsCategory = footballerStatsCategory;
        this.profile = profile;
        // Computed once. A null profile, as in the trailing entry, gives false without calling
        // ProfileVM. Otherwise the flag is true only when isInDiamondClub accepts the profile's
        // valid-until value.
        showLockedStats = profile != null && ProfileVM.isInDiamondClub(profile.getDiamondClubValidUntil());
        this.liveStats = liveStats;
    }

    public DataScoutStatsCategory getFootballerStatsCategory() {
        return footballerStatsCategory;
    }

    public boolean isLiveStats() {
        return liveStats;
    }

    @DrawableRes
    public int getStatIcon() {
        // Matches the exact lowercase category name. Any other name falls through to -1, which is
        // not a valid drawable id, so a caller has to test for -1 before using the result.
        switch (footballerStatsCategory.getName()) {
            case "defence": {
                return R.drawable.ic_stats_defence;
            }
            case "disciplinary": {
                return R.drawable.ic_stats_disciplinary;
            }
            case "dribbling": {
                return R.drawable.ic_stats_dribbling;
            }
            case "goalkeeper": {
                return R.drawable.ic_stats_goalkeeping;
            }
            case "passing": {
                return R.drawable.ic_stats_passing;
            }
            case "shooting": {
                return R.drawable.ic_stats_shooting;
            }
        }
        return -1;
    }

    @StringRes
    public int getLabelRes() {
        // Uses the same six names as getStatIcon, but "defence" maps to stats_defensive and
        // "goalkeeper" to stats_goalkeeping. Unknown names give -1, as in getStatIcon.
        switch (footballerStatsCategory.getName()) {
            case "defence": {
                return R.string.stats_defensive;
            }
            case "disciplinary": {
                return R.string.stats_disciplinary;
            }
            case "dribbling": {
                return R.string.stats_dribbling;
            }
            case "goalkeeper": {
                return R.string.stats_goalkeeping;
            }
            case "passing": {
                return R.string.stats_passing;
            }
            case "shooting": {
                return R.string.stats_shooting;
            }
        }
        return -1;
    }

    public boolean isShowLockedStats() {
        return showLockedStats;
    }

    public long getFootballerId() {
        return footballerId;
    }
}
