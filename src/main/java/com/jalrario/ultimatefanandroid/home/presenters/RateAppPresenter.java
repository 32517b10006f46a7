/*
 * Counts the games a user plays and asks the view to show a rate-app popup every N games, until
 * the provider reports that feedback was given. The played ids come from the provider's set at
 * construction. On each game the id is added to that set in memory and also recorded through the
 * provider.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import java.util.Set;

public class RateAppPresenter {
    final private RateAppPresenterViewHolder view;
    final private int rateAppPopupEveryNumberOfGames;
    final private Set<String> playedGamesIds;
    final private GamesPlayedProvider gamesPlayedProvider;
    final private UserId userId;


    public RateAppPresenter(GamesPlayedProvider gamesPlayedProvider, RateAppPresenterViewHolder view, int rateAppPopupEveryNumberOfGames,
                            UserId userId) {
        this.rateAppPopupEveryNumberOfGames = rateAppPopupEveryNumberOfGames;
        this.gamesPlayedProvider = gamesPlayedProvider;
        this.view = view;
        this.userId = userId;
        this.playedGamesIds = this.gamesPlayedProvider.getGamesPlayedIdList(userId);
    }

    public void gamePlayed(String partyId) {
        if(!gamesPlayedProvider.isUserFeedbackGiven(userId)) {
            playedGamesIds.add(partyId);
            gamesPlayedProvider.addGamePlayedRecord(userId, partyId);
            int userRateCanceledGamesNumber = gamesPlayedProvider.getGamesNumberUserRefusedFeedback(userId);
            if(userRateCanceledGamesNumber>0) {
                // After a refusal the count restarts past the refused number. With N = 5 and 3
                // refused, the popup shows at 8, 13 and 18 games. The > 0 test skips 3 itself,
                // where 0 % 5 would otherwise match.
                if(playedGamesIds.size() - userRateCanceledGamesNumber > 0 && (playedGamesIds.size() - userRateCanceledGamesNumber) % rateAppPopupEveryNumberOfGames == 0) {
                    view.showRateAppPopup();
                }
            } else {
                // N must be nonzero, because % by 0 throws ArithmeticException. A repeated partyId
                // leaves the set size unchanged.
                if (playedGamesIds.size() % rateAppPopupEveryNumberOfGames == 0) {
                    view.showRateAppPopup();
                }
            }
        }

    }





    public interface GamesPlayedProvider {
        boolean isUserFeedbackGiven(UserId userId);
        Set<String> getGamesPlayedIdList(UserId userId);
        void addGamePlayedRecord(UserId userId, String partyId);
        int getGamesNumberUserRefusedFeedback(UserId userId);
        void setUserRatingGiven(UserId userId);
    }

    public interface RateAppPresenterViewHolder {
        void showRateAppPopup();
    }
}
