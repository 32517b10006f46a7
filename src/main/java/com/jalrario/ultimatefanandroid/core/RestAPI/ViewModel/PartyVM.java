/*
 * Wraps one PartyExtended snapshot and answers questions about it by scanning its games,
 * footballer picks and power-up lists on every call; nothing is cached. Games are found by user id
 * or game id, and most other queries go through those lookups. A pick counts as current while its
 * end is null, and a game counts as active while its left time is null. Draft ordering, pick
 * windows and rankings are built from these scans, sometimes with the help of GameVM, GameRankVM
 * and PartyConciseVM.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Game;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPowerUp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

public class PartyVM {
    /**
     * Every query reads this object's lists live, so changes to the wrapped party show up on the
     * next call.
     */
    private PartyExtended partyExtended;

    public PartyVM(PartyExtended partyExtended) {
        this.partyExtended = partyExtended;
    }

    /**
     * Linear search that returns the first game owned by the user, or null when none matches.
     */
    public Game getGame(long userId){
        for (int i=0; i<partyExtended.getGames().size(); i++){
            if (partyExtended.getGames().get(i).getUserId() == userId){
                return partyExtended.getGames().get(i);
            }
        }
        return null;
    }

    public Game getGameById(long id){
        for (int i=0; i<partyExtended.getGames().size(); i++){
            if (partyExtended.getGames().get(i).getId() == id){
                return partyExtended.getGames().get(i);
            }
        }
        return null;
    }

    /**
     * Returns the active power-up of the pick's game that sits on the same card position as the
     * pick, or null when the pick is null or no power-up matches.
     */
    public PowerUpVM getCurrentPowerUp(PartyFootballerPick partyPick){
        if (partyPick==null) return null;

        List<PowerUpVM> powerUps = getActivePowerUps(partyPick.getGameId());
        for (int i=0; i<powerUps.size(); i++){
            if (powerUps.get(i).getPowerUp().getCardPosition() == partyPick.getCardPosition()){
                return powerUps.get(i);
            }
        }
        return null;
    }

    /**
     * Keeps only power-ups created for this game whose duration has not yet run out by the wall
     * clock (see PowerUpVM.isActiveNow).
     */
    public List<PowerUpVM> getActivePowerUps(long gameId) {
        List<PowerUpVM> list = new ArrayList<>();
        for (int i=0; i<partyExtended.getPowerups().size(); i++){
            if (partyExtended.getPowerups().get(i).getGameId() == gameId) {
                PowerUpVM powerUp = new PowerUpVM(partyExtended.getPowerups().get(i));
                if (powerUp.isActiveNow()) {
                    list.add(powerUp);
                }
            }
        }
        return list;
    }

    public PartyExtended getPartyExtended() {
        return partyExtended;
    }

    public List<PartyFootballerPick> getPlayersAndScores(long gameId) {
        List<PartyFootballerPick> players = new ArrayList<>();
        for (int i=0; i<partyExtended.getPicks().size(); i++){
            if (partyExtended.getPicks().get(i).getGameId() == gameId){
                players.add(partyExtended.getPicks().get(i));
            }
        }
        return players;
    }

    /**
     * Slot 0 holds the open pick on card position 1 and slot 1 the one on position 2; an empty
     * slot stays null. Card positions other than 1 or 2 would index outside the two-element array.
     */
    public PartyFootballerPick[] getCurrentFootballerPicks(long gameId){
        PartyFootballerPick[] currentFootballerPicksAtPlayfield = new PartyFootballerPick[2];
        for (int i=0; i<partyExtended.getPicks().size(); i++){
            if (isFoorballerCurrentPick(partyExtended.getPicks().get(i), gameId)){
                currentFootballerPicksAtPlayfield[partyExtended.getPicks().get(i).getCardPosition()-1] = partyExtended.getPicks().get(i);
            }
        }
        return currentFootballerPicksAtPlayfield;
    }

    /**
     * Requires the user to own a game in this party, because getGame's result is dereferenced
     * directly.
     */
    public PartyFootballerPick[] getCurrentFootballerPicksByUserId(long userId){
        return getCurrentFootballerPicks(getGame(userId).getId());
    }

    private boolean isFoorballerCurrentPick(PartyFootballerPick partyFootballerPick, long gameId) {
        return partyFootballerPick.getGameId()==gameId && partyFootballerPick.getEnd()==null;
    }

    public List<PartyFootballerPowerUp> getInfluencedPowerups(long footballerId) {
        List<PartyFootballerPowerUp> list = new ArrayList<>();
        for (int i=0; i<partyExtended.getPowerups().size(); i++){
            if (partyExtended.getPowerups().get(i).getGameId() == getGame(footballerId).getId()){
                list.add(partyExtended.getPowerups().get(i));
            }
        }
        return list;
    }

    public PartyFootballerPowerUp getPowerUp(long id) {
        for (int i=0; i<partyExtended.getPowerups().size(); i++){
            if (partyExtended.getPowerups().get(i).getId() == id){
                return partyExtended.getPowerups().get(i);
            }
        }
        return null;
    }

    /**
     * Power-ups are matched by the game that executed them, not by the game they were created for.
     */
    public List<PartyFootballerPowerUp> getUsedPowerups(long gameId) {
        List<PartyFootballerPowerUp> list = new ArrayList<>();
        for (int i=0;i<partyExtended.getPowerups().size();i++){
            if (partyExtended.getPowerups().get(i).getGameExecutingId()==gameId){
                list.add(partyExtended.getPowerups().get(i));
            }
        }
        return list;
    }

    /**
     * Returns false once this user's game has executed a power-up of the given type, so each type
     * can be used once per game. The user must own a game here.
     */
    public boolean isPowerUpAvailable(long userId, PowerUpType type) {
        Game game = getGame(userId);
        for (int i=0; i<partyExtended.getPowerups().size(); i++){
            if (partyExtended.getPowerups().get(i).getGameExecutingId()==game.getId() && partyExtended.getPowerups().get(i).getPowerUpType()==type){
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the picks of every other game that are still open.
     */
    public List<PartyFootballerPick> getOthersCurrentFootballerPicks(long gameId) {
        List<PartyFootballerPick> footballerPicks = new ArrayList<>();
        for (int i=0; i<partyExtended.getPicks().size(); i++){
            if (partyExtended.getPicks().get(i).getGameId()!=gameId && partyExtended.getPicks().get(i).getEnd()==null){
                footballerPicks.add(partyExtended.getPicks().get(i));
            }
        }
        return footballerPicks;
    }

    public long getOptaMatchId(){
        return partyExtended.getParty().getOptaMatchId();
    }

    public List<GameVM> getActiveGames() {
        List<GameVM> activeGames = new ArrayList<>();
        for (int i=0; i<partyExtended.getGames().size(); i++){
            if (partyExtended.getGames().get(i).getLeft()==null) {
                activeGames.add(new GameVM(partyExtended.getGames().get(i)));
            }
        }
        return activeGames;
    }

    /**
     * The pick window is 40 seconds after the party's last draft pick. For example, 12,500 ms
     * elapsed leaves 27,500 ms, which truncates to 27 seconds, and anything past 40,000 ms gives
     * 0.
     */
    public int getTimeLeftForDraftPick(){
        long draftPickingTime = 40000;

        long pickTimeElapsed = new DateTime().getMillis() - getPartyExtended().getParty().getLastDraftPick().getMillis();
        long pickTime = draftPickingTime - pickTimeElapsed;
        if (pickTime<0) return 0;
        return (int) (pickTime/1000);
    }

    /**
     * Builds two draft entries for each active game, one per card slot, marking which slot the
     * player may fill now.
     */
    public List<GameDraftVM> getDraftGames() {
        List<GameDraftVM> list = new ArrayList<>();

        List<GameVM> games = getActiveGames();

        // order games by ticket number DESC, and userId DESC
        Collections.sort(games, new Comparator<GameVM>() {
            public int compare(GameVM g1, GameVM g2) {
                int i = Integer.valueOf(g1.getGame().getDraftTicketNumber()).compareTo(g2.getGame().getDraftTicketNumber());
                i = i*-1;
                if (i==0){
                    i = Long.valueOf(g1.getGame().getUserId()).compareTo(g2.getGame().getUserId());
                    i = i*-1;
                }
                return i;
            }
        });

        for (int i=0; i<games.size(); i++){
            Game current = games.get(i).getGame();
            PartyFootballerPick[] currentFooballers = getCurrentFootballerPicks(current.getId());
            // A fresh concise view is built on each pass; it decides from the party whether this
            // user may pick now.
            PartyConciseVM party = new PartyConciseVM(partyExtended.getParty());
            // Only one slot per game becomes pickable: the left slot while it is empty, and the
            // right slot only once the left is filled.
            boolean canLeftPick = party.isUserTurnToPick(current.getUserId()) && currentFooballers[0] == null;
            GameDraftVM leftItem = new GameDraftVM(current, canLeftPick, currentFooballers[0]);
            boolean canRightPick = !canLeftPick && party.isUserTurnToPick(current.getUserId()) && currentFooballers[1] == null;
            GameDraftVM rightItem = new GameDraftVM(current, canRightPick, currentFooballers[1]);

            list.add(i, leftItem);
            list.add(i + 1, rightItem);
        }
        return list;
    }

    /**
     * Returns the game of the first pick in the list with this footballer, ended or not, so a
     * footballer who was swapped out may still resolve to an earlier owner.
     */
    public Game getFootballerOwner(long footballerId) {
        for (int i=0; i<partyExtended.getPicks().size(); i++){
            if (partyExtended.getPicks().get(i).getFootballerId() == footballerId){
                return getGameById(partyExtended.getPicks().get(i).getGameId());
            }
        }
        return null;
    }

    public boolean isFootballerCurrentlyPicked(long footballerId) {
        for (int i=0; i<partyExtended.getPicks().size(); i++){
            if (partyExtended.getPicks().get(i).getFootballerId() == footballerId && partyExtended.getPicks().get(i).getEnd()==null){
                return true;
            }
        }
        return false;
    }

    public int getMultiplier(){
        return partyExtended.getParty().getMultiplier();
    }

    /**
     * Ranks active games by current score, highest first, and returns the user's 1-based place, or
     * 0 when the user has no active game. For example, scores 30, 50 and 40 give the 40-point user
     * place 2. Collections.sort is stable, so tied games keep their list order.
     */
    public int getGamePosition(long userId){
        List<GameRankVM> activeGames = new ArrayList<>();
        for (int i=0; i<partyExtended.getGames().size(); i++){
            // Activity is judged here by GameVM.isActiveGame, not by the left-time check that
            // getActiveGames uses.
            if(new GameVM(partyExtended.getGames().get(i)).isActiveGame()){
                activeGames.add(new GameRankVM(partyExtended.getGames().get(i), this));
            }
        }

        Collections.sort(activeGames, new Comparator<GameRankVM>() {
            public int compare(GameRankVM g1, GameRankVM g2) {
                int i = Integer.valueOf(g1.getCurrentScore()).compareTo(g2.getCurrentScore());
                i = i*-1;
                return i;
            }
        });

        int userPosition=0;
        for (int i=0; i<activeGames.size(); i++){
            if (activeGames.get(i).getGame().getUserId() == userId){
                // Pre-increment turns the 0-based index into a 1-based position before leaving the
                // loop.
                userPosition = ++i;
                break;
            }
        }
        return userPosition;
    }

    /**
     * Returns ended picks only; these are the footballers already substituted out.
     */
    public List<PartyFootballerPick> getSubsSummary(long userId) {
        List<PartyFootballerPick> allSubs = new ArrayList<>();
        for (int i=0; i<partyExtended.getPicks().size(); i++){
            if (partyExtended.getPicks().get(i).getGameId()==userId && partyExtended.getPicks().get(i).getEnd()!=null){
                allSubs.add(partyExtended.getPicks().get(i));
            }
        }
        return allSubs;
    }

    /**
     * The party counts as full at five or more active games.
     */
    public boolean isPartyFull() {
        int activeGames = getActiveGames().size();
        return activeGames>=5;
    }
}
