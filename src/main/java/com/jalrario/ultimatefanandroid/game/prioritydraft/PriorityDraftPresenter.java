/*
 * Keeps the state of one match's priority draft selection and pushes rebuilt home and away lists
 * to a view. matchChanged and footballersChanged each rebuild only when the other value has
 * already arrived, so the first rebuild waits for both. A rebuild splits each footballer's
 * signings by team id, marks entries whose footballer id is already picked, sorts by position rank
 * and inserts position headers. Clicks toggle picks up to PICKS_NUMBER, and filling the queue
 * calls onSelectionCompleted. setView has to come before any rebuild, since rebuilding calls the
 * view.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import android.content.Context;

import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;
import com.jalrario.ultimatefanandroid.core.SettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PriorityDraftPresenter {

    /**
     * Read once, when the class is initialized, so later changes to the setting are not seen here.
     */
    public static final long PICKS_NUMBER = SettingsProvider.getInstance().getPriorityDraftingPlayersCount();

    private Match match;

    private PriorityDraftPresenter.PriorityDraftView view;

    private List<Footballer> matchFootballers;

    private List<DraftFootballerPickVM> homeFootballers = new ArrayList<>();

    private List<DraftFootballerPickVM> awayFootballers = new ArrayList<>();

    /**
     * Picks in click order. getFootballerPicks returns this live list itself.
     */
    private List<DraftFootballerPickVM> pickedFootballers = new ArrayList<>();

    public interface PriorityDraftView {
        void onFootballersChanged(List<PriorityDraftFootballerVM> homeFootballers, List<PriorityDraftFootballerVM> awayFootballers);

        Context getViewContext();

        void onSelectionCompleted();
    }

    public void setView(PriorityDraftPresenter.PriorityDraftView view) {
        this.view = view;
    }

    public PriorityDraftPresenter.PriorityDraftView getView() {
        return view;
    }

    public void footballersChanged(List<Footballer> footballers) {
        matchFootballers = footballers;
        if (match != null) {
            notifyViewOnFootballersChange();
        }
    }

    public void notifyViewOnFootballersChange() {
        homeFootballers = new ArrayList<>();
        awayFootballers = new ArrayList<>();
        // A footballer signed to both teams gets one entry in each list. A footballer with several
        // home signings gets several home entries. Signings for neither team are dropped.
        for (int i = 0; i < matchFootballers.size(); i++) {
            if (matchFootballers.get(i).getSignings() != null) {
                for (int j = 0; j < matchFootballers.get(i).getSignings().size(); j++) {
                    if (matchFootballers.get(i).getSignings().get(j).getTeamId() == match.getHomeTeamId()) {
                        DraftFootballerPickVM footballerPickVM = new DraftFootballerPickVM(matchFootballers.get(i));
                        footballerPickVM.setSigning(matchFootballers.get(i).getSignings().get(j));
                        homeFootballers.add(footballerPickVM);
                    } else if (matchFootballers.get(i).getSignings().get(j).getTeamId() == match.getAwayTeamId()) {
                        DraftFootballerPickVM footballerPickVM = new DraftFootballerPickVM(matchFootballers.get(i));
                        footballerPickVM.setSigning(matchFootballers.get(i).getSignings().get(j));
                        awayFootballers.add(footballerPickVM);
                    }
                }
            }
        }

        // Selection is recomputed from ids on every rebuild because the pick VMs above are new
        // objects each time.
        markSelectedFootballers(homeFootballers);
        markSelectedFootballers(awayFootballers);

        Collections.sort(homeFootballers, positionComparator);
        Collections.sort(awayFootballers, positionComparator);

        List<PriorityDraftFootballerVM> homeData = createItemListWithPositionHeaders(homeFootballers);
        List<PriorityDraftFootballerVM> awayData = createItemListWithPositionHeaders(awayFootballers);

        view.onFootballersChanged(homeData, awayData);
    }

    /**
     * Expects the input sorted so that equal positions sit next to each other. For example,
     * positions G, D, D, M give header G, G, header D, D, D, header M, M. An item with a null
     * position gets no new header and stays under the previous one.
     */
    private List<PriorityDraftFootballerVM> createItemListWithPositionHeaders(List<DraftFootballerPickVM> startingFootballers) {
        List<PriorityDraftFootballerVM> data = new ArrayList<>();
        String currentPosition = null;
        for (int i = 0; i < startingFootballers.size(); i++) {
            if (currentPosition == null ||
                    (startingFootballers.get(i).getSigning() != null && startingFootballers.get(i).getSigning().getPosition() != null && !startingFootballers.get(i).getSigning().getPosition().equals(currentPosition))) {
                currentPosition = startingFootballers.get(i).getSigning().getPosition();
                data.add(new PriorityDraftFootballerVM(currentPosition));
            }
            data.add(new PriorityDraftFootballerVM(startingFootballers.get(i)));
        }
        return data;
    }

    private void markSelectedFootballers(List<DraftFootballerPickVM> footballers) {
        // The id set is built once per call, so marking costs picks plus footballers rather than
        // their product.
        Set<Long> footballerSelectedIds = new HashSet<>();
        for (int i = 0; i < pickedFootballers.size(); i++) {
            footballerSelectedIds.add(pickedFootballers.get(i).getFootballer().getId());
        }
        for (int i = 0; i < footballers.size(); i++) {
            footballers.get(i).setPriorityDraftSelected(footballerSelectedIds.contains(footballers.get(i).getFootballer().getId()));
        }
    }

    public void matchChanged(Match match) {
        this.match = match;
        if (matchFootballers != null) {
            notifyViewOnFootballersChange();
        }
    }

    public long getRemainingPriorityPicks() {
        // Example: with PICKS_NUMBER 5 and two picks, this returns 3.
        return PICKS_NUMBER - pickedFootballers.size();
    }

    public void onDraftFootballerClicked(DraftFootballerPickVM footballerPickVM) {
        // Clicking an already picked footballer removes the pick. That path returns without
        // checking for completion.
        for (int i = 0; i < pickedFootballers.size(); i++) {
            if (footballerPickVM.getFootballer().getId() == pickedFootballers.get(i).getFootballer().getId()) {
                pickedFootballers.remove(i);
                notifyViewOnFootballersChange();
                return;
            }
        }

        // players can't be added to draft if the queue is full
        if (getRemainingPriorityPicks() == 0) {
            return;
        }

        pickedFootballers.add(footballerPickVM);
        notifyViewOnFootballersChange();
        // Completion is reported only when an addition fills the queue. Removing a pick never
        // reports it.
        if (pickedFootballers.size() >= PICKS_NUMBER) {
            view.onSelectionCompleted();
        }
    }

    public int getHomeTeamSelectedCount() {
        // Requires matchChanged to have run; with a null match this throws NullPointerException.
        return getTeamSelectedPlayersCount(match.getHomeTeamId());
    }

    public int getAwayTeamSelectedCount() {
        return getTeamSelectedPlayersCount(match.getAwayTeamId());
    }

    private int getTeamSelectedPlayersCount(long teamId) {
        int count = 0;
        for (int i = 0; i < pickedFootballers.size(); i++) {
            // Picks without a signing are counted for neither team.
            if (pickedFootballers.get(i).getSigning() != null && pickedFootballers.get(i).getSigning().getTeamId() == teamId) {
                count++;
            }
        }
        return count;
    }

    public List<DraftFootballerPickVM> getFootballerPicks() {
        return pickedFootballers;
    }

    public long getOptaMatchId() {
        return match.getMatchId();
    }

    /**
     * Entries with a position rank come first, in ascending rank, so ranks 1 and 3 give a negative
     * result. Unranked entries come after them and compare equal among themselves.
     */
    private Comparator<DraftFootballerPickVM> positionComparator = new Comparator<DraftFootballerPickVM>() {
        @Override
        public int compare(DraftFootballerPickVM lhs, DraftFootballerPickVM rhs) {
            if ((lhs.getSigning() == null || Constans.PLAYERS_ORDER_BY_POSITION.get(lhs.getSigning().getPosition()) == null) &&
                    (rhs.getSigning() == null || Constans.PLAYERS_ORDER_BY_POSITION.get(rhs.getSigning().getPosition()) == null))
                return 0;
            if (lhs.getSigning() != null && Constans.PLAYERS_ORDER_BY_POSITION.get(lhs.getSigning().getPosition()) != null) {
                if (rhs.getSigning() != null && Constans.PLAYERS_ORDER_BY_POSITION.get(rhs.getSigning().getPosition()) != null) {
                    return Constans.PLAYERS_ORDER_BY_POSITION.get(lhs.getSigning().getPosition()).compareTo(Constans.PLAYERS_ORDER_BY_POSITION.get(rhs.getSigning().getPosition()));
                } else {
                    return -1;
                }
            } else {
                return 1;
            }
        }
    };
}
