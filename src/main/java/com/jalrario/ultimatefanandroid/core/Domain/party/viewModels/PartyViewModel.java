/*
 * Wraps one Party and builds view models for the lobby, draft and trading views from it. Most
 * methods walk the party's games, trades, power-ups or the match's two teams and wrap each item in
 * a fresh view model on every call, so nothing is cached. The draft views chain together:
 * getGamesInDraft orders the games, and getPlayersSelectorsForDraft turns that order into two pick
 * slots per game. Several methods compare against the user of the active Session, so a session
 * with a user must exist before they are called.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels;

import android.support.annotation.Nullable;

import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.id.PlayerId;
import com.jalrario.ultimatefanandroid.core.Domain.id.TradeId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.party.Party;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Game;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.GameState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Player;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PlayerSelector;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUp;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.TeamInParty;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Trade;

import fj.F;
import fj.data.Option;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

public class PartyViewModel
{
    /**
     * The only state; every getter reads through it, and nothing is copied from the party at
     * construction.
     */
    private Party mParty;

    public PartyViewModel(Party party)
    {
        mParty = party;
    }

    public PartyState getState()
    {
        return mParty.getStatus();
    }

    public Party getParty()
    {
        return mParty;
    }

    public List<GameViewModel> getGamesInPregame()
    {
        ArrayList<GameViewModel> gameVMs = new ArrayList<>();
        // Active games are always kept; games in any other state are kept only when the party is
        // not public, so a public party shows only its active games.
        for (Game game: mParty.getGames()) {
            GameViewModel gameVM = new GameViewModel(game, mParty);
            if(gameVM.getState() == GameState.Active)
            {
                gameVMs.add(gameVM);
            }
            else if (!isPublic())
            {
                gameVMs.add(gameVM);
            }

        }
        return gameVMs;
    }

    public List<GameViewModel> getGamesInDraft()
    {
        ArrayList<GameViewModel> gameVMs = new ArrayList<>();
        for (Game game: mParty.getGames()) {
            GameViewModel gameVM = new GameViewModel(game, mParty);
            if(gameVM.getState() == GameState.Active)
            {
                gameVMs.add(gameVM);
            }
            else if (!isPublic())
            {
                gameVMs.add(gameVM);
            }

        }
        // Sorts by draft ticket, highest first: tickets 7, 3, 5 come out as 7, 5, 3. Equal tickets
        // compare as 1 either way, so their relative order is left to the sort.
        Collections.sort(gameVMs, new Comparator<GameViewModel>()
        {
            @Override
            public int compare(final GameViewModel object1, final GameViewModel object2)
            {
                return object1.getDraftTicket() > object2.getDraftTicket() ? -1:1;
            }
        });

        return gameVMs;
    }

    @Nullable
    public GameViewModel getGameForUserId(UserId id)
    {
        // A null id matches nothing and returns null before any game is read.
        if(id == null)
        {
            return null;
        }

        // Current games are searched first; the games of users who left are searched only when no
        // current game matches, so a user in both lists gets the current game.
        for (Game game: mParty.getGames()) {
            if(id.equals(game.getUserId())) {
                return new GameViewModel(game, mParty);
            }
        }

        // The list of games who left may be absent, and then no departed game can match.
        if(mParty.getGamesWhoLeft() == null) {
            return null;
        }

        for(int gamesWhoLeftPos = 0; gamesWhoLeftPos < mParty.getGamesWhoLeft().size(); gamesWhoLeftPos++) {
            if(id.equals(mParty.getGamesWhoLeft().get(gamesWhoLeftPos).getUserId())) {
                return new GameViewModel(mParty.getGamesWhoLeft().get(gamesWhoLeftPos), mParty);
            }
        }

        return null;
    }

    public boolean isPublic()
    {
        return mParty.getPublicGame();
    }

    public int getTimeToDraft()
    {
        // Counts down from five minutes after the party was created. Example: created 2 minutes
        // ago leaves 300000 - 120000 = 180000 ms, returned as 180; past five minutes the result
        // stays at 0. The difference is in milliseconds and becomes whole seconds only on return,
        // so 999 ms left truncates to 0.
        long maxTimeToDraft = 5* 60 * 1000; // 5 minutes in milliseconds
        long timeWaiting = new DateTime().getMillis() - mParty.getCreated().getMillis();
        long secondsLeftToDraft = maxTimeToDraft - timeWaiting;
        if(secondsLeftToDraft < 0)
        {
            return 0;
        }
        else
        {
            return (int)(secondsLeftToDraft/1000);
        }
    }

    public int getTimeLeftForDraftPick()
    {
        // Same countdown as getTimeToDraft, but 40 seconds from the last draft pick: 12500 ms
        // since the pick leaves 27500 ms, returned as 27.
        long maxTimeBetweenPicks = 40 * 1000; // 40 seconds in milliseconds
        long timeWaitingBetweenPicks = new DateTime().getMillis() - mParty.getLastDraftPickTime().getMillis();
        long secondsForNextPickLeft = maxTimeBetweenPicks - timeWaitingBetweenPicks;
        if(secondsForNextPickLeft < 0)
        {
            return 0;
        }
        else
        {
            return (int)(secondsForNextPickLeft/1000);
        }
    }

    public boolean isStartDraftPossible()
    {
        // Needs at least one lineup on the match and at least two games; one game is never enough,
        // even with lineups.
        boolean hasHome = mParty.getMatch().getLineups() > 0;
        boolean hasEnoughGames = mParty.getGames().size() >= 2;
        return hasHome && hasEnoughGames;
    }

    public MatchViewModel getMatch()
    {
        return new MatchViewModel(mParty.getMatch());
    }

    public List<PlayerViewModel> getPlayersForDraft()
    {
        List<PlayerViewModel> players = new ArrayList<>();
        // Home players are added before away players, and Collections.sort is stable, so within
        // one position the home players stay ahead of the away players, each in their team's
        // order.
        MatchViewModel matchVM = getMatch();
        players.addAll(matchVM.getHomeTeam().getPlayersForDraft());
        players.addAll(matchVM.getAwayTeam().getPlayersForDraft());
        Collections.sort(players, new Comparator<PlayerViewModel>()
        {
            @Override
            public int compare(final PlayerViewModel o1, final PlayerViewModel o2)
            {
                // Orders position "M", then "D", then "F", then null. A position not in this list
                // has index -1 and so sorts ahead of "M".
                List<String> originalOrder = Arrays.asList("M", "D", "F", null);
                return originalOrder.indexOf(o1.getPosition()) - originalOrder.indexOf(o2.getPosition());
            }
        });

        return players;
    }

    public List<PlayerSelector> getPlayersSelectorsForDraft()
    {
        List<PlayerSelector> selectors = new ArrayList<>();
        // Uses the draft order, so the selectors start with the highest-ticket game.
        List<GameViewModel> gameVMs = getGamesInDraft();
        for(GameViewModel gameVM : gameVMs)
        {
            PlayerViewModel firstPlayer = gameVM.getFirstPick();
            PlayerViewModel secondPlayer = gameVM.getSecondPick();
            // At most one slot of a game is marked as needing a pick: the first while it is empty,
            // otherwise the second while it is empty, and neither when it is not this game's turn.
            boolean needsToPickFirst = gameVM.isTurnToPick() && firstPlayer == null;
            boolean needsToPickSecond = gameVM.isTurnToPick() && secondPlayer == null && !needsToPickFirst;
            PlayerSelector firstSelector = new PlayerSelector(gameVM, needsToPickFirst, firstPlayer);
            PlayerSelector secondSelector = new PlayerSelector(gameVM, needsToPickSecond, secondPlayer);
            // Each pair is inserted at the game's index in the draft list and at the next index,
            // pushing earlier entries to the right. For games A and B at indexes 0 and 1: after A
            // the list is A1, A2; B inserts at 1 and 2, giving A1, B1, B2, A2.
            int positionOfGame = gameVMs.indexOf(gameVM);
            selectors.add(positionOfGame, firstSelector);
            selectors.add(positionOfGame + 1, secondSelector);
        }

        return selectors;
    }

    public List<PowerUpViewModel> getPowerUpVMs()
    {
        ArrayList<PowerUpViewModel> powerUpVMs = new ArrayList<>();
        for(PowerUp powerUp : mParty.getPowerups())
        {
            powerUpVMs.add(new PowerUpViewModel(powerUp));
        }

        return powerUpVMs;
    }

    public List<GameViewModel> getGamesInParty()
    {
        ArrayList<GameViewModel> gameVMs = new ArrayList<>();
        for(Game game : mParty.getGames())
        {
            gameVMs.add(new GameViewModel(game, mParty));
        }

        return gameVMs;
    }
    public GameViewModel getMyGame()
    {
        // Returns null when there is no party or the session user has no game in it. The session
        // user id is read for each game checked, so the active session must have a user.
        if(mParty != null)
        {
            for(Game game : mParty.getGames())
            {
                if(Session.getActiveSession().getUser().getUserId().equals(game.getUserId()))
                {
                    return new GameViewModel(game, mParty);
                }
            }
        }
        return null;
    }

    public Option<TradeViewModel> getTradeById(final TradeId tradeId)
    {
        // Returns the first trade whose object id equals tradeId, wrapped in a view model, or none
        // when no trade matches.
        return fj.data.List.iterableList(mParty.getTrades()).find(new F<Trade, Boolean>()
        {
            @Override
            public Boolean f(final Trade trade)
            {
                return trade.getObjectId().equals(tradeId);
            }
        }).map(new F<Trade, TradeViewModel>()
        {
            @Override
            public TradeViewModel f(final Trade trade)
            {
                return new TradeViewModel(trade);
            }
        });
    }

    public Option<PlayerViewModel> getPlayerById(final PlayerId playerId)
    {
        final F<TeamInParty, Option<PlayerViewModel>> playerByIdForTeam = new F<TeamInParty, Option<PlayerViewModel>>()
        {
            @Override
            public Option<PlayerViewModel> f(final TeamInParty team)
            {
                return fj.data.List.iterableList(team.getSquadPlayers()).find(new F<Player, Boolean>()
                {
                    @Override
                    public Boolean f(final Player player)
                    {
                        return player.getPlayerId().equals(playerId);
                    }
                }).map(new F<Player, PlayerViewModel>()
                {
                    @Override
                    public PlayerViewModel f(final Player player)
                    {
                        return new PlayerViewModel(player, team);
                    }
                });
            }
        };

        // Searches the home squad before the away squad, so the home player wins if both hold the
        // id. The away search is an argument to orElse, so it runs even when the home team already
        // matched.
        return playerByIdForTeam.f(mParty.getMatch().getHomeTeam()).orElse(playerByIdForTeam.f(mParty.getMatch().getAwayTeam()));
    }

    public List<TradeViewModel> getAllTradesOfferedByMe()
    {
        List<TradeViewModel> result = new ArrayList<>();
        for(Trade trade : mParty.getTrades())
        {
            // Trades whose extending player has no owner are skipped; the rest are kept when that
            // owner is the session user.
            if(trade.getExtendingPlayer().getOwnerId() != null && trade.getExtendingPlayer().getOwnerId().equals(Session.getActiveSession().getUser().getUserId()))
            {
                result.add(new TradeViewModel(trade));
            }
        }
        return result;
    }

    public List<TradeViewModel> getTrades()
    {
        List<TradeViewModel> result = new ArrayList<>();
        for(Trade trade : mParty.getTrades())
        {
            result.add(new TradeViewModel(trade));
        }
        return result;
    }

    public String getGroupName()
    {
        return mParty.getGroupName();
    }

    public GameViewModel getOwnerGame()
    {
        // Returns the game of the party's owner, or null if the owner has no game. Each game's
        // user id is dereferenced, so none may be null.
        for(int gamePos = 0; gamePos < mParty.getGames().size(); gamePos++)
        {
            Game currentGame = mParty.getGames().get(gamePos);
            if(currentGame.getUserId().equals(mParty.getOwnerId()))
            {
                return new GameViewModel(currentGame, mParty);
            }
        }
        return null;
    }

}
