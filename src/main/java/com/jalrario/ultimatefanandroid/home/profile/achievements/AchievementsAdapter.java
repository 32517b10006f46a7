/*
 * Supplies a RecyclerView with achievement tiles, one per view model in the current list. Each
 * holder keeps the model it last bound. Tapping an unlocked tile posts an event on the default bus
 * that opens the detailed screen for that achievement. setData replaces the list without notifying
 * the RecyclerView, so callers must trigger the refresh themselves.
 */
package com.jalrario.ultimatefanandroid.home.profile.achievements;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.events.OpenAchievementDetailedScreenEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AchievementsAdapter extends RecyclerView.Adapter<AchievementsAdapter.AchievementViewHolder> {

    private List<UserAchievementVM> items = new ArrayList<>();

    public static class AchievementViewHolder extends RecyclerView.ViewHolder{

        private RowAchievementTile row;
        private UserAchievementVM viewModel;

        public AchievementViewHolder(View itemView) {
            super(itemView);
            // The cast assumes the root of the row_achievement_tile layout is a
            // RowAchievementTile.
            row = (RowAchievementTile) itemView;
            row.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Taps are ignored on locked achievements and on holders that have not been
                    // bound yet.
                    if(viewModel != null && !viewModel.isLocked()) {
                        EventBus.getDefault().post(new OpenAchievementDetailedScreenEvent(viewModel));
                    }
                }
            });
        }

        public void bindData(UserAchievementVM item){
            viewModel = item;
            row.setData(item);
        }
    }

    public AchievementsAdapter(){

    }

    @Override
    public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AchievementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_achievement_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(AchievementViewHolder holder, int position) {
        UserAchievementVM item = items.get(position);
        holder.bindData(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<UserAchievementVM> achievements) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // up at the next bind.
        items = achievements;
    }
}
