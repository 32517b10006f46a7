/*
 * Supplies the rows and sticky section headers for the list of footballers to draft. setData flags
 * the one unpicked player with the lowest priority-draft order as the best available pick, then
 * sorts the list in place. In position mode that player leads, followed by the others grouped by
 * position; in averages mode the list is ordered by average points, highest first. getHeaderId
 * turns each row's group into a long, and getHeaderView turns that group into header text. Each
 * row is drawn by PlayerDraftPickRow.setPlayer.
 */
package com.jalrario.ultimatefanandroid.game.draft;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import timber.log.Timber;

public class PickPlayersAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Both are negative so they cannot clash with the position-based ids, which are positive
     * character codes.
     */
    private static final long HEADER_ID_PLAYERS = -1;
    private static final long HEADER_ID_BEST_AVAILABLE_PRIORITY_PICK = -2;

    private List<DraftFootballerPickVM> players = new ArrayList<>();

    /**
     * When true, all rows share one "players" header and are ordered by average points instead of
     * by position.
     */
    private boolean showPlayerAvgs;

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lobby_header_view, viewGroup, false);
        }
        String headerText = getHeaderId(i) == HEADER_ID_PLAYERS ? viewGroup.getContext().getString(R.string.players) :
                            getHeaderId(i) == HEADER_ID_BEST_AVAILABLE_PRIORITY_PICK ? convertView.getContext().getString(R.string.best_pick_from_pre_draft):
                                    players.get(i).getSigning() != null ? StringUtils.expandPlayerPositionAbbreviation(players.get(i).getSigning().getPosition(), viewGroup.getContext()) + "s" : "";

        ((TextView) convertView).setText(headerText);
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        return showPlayerAvgs ? HEADER_ID_PLAYERS : players.get(i).isBestAvailablePriorityPick() ? HEADER_ID_BEST_AVAILABLE_PRIORITY_PICK :
                players.get(i).getSigning() == null ? "O".charAt(0) : players.get(i).getSigning().getPosition().charAt(0);
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public DraftFootballerPickVM getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when it is given, so the row_draft_pick_player layout must have a
     * PlayerDraftPickRow as its root for both casts to succeed.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlayerDraftPickRow row;
        if (convertView == null) {
            row = (PlayerDraftPickRow) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_draft_pick_player, parent, false);
        } else {
            row = (PlayerDraftPickRow) convertView;
        }
        row.setPlayer(players.get(position), showPlayerAvgs);

        // The row click only logs; picking happens through the action icon's listener in
        // PlayerDraftPickRow, which posts the player to the EventBus.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.i("Click catch in the adapter");
            }
        });

        return row;
    }

    /**
     * The flag has to be set before sorting because positionComparator reads it. The list passed
     * in is sorted in place and then kept, so the caller's own list changes order. A null list
     * skips both steps and is stored as null.
     */
    public void setData(List<DraftFootballerPickVM> players) {
        if (players != null) {
            markBestAvailablePriorityPick(players);
            Collections.sort(players, showPlayerAvgs ? avgsPositionComparator : positionComparator);
        }
        this.players = players;
    }

    /**
     * Clears every flag, then keeps the unpicked player with a priority pick and the strictly
     * lowest order. For example, if A is picked with order 1, B has 4 and C has 2, only C is
     * flagged; on equal orders the earlier index wins.
     */
    private void markBestAvailablePriorityPick(List<DraftFootballerPickVM> players) {
        int currentMinimumIndex = -1;
        int currentMinimumOrder = Integer.MAX_VALUE;
        for (int i = 0; i < players.size(); i++) {
            players.get(i).setBestAvailablePriorityPick(false);
            if (!players.get(i).isPicked() && players.get(i).getPriorityDraftPick() != null && players.get(i).getPriorityDraftPick().getOrder() < currentMinimumOrder) {
                currentMinimumIndex = i;
                currentMinimumOrder = players.get(i).getPriorityDraftPick().getOrder();
            }
        }
        if (currentMinimumIndex != -1) {
            players.get(currentMinimumIndex).setBestAvailablePriorityPick(true);
        }
    }


    /**
     * Re-sorts the current list for the new mode without recomputing the best-pick flag or
     * notifying the list view.
     */
    public void setShowPlayerAvgs(boolean showPlayerAvgs) {
        this.showPlayerAvgs = showPlayerAvgs;
        if (players != null) {
            Collections.sort(players, showPlayerAvgs ? avgsPositionComparator : positionComparator);
        }
    }

    public boolean isShowPlayerAvgs() {
        return showPlayerAvgs;
    }

    /**
     * The flagged best pick sorts first. The rest are ranked by the value that
     * PLAYERS_ORDER_BY_POSITION gives their position, so rows of one position sit together under
     * one header.
     */
    private Comparator<DraftFootballerPickVM> positionComparator = new Comparator<DraftFootballerPickVM>() {
        @Override
        public int compare(DraftFootballerPickVM draftFootballerPickVM, DraftFootballerPickVM draftFootballerPickVM2) {

            if(draftFootballerPickVM.isBestAvailablePriorityPick() && !draftFootballerPickVM2.isBestAvailablePriorityPick()){
                return -1;
            }
            if(!draftFootballerPickVM.isBestAvailablePriorityPick() && draftFootballerPickVM2.isBestAvailablePriorityPick()){
                return 1;
            }


            // A row with no signing or an unmapped position sorts after any mapped row, and two
            // such rows compare as equal.
            if (draftFootballerPickVM.getSigning() == null || Constans.PLAYERS_ORDER_BY_POSITION.get(draftFootballerPickVM.getSigning().getPosition()) == null) {
                return (draftFootballerPickVM2.getSigning() == null || Constans.PLAYERS_ORDER_BY_POSITION.get(draftFootballerPickVM2.getSigning().getPosition()) == null) ? 0 : 1;
            }
            if (draftFootballerPickVM2.getSigning() == null || Constans.PLAYERS_ORDER_BY_POSITION.get(draftFootballerPickVM2.getSigning().getPosition()) == null) {
                return -1;
            }
            return Constans.PLAYERS_ORDER_BY_POSITION.get(draftFootballerPickVM.getSigning().getPosition()).compareTo(Constans.PLAYERS_ORDER_BY_POSITION.get(draftFootballerPickVM2.getSigning().getPosition()));
        }
    };

    /**
     * Multiplying by -1 reverses the Float order, so averages of 12.5, 8.0 and 3.2 sort in that
     * order, highest first.
     */
    private Comparator<DraftFootballerPickVM> avgsPositionComparator = new Comparator<DraftFootballerPickVM>() {
        @Override
        public int compare(DraftFootballerPickVM draftFootballerPickVM, DraftFootballerPickVM draftFootballerPickVM2) {
            return Float.valueOf(draftFootballerPickVM.getFootballer().getAveragePoints())
                    .compareTo(Float.valueOf(draftFootballerPickVM2.getFootballer().getAveragePoints())) * -1;
        }
    };
}
