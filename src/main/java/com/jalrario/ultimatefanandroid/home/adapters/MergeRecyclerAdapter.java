/*
 * Maps each merged row position to a piece and a position inside it by adding up the live row
 * counts of the pieces before it. Nothing about positions is cached, so each lookup walks the
 * piece list again. View types go through a registry that getItemViewType fills on demand and
 * onCreateViewHolder reads back, so a type must be handed out before a holder can be created for
 * it. Change notices from child adapters are moved into merged positions by adding the child's
 * current offset.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several pieces one after another in a single RecyclerView: single views (one row each)
 * and whole adapters (all of their rows), in the order they were added. Changes notified by an
 * added adapter are passed on at the matching positions.
 */
public class MergeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The order of this list is the row order; a piece's rows start after every row of the pieces
     * before it.
     */
    private final List<Piece> pieces = new ArrayList<>();
    /** Merged view type → the piece that owns it and that piece's own view type. */
    private final SparseArray<int[]> viewTypes = new SparseArray<>();

    public MergeRecyclerAdapter() {
    }

    public MergeRecyclerAdapter(Context context) {
        this();
    }

    /**
     * Adds a single view as one row. The view must not be attached to a parent.
     */
    public void addView(View view) {
        pieces.add(new Piece(view, null));
    }

    public void addAdapter(RecyclerView.Adapter adapter) {
        final Piece piece = new Piece(null, adapter);
        pieces.add(piece);
        //noinspection unchecked
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // The offset is worked out when the notice arrives, from the current counts. With
                // a view, a 3-row adapter A and then adapter B, a change at B's position 2 becomes
                // merged position 1 + 3 + 2 = 6.
                notifyItemRangeChanged(getOffset(piece) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(getOffset(piece) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(getOffset(piece) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int offset = getOffset(piece);
                for (int i = 0; i < itemCount; i++) {
                    // A moved range is passed on as one single-row move per row, each shifted by
                    // the same offset.
                    notifyItemMoved(offset + fromPosition + i, offset + toPosition + i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Piece piece : pieces) {
            count += piece.getCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int pieceIndex = findPiece(position);
        Piece piece = pieces.get(pieceIndex);
        // Every view piece reports local type 0, so each view piece gets one merged type of its
        // own.
        int localType = piece.isView() ? 0 : piece.adapter.getItemViewType(position - getOffset(piece));
        // Reuses the merged type already given to this pair of piece index and local type.
        for (int i = 0; i < viewTypes.size(); i++) {
            int[] entry = viewTypes.valueAt(i);
            if (entry[0] == pieceIndex && entry[1] == localType) {
                return viewTypes.keyAt(i);
            }
        }
        // Types are only added here, as 0, 1, 2 and so on, so the registry size is always the next
        // unused key.
        int mergedType = viewTypes.size();
        viewTypes.put(mergedType, new int[]{pieceIndex, localType});
        return mergedType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The entry exists only if getItemViewType returned this type earlier.
        int[] entry = viewTypes.get(viewType);
        Piece piece = pieces.get(entry[0]);
        if (piece.isView()) {
            // A single view can only sit in one row; a holder created again gets it back.
            if (piece.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) piece.view.getParent()).removeView(piece.view);
            }
            // The holder wraps the same view object as before, not a copy.
            return new ViewRowHolder(piece.view);
        }
        return piece.adapter.onCreateViewHolder(parent, entry[1]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Piece piece = pieces.get(findPiece(position));
        // View rows show their fixed view and need no binding.
        if (!piece.isView()) {
            //noinspection unchecked
            piece.adapter.onBindViewHolder(holder, position - getOffset(piece));
        }
    }

    /**
     * Finds the piece for a merged position. With counts 1 and 3, position 2 fails 2 < 1, then
     * passes 2 < 4 and returns index 1; its local position is 2 - 1 = 1.
     */
    private int findPiece(int position) {
        int start = 0;
        for (int i = 0; i < pieces.size(); i++) {
            int count = pieces.get(i).getCount();
            if (position < start + count) {
                return i;
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    /**
     * Returns the total row count of the pieces before the target, or the full total if the target
     * is not in the list.
     */
    private int getOffset(Piece target) {
        int offset = 0;
        for (Piece piece : pieces) {
            if (piece == target) {
                break;
            }
            offset += piece.getCount();
        }
        return offset;
    }

    private static class Piece {
        final View view;
        final RecyclerView.Adapter adapter;

        Piece(View view, RecyclerView.Adapter adapter) {
            this.view = view;
            this.adapter = adapter;
        }

        boolean isView() {
            return view != null;
        }

        int getCount() {
            // An adapter's count is read live on each call, so changes in a child show up without
            // any copying.
            return isView() ? 1 : adapter.getItemCount();
        }
    }

    private static class ViewRowHolder extends RecyclerView.ViewHolder {
        ViewRowHolder(View itemView) {
            super(itemView);
        }
    }
}
