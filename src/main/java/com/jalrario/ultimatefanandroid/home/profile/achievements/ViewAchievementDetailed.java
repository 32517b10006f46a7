/*
 * Layout that inflates its own internal view and shows the detailed entries of one
 * UserAchievementVM in a two-column grid. Header rows span both columns and the other rows take
 * one column each. setAchievements passes the owner id and the entry list to the adapter, then
 * refreshes every row.
 */
package com.jalrario.ultimatefanandroid.home.profile.achievements;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.jalrario.ultimatefanandroid.R;

public class ViewAchievementDetailed extends ConstraintLayout {
    private AchievementsDetailedAdapter achievementsAdapter;
    private RecyclerView achievemntsRv;

    public ViewAchievementDetailed(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_achievement_detailed_internal, this, true);
        achievemntsRv = findViewById(R.id.achievement_detail_rv);

        // Set the GridLayoutManager; items of view type 0 span the whole row
        final GridLayoutManager manager = new GridLayoutManager(context, 2);
        // The lookup reads achievementsAdapter, which is assigned below; it is only queried during
        // layout, after the adapter has been attached.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int adapterViewType = achievementsAdapter.getItemViewType(position);
                // For example, the types header, item, item, header, item lay out as a full-width
                // row, a row of two items, a full-width row, and one item in the left column.
                return adapterViewType == AchievementsDetailedAdapter.VIEW_TYPE_HEADER ? 2 : 1;
            }
        });
        achievemntsRv.setLayoutManager(manager);

        achievementsAdapter = new AchievementsDetailedAdapter();
        achievemntsRv.setAdapter(achievementsAdapter);
    }

    /**
     * vm must be non-null; notifyDataSetChanged rebinds every row because no finer change
     * information is kept.
     */
    public void setAchievements(UserAchievementVM vm){
        achievementsAdapter.setData(vm.getUserId(), vm.getDetailedAchievements());
        achievementsAdapter.notifyDataSetChanged();
    }
}
