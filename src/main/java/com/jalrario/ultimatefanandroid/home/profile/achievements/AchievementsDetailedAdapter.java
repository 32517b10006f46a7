/*
 * Shows detailed achievements grouped by category, with a header row before each group. setData
 * sorts the given list in place by category id. It then builds one flat list in which header
 * entries carry only a header title and regular entries wrap an achievement together with the user
 * id. getItemViewType chooses header or tile by whether the entry's header title is non-null, and
 * onCreateViewHolder inflates the matching layout. Notifying the RecyclerView of new data is left
 * to the caller.
 */
package com.jalrario.ultimatefanandroid.home.profile.achievements;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.achievements.DetailedAchievement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AchievementsDetailedAdapter extends RecyclerView.Adapter<AchievementsDetailedAdapter.AchievementDetailedViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any type
     * other than VIEW_TYPE_HEADER gets a tile holder.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYOE_REGULAR = 1;

    private List<UserDetailedAchievementVM> items = new ArrayList<>();

    /**
     * Both row kinds share this base so onBindViewHolder can bind any position without checking
     * its type.
     */
    public static abstract class AchievementDetailedViewHolder extends RecyclerView.ViewHolder {

        public AchievementDetailedViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(UserDetailedAchievementVM item);
    }

    public static class AchievementDetailedTileViewHolder extends AchievementDetailedViewHolder {

        private RowAchievementTile row;
        private UserAchievementVM viewModel;

        public AchievementDetailedTileViewHolder(View itemView) {
            super(itemView);
            row = (RowAchievementTile) itemView;
        }

        public void bindData(UserDetailedAchievementVM item) {
            row.setData(item);
        }

    }

    public static class AchievementDetailedHeaderViewHolder extends AchievementDetailedViewHolder {

        private TextView row;

        public AchievementDetailedHeaderViewHolder(View itemView) {
            super(itemView);
            row = (TextView) itemView;
        }

        public void bindData(UserDetailedAchievementVM item){
            row.setText(item.getHeaderTitle());
        }
    }

    public AchievementsDetailedAdapter() {

    }


    @Override
    public AchievementDetailedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_HEADER) {
            return new AchievementDetailedHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.general_header_row, parent, false));
        } else {
            return new AchievementDetailedTileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_achievement_tile, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(AchievementDetailedViewHolder holder, int position) {
        UserDetailedAchievementVM item = items.get(position);
        holder.bindData(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For this split to work, regular entries must return null from getHeaderTitle and header
        // entries a non-null title.
        return items.get(position).getHeaderTitle() != null ? VIEW_TYPE_HEADER: VIEW_TYOE_REGULAR;
    }

    public void setData(long userId, List<DetailedAchievement> achievements){
        // Sorts the caller's list in place as a side effect, before building the view models.
        items = createAchievementsVMs(userId, achievements);
    }

    private List<UserDetailedAchievementVM> createAchievementsVMs(long userId, List<DetailedAchievement> achievements) {
        List<UserDetailedAchievementVM> result = new ArrayList<>();

        // sort
        Collections.sort(achievements, new Comparator<DetailedAchievement>() {
            @Override
            public int compare(DetailedAchievement detailedAchievement, DetailedAchievement t1) {
                // Collections.sort is stable, so achievements in the same category keep their
                // incoming order. Integer.compareTo avoids the overflow that subtracting ids could
                // cause.
                return Integer.valueOf(detailedAchievement.getCategoryId()).compareTo(t1.getCategoryId());
            }
        });

        // then group
        int currentCategoryId = -1;
        // The -1 sentinel makes the first achievement always start a group, unless its category id
        // is itself -1. For example, categories 2, 1, 2 sort to 1, 2, 2 and become header 1,
        // achievement, header 2, achievement, achievement: five entries. Each header title comes
        // from the first achievement of its group.
        for(int i = 0 ; i < achievements.size() ; i++){
            if(currentCategoryId != achievements.get(i).getCategoryId()){
                // group change
                currentCategoryId = achievements.get(i).getCategoryId();
                // add header
                result.add(new UserDetailedAchievementVM(achievements.get(i).getCategoryHeaderTitile()));
            }
            // add actual achievement info
            result.add(new UserDetailedAchievementVM(userId, achievements.get(i)));
        }

        return result;
    }
}
