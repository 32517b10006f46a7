/*
 * Wraps one Player together with the team it was built from and answers display and ownership
 * questions about it. Lookups that depend on the party, such as the owning game, card slot and
 * active power-up, take a PartyViewModel and search that party's games on every call. Apart from a
 * selection flag, nothing is stored here. Equality and hashing use only the player id, so two
 * wrappers of the same player compare equal whatever their team or selection.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels;

import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.id.PlayerId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Player;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.TeamInParty;

import java.util.List;

public class PlayerViewModel
{
    private final Player mPlayer;
    private final TeamInParty mTeam;
    /**
     * Selection lives only in this wrapper. The other view models build new wrappers on each call,
     * so a flag set here is not seen by a wrapper obtained later.
     */
    private boolean selected;

    public PlayerViewModel(Player mPlayer, TeamInParty team)
    {
        this.mPlayer = mPlayer;
        this.mTeam = team;
    }

    public int getJerseyNumber()
    {
        return mPlayer.getJerseyNumber();
    }

    public String getName()
    {
        return mPlayer.getDisplayName();
    }

    public String getPosition()
    {
        return mPlayer.getPosition();
    }

    public boolean isPicked()
    {
        return mPlayer.getOwned();
    }

    public String getOwnerName()
    {
        return mPlayer.getOwnerName();
    }

    public UserId getOwnerId()
    {
        return mPlayer.getOwnerId();
    }

   public Double getPlayerTrendingIndex()
   {
       return mPlayer.getTrendingIndex();
   }



    public String getScore()
    {
        // Turns the total score into text, so the total must not be null.
        return mPlayer.getTotalScore().toString();
    }

    public boolean isOwnedByMe()
    {
        // A player with no owner id is never owned by the session user, since equals with null is
        // false.
        if(Session.getActiveSession().getUser().getUserId().equals(mPlayer.getOwnerId()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public PlayerId getPlayerId()
    {
        return mPlayer.getPlayerId();
    }

    public TeamInPartyViewModel getTeam()
    {
        return new TeamInPartyViewModel(mTeam);
    }

    public PowerUpViewModel getPowerUp(PartyViewModel partyVM)
    {
        // Returns the first power-up that targets this player and still has more than 0 seconds
        // left, or null; expired power-ups are passed over even when they target this player.
        List<PowerUpViewModel> powerUpViewModelList = partyVM.getPowerUpVMs();
        for(PowerUpViewModel powerUpVM: powerUpViewModelList)
        {
            if (powerUpVM.isTargetMatch(this, partyVM) && powerUpVM.timeLeft(partyVM.getMatch()) > 0)
            {
                return powerUpVM;
            }
        }

        return null;
    }

    /**
     * Checks the first and second pick of every game in the party, skipping picks not yet made.
     * Returns null if no game holds this player.
     */
    public GameViewModel getOwnerGame(PartyViewModel partyVM)
    {
        List<GameViewModel> gameVMs = partyVM.getGamesInParty();
        for(GameViewModel gameVM : gameVMs)
        {
          boolean contains_first = gameVM.getFirstPick() != null && gameVM.getFirstPick().getPlayerId().equals(getPlayerId());
          boolean contains_second = gameVM.getSecondPick() != null && gameVM.getSecondPick().getPlayerId().equals(getPlayerId());
          if(contains_first || contains_second)
          {
              return gameVM;
          }
        }

        return null;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public int getCardPosition(PartyViewModel partyVM)
    {
        GameViewModel ownerGame = getOwnerGame(partyVM);
        // The owner game must exist and have a first pick, or this throws. The second slot is read
        // only when the first does not hold this player; 1 and 2 name the slots, and -1 means
        // neither.
        boolean m_choice = ownerGame.getFirstPick().getPlayerId().equals(getPlayerId());
        if(m_choice)
        {
            return 1;
        }
        boolean d_choice = ownerGame.getSecondPick().getPlayerId().equals(getPlayerId());
        if(d_choice)
        {
            return 2;
        }

        return -1;
    }

    public CardViewModel getCardVM(PartyViewModel partyVM)
    {
        int cardPos = getCardPosition(partyVM);
        // The owner game is searched a second time here, after getCardPosition already found it.
        GameViewModel ownerGame = getOwnerGame(partyVM);
        return ownerGame.getCardVM(cardPos);
    }


    public double getAvgScore()
    {
        return mPlayer.getAvgScore();
    }

    @Override
    public boolean equals(final Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }

        PlayerViewModel that = (PlayerViewModel)o;

        // Compares only player ids, matching hashCode below, so team and selection do not affect
        // equality.
        if(mPlayer != null ? !mPlayer.getPlayerId().equals(that.mPlayer.getPlayerId()) : that.mPlayer.getPlayerId() != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        return mPlayer != null ? mPlayer.getPlayerId().hashCode() : 0;
    }

    public Player getPlayer()
    {
        return mPlayer;
    }
}
