/*
 * Builds the ordered list of draft picks for one match and saves that order as a priority queue.
 * The view feeds in the pick ids, the match and the match's footballers. Whenever both the match
 * and the footballers are known, the pick list is rebuilt and sent to the view. Drag reorders
 * arrive through onOrderChanged, and saving numbers the current list from 1 and sends it through
 * PartyRequests.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PriorityDraftOrderPresenter implements FootballersAdapter.OnOrderChangedListener {
    public void setView(PriorityDraftOrderView view) {
        this.view = view;
    }

    public interface PriorityDraftOrderView {
        void onFootballersChanged(List<DraftFootballerPickVM> items);

        void onPriorityQueueSaved();

        void showProgress(boolean show);

        void showErrorMessage(String message);

        boolean isFirstTimeOF(String key);

        void setIsFirstTimeOF(String key);
    }

    private List<DraftFootballerPickVM> footballers = new ArrayList<>();
    private PriorityDraftOrderView view;
    private Match match;
    /**
     * Must be set before the match and the footballers have both arrived, since the rebuild reads
     * its length.
     */
    private long[] footballerPicksIds;
    private List<Footballer> matchFootballers;

    public void setFootballerPicks(long[] footballerPicksIds) {
        this.footballerPicksIds = footballerPicksIds;
    }

    public void onFootballersModelChanged(List<Footballer> matchFootballers) {
        this.matchFootballers = matchFootballers;
        // Waits for the match as well; whichever of the two arrives last triggers the rebuild.
        if (match == null) return;
        notifyViewOnFootballersChange();
    }

    private void notifyViewOnFootballersChange() {
        footballers.clear();
        // Keeps the order of the pick ids and skips any id with no matching footballer; for ids
        // [7,3] and footballers 3, 7 and 9, the list becomes the picks for 7 then 3.
        for (int i = 0; i < footballerPicksIds.length; i++) {
            for (int j = 0; j < matchFootballers.size(); j++) {
                if (footballerPicksIds[i] == matchFootballers.get(j).getId()) {
                    DraftFootballerPickVM footballerPickVM = new DraftFootballerPickVM(matchFootballers.get(j));
                    footballerPickVM.setSigning(new FootballerVM(matchFootballers.get(j)).getFootballerSigning(match));
                    footballers.add(footballerPickVM);
                }
            }
        }
        view.onFootballersChanged(footballers);
    }

    public void onMatchModelChanged(Match match) {
        this.match = match;
        if (matchFootballers == null) return;
        notifyViewOnFootballersChange();
    }

    public void onSavePriorityDraftingClicked() {
        view.showProgress(true);
        List<PriorityDraftQueuePickModel> priorityQueue = new ArrayList<>();
        for (int i = 0; i < footballers.size(); i++) {
            // Priorities are 1-based in list order, so [A,B] becomes A with 1 and B with 2.
            priorityQueue.add(new PriorityDraftQueuePickModel(footballers.get(i).getFootballer().getId(), i + 1));
        }
        PriorityDraftQueueModel priorityDraftQueueModel = new PriorityDraftQueueModel(match.getMatchId(), priorityQueue);
        new PartyRequests().savePriorityDraftQueue(priorityDraftQueueModel, new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                view.showProgress(false);
                view.onPriorityQueueSaved();
                // After a successful save, the shared priority queue list is refreshed as well.
                FixturesNewRetriever.DEFAULT.updatePriorityQueuesList();

                // The analytics event is sent only while the view reports this key as first time,
                // and the key is marked at once so later saves skip it.
                if (view.isFirstTimeOF("pre_draft_com")) {
                    view.setIsFirstTimeOF("pre_draft_com");
                    Analytics.sendAdjustEvent("haz2gk");
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                view.showProgress(false);
                view.showErrorMessage(response.getMessage());
                Timber.d("priority que save response: " + response.getStatusCode() + ", " + response.getMessage());
            }
        });
    }

    @Override
    public void onOrderChanged(List<DraftFootballerPickVM> order) {
        // Keeps the adapter's list itself, so a save uses the dragged order, and a later rebuild
        // clears and refills that same list.
        this.footballers = order;
    }

    /**
     * Both getters need the match to be set first.
     */
    public long getMatchId() {
        return match.getMatchId();
    }

    public MatchState getMatchState() {
        return match.getStatus();
    }
}
