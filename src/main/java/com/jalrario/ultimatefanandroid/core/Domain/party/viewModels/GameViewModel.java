/*
 * Presents one user's game within a party: picks, feed, score, rank, power ups and pending trades.
 * Each instance pairs a Game with its Party and reads both on every call, so results follow the
 * party's current state. Cards are addressed by 1-based position, with positions 1 and 2 as the
 * first and second pick. Several methods build a fresh PartyViewModel from the same Party to reach
 * the match, the other games or all power ups. Equality and hashing go by the game's user id,
 * which lets indexOf find this game in lists.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels;

import com.jalrario.ultimatefanandroid.core.Domain.id.PlayerId;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.TradeId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.party.Party;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Action;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Card;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Game;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.GameState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Player;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUp;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Summary;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.TeamInParty;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Trade;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.TradeStatus;
import com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.feed.ActionFeedItemVM;
import com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.feed.GameFeedItemViewModel;
import com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.feed.PowerUpFeedItemVM;
import com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.feed.SummaryFeedItemVM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class GameViewModel {
    private final Game mGame;
    private final Party mParty;

    public GameViewModel(Game game, Party party) {
        mParty = party;
        mGame = game;
    }

    public GameState getState() {
        return mGame.getStatus();
    }
    public String getProfilePicture() {
        return mGame.getDisplayPicture();
    }

    public String getUserName() {
        return mGame.getUserName();
    }

    /**
     * Returns null while the game has no card. The team is looked up in the party by the player's
     * team id.
     */
    public PlayerViewModel getFirstPick() {
        List<Card> cardList = mGame.getCards();
        if (cardList.size() < 1) {
            return null;
        }

        Card firstCard = cardList.get(0);
        Player firsPlayer = firstCard.getPlayer();
        TeamInParty team = mParty.getTeam(firsPlayer.getTeamId());
        return new PlayerViewModel(firsPlayer, team);
    }

    public PlayerViewModel getSecondPick() {
        List<Card> cardList = mGame.getCards();
        if (cardList.size() < 2) {
            return null;
        }
        Card card = cardList.get(1);
        Player pick = card.getPlayer();

        return new PlayerViewModel(pick, mParty.getTeam(pick.getTeamId()));
    }

    /**
     * True when the party's next user to pick is this game's user. getNextIdToPick must not return
     * null, since equals is called on it.
     */
    public boolean isTurnToPick() {
        return mParty.getNextIdToPick().equals(mGame.getUserId());
    }

    public int getDraftTicket() {
        return mGame.getTicketForDraft();
    }

    /**
     * Builds feed items from both cards' actions and summaries, tagged with card position 1 or 2,
     * plus the power ups aimed at this user. Returns null rather than an empty list when there are
     * fewer than two cards, and any cards past the second are ignored.
     */
    public List<GameFeedItemViewModel> getFeed() {
        List<GameFeedItemViewModel> feed = new ArrayList<GameFeedItemViewModel>();

        List<Card> cardList = mGame.getCards();
        if (cardList.size() < 2) {
            return null;
        }
        Card firstCard = cardList.get(0);

        for (Action action : firstCard.getActions()) {
            ActionFeedItemVM vm = new ActionFeedItemVM(action, 1, mParty);
            feed.add(vm);
        }
        for (Summary summary : firstCard.getSummaries()) {
            SummaryFeedItemVM vm = new SummaryFeedItemVM(summary, 1, mParty);
            feed.add(vm);
        }

        Card secondCard = cardList.get(1);

        for (Action action : secondCard.getActions()) {
            ActionFeedItemVM vm = new ActionFeedItemVM(action, 2, mParty);
            feed.add(vm);
        }
        for (Summary summary : secondCard.getSummaries()) {
            SummaryFeedItemVM vm = new SummaryFeedItemVM(summary, 2, mParty);
            feed.add(vm);
        }

        List<PowerUpViewModel> usedPowerups = getInfluencedPowerups();

        for (PowerUpViewModel model : usedPowerups) {
            // The last argument is false for a power up's start item and true for its end item.
            PowerUpFeedItemVM vm = new PowerUpFeedItemVM(model, model.getCardPosition(), mParty, false);
            feed.add(vm);
            if (model.getEndTime() != null) { // a finished power up also gets an end item
                PowerUpFeedItemVM vm2 = new PowerUpFeedItemVM(model, model.getCardPosition(), mParty, true);
                feed.add(vm2);
            }
        }

        // newest first, items without a date first of all
        Collections.sort(feed, new Comparator<GameFeedItemViewModel>() {
            @Override
            public int compare(GameFeedItemViewModel gameFeedItemViewModel, GameFeedItemViewModel t1) {

                DateTime date = gameFeedItemViewModel.getCreated();
                DateTime otherDate = t1.getCreated();

                // A missing date becomes Long.MAX_VALUE, the largest possible time, and larger
                // times sort earlier. That is what puts undated items first, and two undated items
                // compare equal.
                long timeStart = Long.MAX_VALUE;
                long timeEnd = Long.MAX_VALUE;
                if (date != null) {
                    timeStart = date.getMillis();
                }

                if (otherDate != null) {
                    timeEnd = otherDate.getMillis();
                }

                // Returning -1 for the later time orders the list descending. Items at 1000 ms and
                // 500 ms come out as 1000, then 500.
                if (timeStart > timeEnd) {
                    return -1;
                } else if (timeStart < timeEnd) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return feed;
    }

    public UserId getUserId() {
        return mGame.getUserId();
    }

    public Integer getScore() {
        return mGame.getScore();
    }

    /**
     * position is 1-based, so getCardVM(1) wraps the card at index 0. Position 0 or one past the
     * card count throws IndexOutOfBoundsException.
     */
    public CardViewModel getCardVM(int position) {
        return new CardViewModel(mGame.getCards().get(position - 1));
    }

    /**
     * Adds each card's player with the card's score, then each player named in a card summary with
     * that summary's points. A player can therefore appear more than once in the result.
     */
    public List<PlayerGameParticipationVM> getPlayersAndScores(MatchViewModel match)
    {
        List<PlayerGameParticipationVM> players = new ArrayList<>();
        List<CardViewModel> cards = new ArrayList<>();

        for (int i = 0; i < mGame.getCards().size(); i++) {
            CardViewModel vm = getCardVM(i + 1);
            cards.add(vm);

            players.add(new PlayerGameParticipationVM(vm.getPlayer(match), vm.getScore()));
        }

        for (CardViewModel card : cards) {
            List<Summary> summaries = card.getmCard().getSummaries();
            for (Summary summary : summaries) {
                Player player = match.getMatch().getPlayerWithId(summary.getPlayer());

                // Summary players the match cannot find are skipped instead of failing.
                if (player == null) {
                    continue;
                }

                PlayerViewModel vm = new PlayerViewModel(player, match.getMatch().getTeamForPlayerId(player.getPlayerId()));
                // intValue below requires the summary to carry a non-null points value.
                Integer score = summary.getPointsEarned();

                players.add(new PlayerGameParticipationVM(vm, score.intValue()));
            }
        }

        return players;
    }

    /**
     * Starts from Double, Freeze and GenericSpecial and removes each type this user has already
     * used, plus GenericSpecial when the rule below matches.
     */
    public List<PowerUpType> availablePowerUps() {
        List<PowerUpType> allAvailablePowerUps = new ArrayList<>(Arrays.asList(PowerUpType.Double, PowerUpType.Freeze, PowerUpType.GenericSpecial));

        List<PowerUpViewModel> powerUps = getUsedPowerups();
        for (PowerUpViewModel powerUpViewModel : powerUps) {

            if (powerUpViewModel.getPowerUpType().toString().contains("s")) { // types whose name contains "s" use up the generic special
                allAvailablePowerUps.remove(PowerUpType.GenericSpecial);
            }

            allAvailablePowerUps.remove(powerUpViewModel.getPowerUpType()); //can't use the same type of power up twice
        }

        return allAvailablePowerUps;
    }

    /**
     * Returns the first Extended trade received by this user, or null. Null trades and null ids
     * are skipped rather than failing.
     */
    public TradeViewModel getTradePending() {
        for (Trade trade : mParty.getTrades()) {
            if (trade == null || mGame == null || trade.getReceivingGame() == null || mGame.getUserId() == null) continue;
            if (trade.getReceivingGame().equals(mGame.getUserId()) && trade.getStatus() == TradeStatus.Extended) {
                return new TradeViewModel(trade);
            }
        }

        return null;
    }

    /**
     * Removing through the iterator edits the list returned by getTrades in place without a
     * ConcurrentModificationException. A trade is removed only if it is Extended, received by this
     * user and has the given id.
     */
    public void clearPendingTrade(TradeId id) {
        for (Iterator<Trade> it = mParty.getTrades().iterator(); it.hasNext(); ) {
            Trade trade = it.next();
            if (trade.getReceivingGame().equals(mGame.getUserId()) && trade.getStatus() == TradeStatus.Extended && trade.getObjectId().equals(id)) {
                it.remove();
            }
        }
    }

    /**
     * Simulates a trade between this user and gameToTradeId: the buyer loses the points and the
     * other side gains them. All scores are then sorted high to low, and the 1-based index of this
     * user's new score is returned. Example: with scores 50, 40 and 30, and me at 40 selling 15
     * points to the 50, the scores become 55, 35 and 30, giving position 1.
     */
    public int positionIfTradeExecuted(UserId gameToTradeId, int points, boolean iAmBuying) {
        List<Integer> scores = new ArrayList<>();

        Integer myNewScore = null;

        for (Game game : mParty.getGames()) {

            Integer tradingScore;

            if (game.getUserId().equals(mGame.getUserId())) {
                if (iAmBuying) {
                    tradingScore = game.getScore() - points;
                } else {
                    tradingScore = game.getScore() + points;
                }

                myNewScore = tradingScore;
            } else if (game.getUserId().equals(gameToTradeId)) {
                if (iAmBuying) {
                    tradingScore = game.getScore() + points;
                } else {
                    tradingScore = game.getScore() - points;
                }
            } else {
                tradingScore = game.getScore();
            }

            scores.add(tradingScore);
        }

        Collections.sort(scores);
        Collections.reverse(scores);

        // indexOf finds the first equal value, so a tie gives the better position. If no game
        // belongs to this user, myNewScore stays null and the result is 0.
        int index = scores.indexOf(myNewScore);
        index++; // positions are 1-based

        return index;
    }

    /**
     * Returns null for a null id and, as getFeed does, when fewer than two cards exist. Otherwise
     * it searches every card.
     */
    public PlayerViewModel getPlayer(PlayerId playerId) {
        if (playerId == null) {
            return null;
        }

        List<Card> cardList = mGame.getCards();
        if (cardList.size() < 2) {
            return null;
        }

        for (Card card : cardList) {
            Player player = card.getPlayer();
            if (playerId.equals(player.getPlayerId())) {
                return new PlayerViewModel(player, mParty.getTeam(player.getTeamId()));
            }
        }

        return null;
    }

    /**
     * Ranks this user among all the party's games by score, highest first, via the negated
     * compareTo. Collections.sort is stable, so tied games keep their order from getGamesInParty.
     * indexOf matches by user id through equals, and a result of 0 means myGame was not found.
     */
    public int getRankPosition() {
        final PartyViewModel party = new PartyViewModel(mParty);
        GameViewModel myGame = party.getMyGame();
        List<GameViewModel> games = party.getGamesInParty();

        Collections.sort(games, new Comparator<GameViewModel>() {
            @Override
            public int compare(GameViewModel g1, GameViewModel g2) {
                return g1.getScore().compareTo(g2.getScore()) * -1;
            }
        });

        int index = games.indexOf(myGame);

        return index + 1;
    }

    public TeamId getFavoriteTeam() {
       return mGame.getFavoriteTeam();
    }

    // games are equal when they belong to the same user
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GameViewModel that = (GameViewModel) o;

        if (mGame != null ? !mGame.getUserId().equals(that.mGame.getUserId()) : that.mGame != null) return false;

        return true;
    }

    /**
     * Hashes only the user id, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (mGame != null ? mGame.getUserId().hashCode() : 0);
        return result;
    }

    public String getSharingTextDraft() {
        return mGame.getHashDraft();
    }

    public String getSharingTextScreen() {
        return mGame.getHashScreen();
    }

    public String getSharingTextFinish() {
        return mGame.getHashFinish();
    }

    /**
     * Collects, from all of the party's power ups, the ones whose executing user equals this
     * game's user.
     */
    public List<PowerUpViewModel> getUsedPowerups() {
        final UserId USID = mGame.getUserId();

        List<PowerUpViewModel> usedPowerUps = new ArrayList<>();
        List<PowerUp> powerUps = mParty.getPowerups();

        for (PowerUp powerUp : powerUps) {
            if (USID.equals(powerUp.getUserExecuting())) {
                PowerUpViewModel vm = new PowerUpViewModel(powerUp);
                usedPowerUps.add(vm);
            }
        }
        return usedPowerUps;
    }

    /**
     * Only an earlier use of the same type makes a type unavailable here. The GenericSpecial rule
     * of availablePowerUps is not applied.
     */
    public boolean isPowerUpAvailable(PowerUpType powerUpType) {
        for (PowerUpViewModel vm : getUsedPowerups()) {
            if (vm.getPowerUpType() == powerUpType) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks card positions 1 to the card count and collects the power up that each card's player
     * has in the party, skipping players with none.
     */
    public List<PowerUpViewModel> getActivePowerUps() {
        PartyViewModel partyVM = new PartyViewModel(mParty);
        List<PowerUpViewModel> powerups = new ArrayList<>();
        for (int ii = 1; ii < mGame.getCards().size() + 1; ii++) {
            CardViewModel card = getCardVM(ii);

            PlayerViewModel player = card.getPlayer(partyVM.getMatch());

            PowerUpViewModel powerup = player.getPowerUp(partyVM);
            if (powerup != null) {
                powerups.add(powerup);
            }
        }

        return powerups;
    }

    private List<PowerUpViewModel> getInfluencedPowerups() { // power ups targeting this game's user
        List<PowerUpViewModel> usedPowerUps = new ArrayList<>();

        PartyViewModel party = new PartyViewModel(mParty);
        List<PowerUpViewModel> powerups = party.getPowerUpVMs();

        for (PowerUpViewModel powerUpViewModel : powerups) {
            // Compares the inner id values of the targeted user and this game's user, not the
            // UserId objects themselves.
            if (powerUpViewModel.getUserTargeted().getUserId().equals(mGame.getUserId().getUserId())) {
                usedPowerUps.add(powerUpViewModel);
            }
        }

        return usedPowerUps;
    }

    public MatchViewModel getMatchVM() {
        return new PartyViewModel(mParty).getMatch();
    }

    /**
     * Ids are returned in card order, so index 0 is the first pick.
     */
    public List<PlayerId> getCurrentPlayersIds() {
        List<PlayerId> playersIds = new ArrayList<>();
        for (Card card : mGame.getCards()) {
            playersIds.add(card.getPlayer().getPlayerId());
        }

        return playersIds;
    }

    public Game getGame() {
        return mGame;
    }
}
