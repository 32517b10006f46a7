/*
 * Wraps one TeamInParty for display. It builds image URLs from the server base, a fixed path and
 * the team id, and returns the team's name, score and hashtag. Its players come back as
 * PlayerViewModels that are created anew on each call.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels;

import android.graphics.Color;

import com.jalrario.ultimatefanandroid.VersionManager;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Player;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.TeamInParty;

import java.util.ArrayList;
import java.util.List;

public class TeamInPartyViewModel
{
    private final TeamInParty mTeamInParty;

    public TeamInPartyViewModel(TeamInParty team)
    {
        mTeamInParty = team;
    }

    public String getCrestImageUrl()
    {
        // No null check is made here, so both the team and its team id must be set; the jersey
        // URLs below return an empty string instead.
        return VersionManager.SERVER_URL + "closed_beta/api2/team/" + mTeamInParty.getTeamId().toString() + "/flag";
    }

    public String getJerseyImageUrl()
    {
        if(mTeamInParty == null || mTeamInParty.getTeamId() == null)
        {
            return "";
        }
        else
        {

            return VersionManager.SERVER_URL + "closed_beta/api2/team/" + mTeamInParty.getTeamId().toString() + "/jersey";
        }
    }

    public String getGoalKeeperJerseyImageUrl()
    {
        if(mTeamInParty == null || mTeamInParty.getTeamId() == null)
        {
            return "";
        }
        else
        {

            return VersionManager.SERVER_URL + "closed_beta/api2/team/" + mTeamInParty.getTeamId().toString() + "/goalkeeper_jersey";
        }
    }

    public String getTeamName()
    {
        return mTeamInParty.getName();
    }

    public List<PlayerViewModel> getPlayers()
    {
        List<PlayerViewModel> result = new ArrayList<>();
        // Covers the whole squad; getPlayersForDraft and getActivePlayers below both use only the
        // active players and build the same list.
        for(Player p : mTeamInParty.getSquadPlayers())
        {
            result.add(new PlayerViewModel(p, mTeamInParty));
        }
        return result;
    }

    public List<PlayerViewModel> getPlayersForDraft()
    {
        List<PlayerViewModel> result = new ArrayList<>();
        // Same source as getActivePlayers; PartyViewModel takes each team's draft pool from here.
        for(Player p : mTeamInParty.getActivePlayers())
        {
            result.add(new PlayerViewModel(p, mTeamInParty));
        }

        return result;
    }

   public int getJerseyNumberColor()
   { // fixed color for every team
      return Color.LTGRAY;
   }

   public Integer getScore()
   {
      return mTeamInParty.getScore();
   }

    public String getHashTag()
    {
        return mTeamInParty.getHashTag();
    }
    public List<PlayerViewModel> getActivePlayers()
    {
        List<PlayerViewModel> result = new ArrayList<>();
        for(Player p : mTeamInParty.getActivePlayers())
        {
            result.add(new PlayerViewModel(p, mTeamInParty));
        }
        return result;
    }
}
