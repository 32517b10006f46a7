/*
 * Wraps one paged list of invites parsed by Gson, with count, next and previous carrying the
 * paging fields, and derives lookups from it. getGameInvites builds and caches a map keyed by
 * party that keeps the first invite seen for each party. The per-match count, the invited check
 * and the party lookup all read that cached map, so they only ever see deduplicated invites.
 */
package com.jalrario.ultimatefanandroid.core.API.Model.invites;

import android.support.v4.util.LongSparseArray;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrivateGamesInvitesResponse {
    @SerializedName("count")
    @Expose
    private Integer count;

    @SerializedName("next")
    @Expose
    private String next;

    @SerializedName("previous")
    @Expose
    private String previous;

    @SerializedName("results")
    @Expose
    private List<GameInvite> gameInvites = null;

    /**
     * Filled lazily on the first getGameInvites call and never reset, so a later setGameInvites
     * does not change what the derived lookups return.
     */
    private HashMap<String, GameInvite> uniqueInvites = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public HashMap<String, GameInvite> getGameInvites() {

        if (uniqueInvites == null)
        {
            uniqueInvites = new HashMap<>();
            // The results list must be set before the first call, because iterating a null list
            // throws NullPointerException.
            for (GameInvite gm : gameInvites)
            {
                // Keeps the first invite per party, for example invites A then B both with party
                // "x" leave only A under "x"; a null party is a valid HashMap key and is
                // deduplicated the same way.
                if (uniqueInvites.get(gm.getParty()) == null)
                    uniqueInvites.put(gm.getParty(), gm);
            }
        }

        return uniqueInvites;
    }

    public void setGameInvites(List<GameInvite> gameInvites) {
        this.gameInvites = gameInvites;
    }

    public LongSparseArray<Integer> getInvitationsWithCount()
    {
        LongSparseArray<Integer> mapIdToCount = new LongSparseArray<>();
        for (GameInvite gm : getGameInvites().values())
        {
            // getMatchId is unboxed to the primitive long key LongSparseArray uses, so every
            // invite reaching this loop needs a match id.
            Integer value = mapIdToCount.get(gm.getMatchId());
            if (value != null)
            {
                // Two distinct parties invited to match 7 give the entry 7 -> 2 after this
                // increment.
                mapIdToCount.put(gm.getMatchId(), value + 1);
            }
            else
            {
                //add the key (load for the first time)
                mapIdToCount.put(gm.getMatchId(), 1);
            }
        }
        return mapIdToCount;
    }

    public boolean isInvitedTo(long matchId)
    {
        LongSparseArray<Integer> mapIdToCount = getInvitationsWithCount();
        // True only if at least one deduplicated invite carries this match id, since
        // getInvitationsWithCount only adds keys it has seen.
        return (mapIdToCount.get(matchId) != null);
    }

    public Set<String> getPartyInvites(long matchId)
    {
        Set<String> set =new HashSet<>();

        for (GameInvite gameInvite : getGameInvites().values())
        {
            // The Long is unboxed and compared by value against the primitive argument, not by
            // reference.
            if (gameInvite.getMatchId() == matchId)
                set.add(gameInvite.getParty());
        }
        return set;
    }
}
