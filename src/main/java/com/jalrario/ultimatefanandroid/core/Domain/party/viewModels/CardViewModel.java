/*
 * Wraps one drafted card and derives display data from it: the player with their team in a given
 * match, the card's points, its actions, and the player's score split into ten-minute windows.
 * getGroupedScores finds the latest action minute and walks windows from minute 0 up to it. For
 * each window it asks getGroupScore for a total, which getScoreInTimeFrame sums. Only actions by
 * the card's own player are counted, so other players' actions in the list add nothing.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels;

import com.jalrario.ultimatefanandroid.core.Domain.id.PlayerId;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Action;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Card;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardViewModel {

    private final Card mCard;

    public Card getmCard() {
        return mCard;
    }

    public CardViewModel(Card card) {
        mCard = card;
    }

    /**
     * The team is resolved through the match's player-to-team lookup, not from the card, so the
     * match passed in must contain this player.
     */
    public PlayerViewModel getPlayer(MatchViewModel match) {
        Player player = mCard.getPlayer();
        return new PlayerViewModel(player, match.getMatch().getTeamForPlayerId(player.getPlayerId()));
    }

    public int getScore() {
        return mCard.getPointsEarned();
    }

    public List<Action> getActions() {
        return mCard.getActions();
    }

    // Scores grouped into 10-minute windows, skipping windows with no score
    public List<GroupedScore> getGroupedScores() {
        List<Action> actions = getActions();
        List<GroupedScore> groupedList = new ArrayList();
        if (actions == null || actions.size() == 0) {
            return groupedList;
        }

        // Collections.max runs only on a non-empty list here. Every action needs a non-null
        // minute, since compareTo is called on it.
        Action actionWithLargestTime = Collections.max(actions, new Comparator<Action>() {
            @Override
            public int compare(Action action, Action t1) {
                return action.getMinute().compareTo(t1.getMinute());
            }
        });
        int maxTime = actionWithLargestTime.getMinute();

        // Windows are [lower, lower + 10) and run while lower is at most the latest minute. With a
        // latest action at minute 37, windows 0, 10, 20 and 30 are checked, and the last one holds
        // 37. A latest minute below 0 yields no windows.
        int lower = 0;
        while (lower <= maxTime) {
            int higher = lower + 10;
            GroupedScore groupedScore = getGroupScore(actions, lower, higher);
            // Any window whose total is exactly zero is dropped, including one where the scores of
            // its actions add up to zero.
            if (groupedScore.getScore() != 0) {
                groupedList.add(groupedScore);
            }
            lower = higher;
        }

        return groupedList;
    }

    /**
     * Result for one window: its bounds, lower inclusive and top exclusive, and the summed score.
     * As a non-static inner class, it is only created through a CardViewModel.
     */
    public class GroupedScore {
        private int lowerTimeThreshold;
        private int topTimeThreshold;
        private int score;
        private String label;

        private GroupedScore(int lowerTimeThreshold, int topTimeThreshold, int score) {
            this.lowerTimeThreshold = lowerTimeThreshold;
            this.topTimeThreshold = topTimeThreshold;
            this.score = score;
        }

        public int getScore() {
            return score;
        }

        public int getLowerTimeThreshold() {
            return lowerTimeThreshold;
        }

        public int getTopTimeThreshold() {
            return topTimeThreshold;
        }
    }

    public GroupedScore getGroupScore(List<Action> actions, int lowerTimeThreshold, int topTimeThreshold) {
        int score = getScoreInTimeFrame(actions, lowerTimeThreshold, topTimeThreshold);
        return new GroupedScore(lowerTimeThreshold, topTimeThreshold, score);
    }

    /**
     * The lower bound counts and the upper does not. With bounds 10 and 20, actions at minutes 10
     * and 19 are summed, and one at minute 20 falls into the next window. Actions are matched to
     * the card's player by PlayerId equality.
     */
    public int getScoreInTimeFrame(List<Action> actions, int lowerTimeThreshold, int topTimeThreshold) {
        PlayerId playerId = mCard.getPlayer().getPlayerId();
        int total = 0;

        for (Action action : actions) {
            if (action.getPlayer().getPlayerId().equals(playerId) && action.getMinute() >= lowerTimeThreshold && action.getMinute() < topTimeThreshold) {
                total = total + action.getScore();
            }
        }

        return total;
    }
}
