/*
 * RecyclerView adapter that binds each FootballerStatsVM to a RowDataScoutStatsView row.
 */
package com.jalrario.ultimatefanandroid.stats;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler view adapter for footballers stats
 */

class FootballerStatsRvAdapter extends RecyclerView.Adapter<FootballerStatsRvAdapter.PlayerStatsRowViewHolder> {

    private List<FootballerStatsVM> items = new ArrayList<>();

    @Override
    public PlayerStatsRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of row_footballer_stats must be a RowDataScoutStatsView, because the holder
        // casts it.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footballer_stats, parent, false);
        return new PlayerStatsRowViewHolder(root);
    }

    @Override
    public void onBindViewHolder(PlayerStatsRowViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void dataChange(List<FootballerStatsVM> items) {
        // The list is stored without a copy or a notify call, so callers must notify the adapter
        // themselves.
        this.items = items;
    }

    public static class PlayerStatsRowViewHolder extends RecyclerView.ViewHolder {
        private RowDataScoutStatsView root;

        public PlayerStatsRowViewHolder(View itemView) {
            super(itemView);
            root = (RowDataScoutStatsView) itemView;
        }

        public void bindData(FootballerStatsVM fsvm) {
            // All binding is left to the row view's setData.
            root.setData(fsvm);
        }
    }
}
