/*
 * Lists the queued priority picks, one row per PriorityDraftPickSummaryVM. Each row shows the
 * jersey from the pick's signing, the footballer's short name and the pick's order in the queue. A
 * single view type and layout are used.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.ui.PlayerJersey;

import java.util.ArrayList;
import java.util.List;

public class PriorityDraftSummaryAdapter extends RecyclerView.Adapter<PriorityDraftSummaryAdapter.PriorityDraftPickSummaryViewHolder> {

    /**
     * Starts empty, so the list shows no rows until setFootballerPicks is called.
     */
    private List<PriorityDraftPickSummaryVM> items = new ArrayList<>();

    public PriorityDraftSummaryAdapter() {
    }

    @Override
    public PriorityDraftPickSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriorityDraftPickSummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_draft_pick_summary_player, parent, false));
    }

    @Override
    public void onBindViewHolder(PriorityDraftPickSummaryViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setFootballerPicks(List<PriorityDraftPickSummaryVM> items) {
        // Keeps the caller's list object and does not call notifyDataSetChanged, so refreshing the
        // list is left to the caller.
        this.items = items;
    }

    public class PriorityDraftPickSummaryViewHolder extends RecyclerView.ViewHolder {


        private PlayerJersey footballerJersey;
        private final TextView footballerOrder;
        private final TextView footballerName;

        public PriorityDraftPickSummaryViewHolder(View itemView) {
            super(itemView);

            // Child views are looked up once per holder and reused on every bind.
            footballerJersey = (PlayerJersey) itemView.findViewById(R.id.draft_pick_summary_footballer_jersey);
            footballerOrder = (TextView) itemView.findViewById(R.id.draft_pick_summary_footballer_order);
            footballerName = (TextView) itemView.findViewById(R.id.draft_pick_summary_footballer_name);
        }

        public void bindData(PriorityDraftPickSummaryVM pickSummary) {
            // The signing is null unless setFootballerSigning was called on the summary.
            footballerJersey.setJersey(pickSummary.getFootballerSigning());
            footballerName.setText(new FootballerVM(pickSummary.getFootballer()).getShortName());
            // The order is shown as stored; order 1 appears as "1".
            footballerOrder.setText(String.valueOf(pickSummary.getPriorityDraftQueuePickModel().getOrder()));
        }
    }
}
