/*
 * Lists scoring actions with their point values, grouped under a positive-points and a
 * negative-points subheader. setData flattens the ActionScoring list into PointScoringItem
 * entries, each either an action row or a header holding a string resource. getItemViewType
 * returns 0 for action rows and 1 for headers, which selects the layout and holder class in
 * onCreateViewHolder and the cast in onBindViewHolder.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.ActionScoring;

import java.util.ArrayList;
import java.util.List;

public class PointScoringAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mixed rows: an item with a non-null actionScoring is an action row, otherwise it is a
     * header.
     */
    private List<PointScoringItem> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case 0:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_point_scoring, parent, false);
                viewHolder = new ViewHolder(v);
                break;
            case 1:
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_point_scoring_subheader, parent, false);
                viewHolder = new SubHeaderViewHolder(v1);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches the view type chosen in getItemViewType, which uses the same null test.
        if(items.get(position).getActionScoring() != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            ActionScoring action = items.get(position).getActionScoring();
            viewHolder.rowPointScoringAction.setText(DynamicLocalisationHelper.DEFAULT.getActionName(action.getActionName()));
            viewHolder.rowPointScoringScore.setText(action.getPoints()+"");
            // Only points above zero get the positive colour; zero points show in the negative
            // colour.
            int color = action.getPoints() > 0? R.color.positive_points: R.color.negative_points;
            viewHolder.rowPointScoringScore.setTextColor(viewHolder.rowPointScoringScore.getResources().getColor(color));
        }else{
            SubHeaderViewHolder viewHolder = (SubHeaderViewHolder) holder;
            // A string resource id, so setText(int) resolves it to localized text.
            int text = items.get(position).getHeaderText();
            viewHolder.subHeaderText.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rowPointScoringAction;
        public TextView rowPointScoringScore;

        public ViewHolder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }

        private void assignViews(View v) {
            rowPointScoringAction = (TextView) v.findViewById(R.id.row_point_scoring_action);
            rowPointScoringScore = (TextView) v.findViewById(R.id.row_point_scoring_score);
        }

    }

    public class SubHeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView subHeaderText;
        public SubHeaderViewHolder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }

        private void assignViews(View v) {
            subHeaderText = (TextView) v.findViewById(R.id.row_point_scoring_subheader_text);
        }
    }

    /**
     * Each header is inserted once, just before the first action with that sign, and the input
     * order is kept. Example: points 5, 2, -1, 0 give positive header, 5, 2, negative header, -1,
     * 0, and zero never triggers a header. An unsorted list such as 3, -1, 4 places 4 after the
     * negative header.
     */
    public void setData(List<ActionScoring> list) {
        // Rebuilds the rows from scratch; the adapter is not notified here.
        items.clear();
        boolean addedPositiveHeader = false;
        boolean addedNegativeHeader = false;

        for (ActionScoring actionScoring:list){
            if (!addedPositiveHeader && actionScoring.getPoints() > 0){
                PointScoringItem psi = new PointScoringItem();
                psi.setHeaderText(R.string.positive_points);
                items.add(psi);
                addedPositiveHeader = true;
            }
            if (!addedNegativeHeader && actionScoring.getPoints() < 0){
                PointScoringItem psi = new PointScoringItem();
                psi.setHeaderText(R.string.negative_points);
                items.add(psi);
                addedNegativeHeader = true;
            }

            PointScoringItem psi = new PointScoringItem();
            psi.setActionScoring(actionScoring);
            items.add(psi);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(items.get(position).getActionScoring() != null)
            return 0;
        else
            return 1;
    }

    private class PointScoringItem{
        /**
         * Left null for header items, which is what marks them as headers.
         */
        private ActionScoring actionScoring;
        /**
         * Left 0 for action items.
         */
        private int headerText;

        public ActionScoring getActionScoring() {
            return actionScoring;
        }

        public void setActionScoring(ActionScoring actionScoring) {
            this.actionScoring = actionScoring;
        }

        public int getHeaderText() {
            return headerText;
        }

        public void setHeaderText(int headerText) {
            this.headerText = headerText;
        }
    }
}
