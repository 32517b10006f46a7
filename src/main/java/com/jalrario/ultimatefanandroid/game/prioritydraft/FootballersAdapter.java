/*
 * Backs a drag-to-reorder RecyclerView list of draft picks, showing each row with its 1-based
 * order number. Lists are sorted when they arrive, by position rank or, once averages are shown,
 * by average points. After that the user reorders rows by dragging the icon: onItemMove moves the
 * item and hands the live list to the order listener. The holder's select and clear callbacks
 * highlight the dragged row and rebind all rows when the drag ends.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ItemTouchHelperAdapter;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;
import com.jalrario.ultimatefanandroid.game.draft.PlayerDraftPickRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FootballersAdapter extends RecyclerView.Adapter<FootballersAdapter.FootballerViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Sorts the caller's list in place and keeps that same list without notifying the adapter, so
     * refreshing is left to the caller and later drags reorder the caller's list too.
     */
    public void setFootballers(List<DraftFootballerPickVM> footballers) {
        Collections.sort(footballers, showPlayersAvgs ? avgsPositionComparator : positionComparator);
        this.items = footballers;
    }

    public interface OnOrderChangedListener {
        void onOrderChanged(List<DraftFootballerPickVM> order);
    }

    private List<DraftFootballerPickVM> items = new ArrayList<>();

    private final OnStartDragListener dragStartListener;
    private OnOrderChangedListener orderChangedListener;
    /**
     * Set only by showPlayersAvgs and never cleared here; it chooses the sort order and is passed
     * to each row so averages are displayed.
     */
    private boolean showPlayersAvgs;

    public FootballersAdapter(OnStartDragListener dragStartListener) {
        this.dragStartListener = dragStartListener;
    }

    @Override
    public FootballerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FootballerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_predraft_footballer_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final FootballerViewHolder holder, int position) {
        holder.bindData(items.get(position), position);
    }

    /**
     * Puts best-available picks first, then orders by the rank PLAYERS_ORDER_BY_POSITION gives the
     * signing's position. A pick with a rank comes before one without, and two unranked picks
     * compare equal; for ranks 2 and 1 the result is positive, so the rank 1 pick goes first.
     */
    private Comparator<DraftFootballerPickVM> positionComparator = new Comparator<DraftFootballerPickVM>() {
        @Override
        public int compare(DraftFootballerPickVM lhs, DraftFootballerPickVM rhs) {
            if (lhs.isBestAvailablePriorityPick() && !rhs.isBestAvailablePriorityPick()) {
                return -1;
            }
            if (!lhs.isBestAvailablePriorityPick() && rhs.isBestAvailablePriorityPick()) {
                return 1;
            }
            if (lhs.getSigning() != null && Constans.PLAYERS_ORDER_BY_POSITION.get(lhs.getSigning().getPosition()) != null) {
                if (rhs.getSigning() != null && Constans.PLAYERS_ORDER_BY_POSITION.get(rhs.getSigning().getPosition()) != null) {
                    return Constans.PLAYERS_ORDER_BY_POSITION.get(lhs.getSigning().getPosition())
                            .compareTo(Constans.PLAYERS_ORDER_BY_POSITION.get(rhs.getSigning().getPosition()));
                }
                return -1;
            }
            // Reached only when lhs has no rank, so it goes after a ranked rhs and ties with an
            // unranked one.
            boolean rhsRanked = rhs.getSigning() != null && Constans.PLAYERS_ORDER_BY_POSITION.get(rhs.getSigning().getPosition()) != null;
            return rhsRanked ? 1 : 0;
        }
    };

    /**
     * Descending by average points: 7.5 against 4.0 compares to 1, which is negated to -1, so the
     * 7.5 player goes first.
     */
    private Comparator<DraftFootballerPickVM> avgsPositionComparator = new Comparator<DraftFootballerPickVM>() {
        @Override
        public int compare(DraftFootballerPickVM lhs, DraftFootballerPickVM rhs) {
            return Float.valueOf(lhs.getFootballer().getAveragePoints())
                    .compareTo(Float.valueOf(rhs.getFootballer().getAveragePoints())) * -1;
        }
    };

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves by adjacent swaps so the items in between shift one place; moving 0 to 3 in
        // [A,B,C,D] gives [B,C,D,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);

        // Passes the adapter's own list, not a copy, so the listener also sees every later
        // reorder.
        if (orderChangedListener != null) {
            orderChangedListener.onOrderChanged(items);
        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public class FootballerViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        private PlayerDraftPickRow playerDraftPickRow;
        private final TextView orderNumber;
        private final View dragIcon;
        private final View root;
        private final Drawable highlightDrawable;

        public FootballerViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            orderNumber = (TextView) root.findViewById(R.id.row_priority_order_order);
            playerDraftPickRow = (PlayerDraftPickRow) itemView.findViewById(R.id.row_priority_order_player);
            dragIcon = playerDraftPickRow.findViewById(R.id.row_draft_pick_player_icon);


            // A press on the drag icon starts the drag through the listener; returning false
            // leaves the event unconsumed.
            dragIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        dragStartListener.onStartDrag(FootballerViewHolder.this);
                    }
                    return false;
                }
            });

            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });

            // From Lollipop on, the highlight is the theme's colorControlHighlight drawable, read
            // from a TypedArray that is recycled right away; older versions use the white_alpha_15
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final int[] attrs = {android.R.attr.colorControlHighlight};
                final TypedArray a = itemView.getContext().obtainStyledAttributes(attrs);
                highlightDrawable = a.getDrawable(0);
                a.recycle();
            } else {
                highlightDrawable = new ColorDrawable(ContextCompat.getColor(root.getContext(), R.color.white_alpha_15));
            }
        }


        public void bindData(DraftFootballerPickVM draftFootballerPickVM, int position) {
            // Order numbers are 1-based: position 0 shows 1.
            orderNumber.setText(String.valueOf(position + 1));
            playerDraftPickRow.setPriorityDraftPlayer(draftFootballerPickVM, false, true, showPlayersAvgs);
        }

        @Override
        public void onItemSelected() {
            // While dragged, the row shifts 4dp to the right and takes the highlight background.
            root.setTranslationX(PxConvertion.convertDpToPixel(4, playerDraftPickRow.getContext()));
            ViewCompat.setBackground(root, highlightDrawable);
        }

        @Override
        public void onItemClear() {
            root.setTranslationX(0);
            ViewCompat.setBackground(root, null);
            // Rebinds every row so the order numbers match the positions after the drag.
            notifyDataSetChanged();
        }

    }

    public void setOrderChangedListener(OnOrderChangedListener orderChangedListener) {
        this.orderChangedListener = orderChangedListener;
    }

    /**
     * Resorts the current list by average points and refreshes all rows; the flag also makes later
     * setFootballers calls sort the same way.
     */
    public void showPlayersAvgs() {
        showPlayersAvgs = true;
        Collections.sort(items, avgsPositionComparator);
        notifyDataSetChanged();
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }
}
