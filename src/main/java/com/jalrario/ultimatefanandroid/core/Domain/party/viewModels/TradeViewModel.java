/*
 * Wraps one Trade and exposes its two players as PlayerViewModels, looking up each player's team
 * in the given match by player id, along with the trade's users, id, status, price and coins.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels;

import com.jalrario.ultimatefanandroid.core.Domain.id.TradeId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Player;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.TeamInParty;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Trade;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.TradeStatus;

public class TradeViewModel
{
    private final Trade mTrade;

    public TradeViewModel(Trade trade)
    {
        mTrade = trade;
    }

    public PlayerViewModel getExteningPlayerVM(MatchViewModel matchVM)
    {
        Player player = mTrade.getExtendingPlayer();
        // The team is looked up in the given match by player id rather than taken from the trade.
        TeamInParty teamInParty = matchVM.getMatch().getTeamForPlayerId(player.getPlayerId());

        return new PlayerViewModel(player, teamInParty);
    }

    public PlayerViewModel getAskingPlayerVM(MatchViewModel matchVM)
    {
        // The asking side is the trade's receiving player.
        Player player = mTrade.getReceivingPlayer();
        TeamInParty teamInParty = matchVM.getMatch().getTeamForPlayerId(player.getPlayerId());

        return new PlayerViewModel(player, teamInParty);
    }

    public UserId getExtendingUser()
    {
        // Returns what the trade stores as its extending game, typed as a user id; getTargetUser
        // does the same for the receiving side.
        return mTrade.getExtendingGame();
    }

    public UserId getTargetUser()
    {
        return mTrade.getReceivingGame();
    }

    public TradeId getTradeId()
    {
        return mTrade.getObjectId();
    }

    public TradeStatus getTradeStatus()
    {
        return mTrade.getStatus();
    }

    public int getPrice()
    {
        return mTrade.getPrice();
    }

    public int getCoins()
    {
        return mTrade.getCoins();
    }

}
