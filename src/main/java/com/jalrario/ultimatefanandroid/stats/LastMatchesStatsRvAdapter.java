/*
 * RecyclerView adapter for the last-matches page. Each row inflates row_last_matches_stats and
 * hands its LastMatchStatsVM to RowLastMatchStatsView for drawing.
 */
package com.jalrario.ultimatefanandroid.stats;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;

import java.util.ArrayList;
import java.util.List;

class LastMatchesStatsRvAdapter extends RecyclerView.Adapter<LastMatchesStatsRvAdapter.LastMatchesStatsViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before the first dataChange.
     */
    private List<LastMatchStatsVM> items = new ArrayList<>();

    @Override
    public LastMatchesStatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LastMatchesStatsViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_last_matches_stats, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(LastMatchesStatsViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, and does not notify observers itself.
     * FootballerStatsVpAdapter calls notifyDataSetChanged right after this.
     */
    public void dataChange(List<LastMatchStatsVM> items) {
        this.items = items;
    }

    public static class LastMatchesStatsViewHolder extends RecyclerView.ViewHolder {

        private final RowLastMatchStatsView root;

        public LastMatchesStatsViewHolder(View itemView) {
            super(itemView);
            // The cast needs row_last_matches_stats to have a RowLastMatchStatsView as its root.
            // Otherwise construction throws ClassCastException.
            root = (RowLastMatchStatsView) itemView;
        }

        public void bindData(LastMatchStatsVM item) {
            root.setLastMatchData(item);
        }
    }
}
