package com.jalrario.ultimatefanandroid.home.profile.achievements;

import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.XPLevelInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserXPProgressVM {
    private final List<XPLevelInfo> levelInfo;
    private final ProfileREST profile;

    public UserXPProgressVM(ProfileREST profile, List<XPLevelInfo> levelInfo){
        this.profile = profile;
        // Sorts the given list in place, so the caller's list is reordered too. Lookups below rely
        // on ascending level order.
        this.levelInfo = levelInfo;
        // sort level info by level number
        Collections.sort(this.levelInfo, new Comparator<XPLevelInfo>() {
            @Override
            public int compare(XPLevelInfo o1, XPLevelInfo o2) {
                return Integer.valueOf(o1.getLevel()).compareTo(o2.getLevel());
            }
        });
    }

    public boolean hasData(){
        return profile != null && levelInfo != null;
    }

    public boolean isRanked(){
        return profile.getCurrentLevel() > 0;
    }

    /**
     * For example, a next-level total of 1000 and current XP of 450 give 550 before formatting.
     */
    public String getRemainingXP(){
        return StringUtils.formatNumber(getCurrentLevelInfo().getTotalXp() - profile.getCurrentXP());
    }

    /**
     * Finds the entry for current level + 1, whose total XP the current XP is measured against.
     * With no match it falls back to the highest level, so the list must not be empty.
     */
    public XPLevelInfo getCurrentLevelInfo(){
        for (int i = 0; i < levelInfo.size(); i++) {
            if(levelInfo.get(i).getLevel() == profile.getCurrentLevel() + 1){
                return levelInfo.get(i);
            }
        }
        return levelInfo.get(levelInfo.size() - 1);
    }

    /**
     * Gives the next level above the current one that has a token reward when one is listed.
     * Otherwise it gives the level of an empty XPLevelInfo.
     */
    public int getNextLevelWithTokenReward(){
        return getNextLevelWithTokenInfo().getLevel();
    }

    public XPLevelInfo getNextLevelInfo(){
        for (int i = 0; i < levelInfo.size(); i++) {
            if(levelInfo.get(i).getLevel() == profile.getCurrentLevel() + 2){
                return levelInfo.get(i);
            }
        }
        return new XPLevelInfo();
    }

    private XPLevelInfo getNextLevelWithTokenInfo(){
        // Treats list index as level minus one. With levels 1, 2, 3…, level 3 starts the scan at
        // index 3, which is level 4.
        for (int i = profile.getCurrentLevel(); i < levelInfo.size(); i++) {
            if(levelInfo.get(i).getTokenReward() > 0){
                return levelInfo.get(i);
            }
        }
        return new XPLevelInfo();
    }

    public int getNextTokenReward(){
        return getNextLevelWithTokenInfo().getTokenReward();
    }

    public int getCurrentLevelProgressPercentage(){
        // The cast truncates, so 450 of 1000 gives 45. Zero or negative XP gives 0 without
        // dividing.
        return profile.getCurrentXP() > 0 ? (int) (((float)profile.getCurrentXP() / (float)getCurrentLevelInfo().getTotalXp()) * 100) : 0;
    }

    public int getLevelsAmountToNextWithTokenReward(){
        // For example, a next token-reward level of 7 at level 5 gives 7 − 5 = 2.
        return getNextLevelWithTokenReward() - profile.getCurrentLevel();
    }
}
