/*
 * Feeds a RecyclerView with one team's priority-draft rows, where an entry with a non-null header
 * position abbreviation becomes a header row and any other entry becomes a footballer row. It has
 * two modes. By default it shows the caller's list, which already contains position headers, after
 * sorting it by position. After showPlayersAvgs() it builds a second list with one header followed
 * by every footballer, sorted by average points. The item count, the view type and the binding all
 * read whichever list the showPlayersAvgs flag selects, so these three methods must keep choosing
 * the same list.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.game.draft.PlayerDraftPickRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class PriorityDraftPickAdapter extends RecyclerView.Adapter<PriorityDraftPickAdapter.PriorityDraftViewHolder> {

    private static final int VIEW_TYPE_FOOTBALLER = 0;

    private static final int VIEW_TYPE_POS_HEADER = 1;

    /**
     * Default-mode list, including header entries. setData replaces it with the caller's own list
     * object, which it has sorted in place.
     */
    private List<PriorityDraftFootballerVM> footballers = new ArrayList<>();

    /**
     * Averages-mode list built by createAvgsFootballersListWithHeader; it stays null until that
     * method first runs.
     */
    private List<PriorityDraftFootballerVM> footballersAvgs;

    /**
     * Once set to true, nothing in this adapter sets it back to false.
     */
    private boolean showPlayersAvgs;

    @Override
    public PriorityDraftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header layout's root view is cast straight to TextView by
        // PriorityDraftHeaderViewHolder, and the player layout's root view is cast to
        // PlayerDraftPickRow.
        return viewType == VIEW_TYPE_POS_HEADER ? new PriorityDraftHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lobby_header_view, parent, false)) :
                new PriorityDraftPlayerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_draft_pick_player, parent, false));
    }

    @Override
    public void onBindViewHolder(PriorityDraftViewHolder holder, int position) {
        if (showPlayersAvgs) {
            holder.bindData(footballersAvgs.get(position));
        } else {
            holder.bindData(footballers.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (showPlayersAvgs) {
            return footballersAvgs.size();
        } else {
            return footballers.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (showPlayersAvgs) {
            return footballersAvgs.get(position).getHeaderFootballerPositionAbbrevation() != null ? VIEW_TYPE_POS_HEADER : VIEW_TYPE_FOOTBALLER;
        } else {
            return footballers.get(position).getHeaderFootballerPositionAbbrevation() != null ? VIEW_TYPE_POS_HEADER : VIEW_TYPE_FOOTBALLER;
        }
    }

    public void setData(List<PriorityDraftFootballerVM> footballers) {
        // The comparator matches the current mode. The sort mutates the list the caller passed in.
        Collections.sort(footballers, showPlayersAvgs ? avgsPositionComparator : positionComparator);
        this.footballers = footballers;

        // In averages mode the derived list has to be rebuilt, or the adapter keeps showing the
        // old averages list.
        if (showPlayersAvgs) {
            createAvgsFootballersListWithHeader();
        }
    }

    public void showPlayersAvgs() {
        // The flag is set before the rebuild so that bindings made after notifyDataSetChanged pick
        // up averages mode.
        showPlayersAvgs = true;

        // Under avgsPositionComparator, header entries (no pick VM) sort to the front and
        // footballers follow, highest average first. The headers are then dropped by the filter
        // below.
        Collections.sort(footballers, avgsPositionComparator);
        createAvgsFootballersListWithHeader();

        notifyDataSetChanged();
    }


    private void createAvgsFootballersListWithHeader() {
        footballersAvgs = new ArrayList<>();

        // Its empty abbreviation is still non-null, so getItemViewType treats this entry as a
        // header. In averages mode the header holder ignores the value and shows the "players"
        // string.
        footballersAvgs.add(new PriorityDraftFootballerVM(""));

        for (PriorityDraftFootballerVM footballer : footballers) {
            // Filters out the per-position headers, which leaves the single header added above at
            // index 0.
            if (footballer.getHeaderFootballerPositionAbbrevation() == null) {
                footballersAvgs.add(footballer);
            }
        }
    }

    public abstract class PriorityDraftViewHolder extends RecyclerView.ViewHolder {

        public PriorityDraftViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(PriorityDraftFootballerVM footballer);
    }

    public class PriorityDraftHeaderViewHolder extends PriorityDraftViewHolder {

        private TextView headerTv;

        public PriorityDraftHeaderViewHolder(View itemView) {
            super(itemView);
            headerTv = (TextView) itemView;
        }

        @Override
        public void bindData(PriorityDraftFootballerVM footballer) {
            // In default mode the abbreviation is expanded into a full position name. In averages
            // mode every header shows the same label.
            if (!showPlayersAvgs) {
                headerTv.setText(StringUtils.expandPlayerPositionAbbreviation(footballer.getHeaderFootballerPositionAbbrevation(), headerTv.getContext()));
            }
            else {
                headerTv.setText(headerTv.getResources().getString(R.string.players));
            }
        }
    }

    public class PriorityDraftPlayerViewHolder extends PriorityDraftViewHolder {

        private PlayerDraftPickRow row;

        public PriorityDraftPlayerViewHolder(View itemView) {
            super(itemView);
            row = (PlayerDraftPickRow) itemView;
        }

        @Override
        public void bindData(PriorityDraftFootballerVM footballer) {
            // The last argument tells the row whether to render in averages mode.
            row.setPriorityDraftPlayer(footballer.getFootballerPickVM(), true, false, showPlayersAvgs);
        }
    }

    /**
     * Best-available priority picks come first. Next, entries are ordered by their
     * PLAYERS_ORDER_BY_POSITION rank, and entries with a rank come before those without one. If
     * either entry lacks a pick VM (a header), the pair compares equal.
     */
    private Comparator<PriorityDraftFootballerVM> positionComparator = new Comparator<PriorityDraftFootballerVM>() {
        @Override
        public int compare(PriorityDraftFootballerVM lhs, PriorityDraftFootballerVM rhs) {
            if (lhs.getFootballerPickVM() != null && rhs.getFootballerPickVM() != null) {
                if (lhs.getFootballerPickVM().isBestAvailablePriorityPick() && !rhs.getFootballerPickVM().isBestAvailablePriorityPick()) {
                    return -1;
                }
                else if (!lhs.getFootballerPickVM().isBestAvailablePriorityPick() && rhs.getFootballerPickVM().isBestAvailablePriorityPick()) {
                    return 1;
                }
                else {
                    if (lhs.getFootballerPickVM().getSigning() != null && Constans.PLAYERS_ORDER_BY_POSITION.get(lhs.getFootballerPickVM().getSigning().getPosition()) != null) {
                        if (rhs.getFootballerPickVM().getSigning() != null && Constans.PLAYERS_ORDER_BY_POSITION.get(rhs.getFootballerPickVM().getSigning().getPosition()) != null) {
                            return Constans.PLAYERS_ORDER_BY_POSITION.get(lhs.getFootballerPickVM().getSigning().getPosition()).compareTo(Constans.PLAYERS_ORDER_BY_POSITION.get(rhs.getFootballerPickVM().getSigning().getPosition()));
                        } else {
                            return -1;
                        }
                    } else {
                        return rhs.getFootballerPickVM().getSigning() != null && Constans.PLAYERS_ORDER_BY_POSITION.get(rhs.getFootballerPickVM().getSigning().getPosition()) != null ? 1 : 0;
                    }
                }
            }
            return 0;
        }
    };

    /**
     * Highest average points first, because the natural Float order is negated. Entries without a
     * pick VM come before those with one and compare equal to each other.
     */
    private Comparator<PriorityDraftFootballerVM> avgsPositionComparator = new Comparator<PriorityDraftFootballerVM>() {
        @Override
        public int compare(PriorityDraftFootballerVM lhs, PriorityDraftFootballerVM rhs) {
            if (lhs.getFootballerPickVM() != null && rhs.getFootballerPickVM() != null) {
                // Example: averages 5.2 and 3.1 give compareTo = 1, and multiplying by -1 gives
                // -1, so the 5.2 player is placed first.
                return Float.valueOf(lhs.getFootballerPickVM().getFootballer().getAveragePoints()).compareTo(Float.valueOf(rhs.getFootballerPickVM().getFootballer().getAveragePoints())) * -1;
            }
            if (lhs.getFootballerPickVM() == null && rhs.getFootballerPickVM() == null) {
                return 0;
            }
            return lhs.getFootballerPickVM() == null ? -1 : 1;
        }
    };
}
