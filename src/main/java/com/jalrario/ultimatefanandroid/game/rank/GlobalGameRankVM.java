/*
 * Holds one leaderboard row: a user id, a map from picked footballer id to points, and either live
 * game data or a fixed score and rank from the server. A row built from a party game takes its
 * score from its GameRankVM and keeps per-pick view models that receive footballer details. A row
 * built from a server rank entry keeps its score and rank as given and stores footballer details
 * in a map keyed by id. The no-argument constructor fills in -1 values where no user exists.
 */
package com.jalrario.ultimatefanandroid.game.rank;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FollowingGameRank;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerPickVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameRankUserFootballerVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameRankVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalGameRankVM {


    private final long userId;
    private final GameRankVM gameRankVM;
    /**
     * Key set used by the presenter's matchFootballersInfo to decide which footballers' details
     * this row needs.
     */
    private final Map<Long, Integer> footballerIdsAndScores;
    /**
     * Non-null only for rows built from a party game; addFootballerInfo uses this to choose where
     * details go.
     */
    private final List<GameRankUserFootballerVM> userFootballers;
    private  HashMap<Long, Footballer> footballers;
    /**
     * Used only when gameRankVM is null; otherwise getScore reads the game's current score.
     */
    private  long score;
    private  int rank;

    public GlobalGameRankVM() {
        this.userId = -1;
        this.gameRankVM = null;
        this.footballerIdsAndScores = new HashMap<>();
        this.userFootballers = null;
        footballers = new HashMap<>();
        score = -1;
        rank = -1;
    }

    public GlobalGameRankVM(GameRankVM game, PartyVM party, MatchVM match) {
        this.userId = game.getGame().getUserId();
        this.gameRankVM = game;
        this.footballerIdsAndScores = new HashMap<>();

        for(int i = 0; i < game.getFootballerPicks().size(); i++){
            // The pick's footballer id is widened to long to fit the map's key type; a second pick
            // with the same id overwrites the first.
            this.footballerIdsAndScores.put((long) game.getFootballerPicks().get(i).getPartyFootballerPick().getFootballerId(), game.getFootballerPicks().get(i).getPartyFootballerPick().getScore());
        }
        // rank stays -1 for game rows, so the adapter shows their list position instead.
        userFootballers = this.createUserFootballers(game, party, match);
        rank = -1;
    }

    public GlobalGameRankVM(FollowingGameRank followingGameRank, boolean isFollowingsRank) {

        this.userId = followingGameRank.getUserId();
        this.gameRankVM = null;
        this.footballerIdsAndScores = new HashMap<>();
        this.userFootballers = null;
        footballers = new HashMap<>();
        score = followingGameRank.getScore();
        // Follow rank is the position among followed users; rank is the global position.
        rank =  isFollowingsRank ? followingGameRank.getFollowRank() : followingGameRank.getRank();

        for(int i = 0; i < followingGameRank.getFootballers().size(); i++){
            this.footballerIdsAndScores.put(followingGameRank.getFootballers().get(i).getId(), followingGameRank.getFootballers().get(i).getPoints());
        }
    }

    private List<GameRankUserFootballerVM> createUserFootballers(GameRankVM gameRankVM, PartyVM party, MatchVM match){
        List<GameRankUserFootballerVM> result = new ArrayList<>();
        List<FootballerPickVM> pickList = gameRankVM.getFootballerPicks();
        if(pickList == null){
            return null;
        }
        for(int i = 0; i < pickList.size(); i++){
            result.add(new GameRankUserFootballerVM(pickList.get(i), party, match));
        }
        return result;
    }

    public long getUserId() {
        return userId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Game rows report the live current score, so the presenter's sort reflects the latest game
     * state.
     */
    public long getScore() {
        return gameRankVM != null ? gameRankVM.getCurrentScore() : score;
    }

    public Map<Long, Integer> getFootballerIdsAndScores() {
        return footballerIdsAndScores;
    }

    public GameRankVM getGameRankVM() {
        return gameRankVM;
    }

    public void addFootballerInfo(Footballer footballer) {
        // With per-pick view models, the details go into every pick with a matching id. Otherwise
        // they go into the map, where a repeat for the same id replaces the earlier entry.
        if(userFootballers != null) {
            for (int i = 0; i < userFootballers.size(); i++) {
                if (userFootballers.get(i).getFootballerPickVM().getPartyFootballerPick().getFootballerId() == footballer.getId()) {
                    userFootballers.get(i).getFootballerPickVM().setFootballerInfo(footballer);
                }
            }
        }else{
           footballers.put(footballer.getId(), footballer);
        }
    }

    public List<GameRankUserFootballerVM> getUserFootballers() {
        return userFootballers;
    }

    public HashMap<Long, Footballer> getFootballers(){
        return footballers;
    }
}
