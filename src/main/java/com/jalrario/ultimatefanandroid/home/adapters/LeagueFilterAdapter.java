/*
 * Binds league filter entries, each showing a competition crest and label, drawn fully opaque when
 * selected and at half opacity otherwise. Row clicks forward the bound item to the listener passed
 * at construction. The adapter never changes selection itself: a caller has to update the items,
 * pass them to setLeagueData and notify the adapter for rows to redraw.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.CountryFlagRetriever;
import com.jalrario.ultimatefanandroid.core.ViewModels.LeagueFilterItemVM;

import java.util.ArrayList;
import java.util.List;

public class LeagueFilterAdapter extends RecyclerView.Adapter<LeagueFilterAdapter.LeagueFilterItemViewHolder> {

    private List<LeagueFilterItemVM> leagues;

    private OnItemSelectedListener itemSelectedListener;

    public LeagueFilterAdapter(OnItemSelectedListener itemSelectedListener) {
        // Starts empty so getItemCount returns 0 until setLeagueData is called.
        leagues = new ArrayList<>();
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public LeagueFilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeagueFilterItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_league_filter_item, parent, false), itemSelectedListener);
    }

    @Override
    public void onBindViewHolder(LeagueFilterItemViewHolder holder, int position) {
        holder.bindData(leagues.get(position));
    }

    @Override
    public int getItemCount() {
        return leagues.size();
    }


    /**
     * Keeps the given list itself rather than a copy and does not notify observers, so the caller
     * must trigger a refresh after calling this.
     */
    public void setLeagueData(List<LeagueFilterItemVM> availableLeagues) {
        this.leagues = availableLeagues;
    }

    public class LeagueFilterItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Replaced on each bindData; the click listener reads this field at click time, so a
         * recycled holder reports the item it currently shows.
         */
        private LeagueFilterItemVM item;
        private ImageView competitionImage;
        private TextView label;
        private final View root;

        public LeagueFilterItemViewHolder(View itemView, final OnItemSelectedListener listener) {
            super(itemView);
            root = itemView;
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(item);
                }
            });
            competitionImage = (ImageView) itemView.findViewById(R.id.league_filter_item_flag);
            label = (TextView) itemView.findViewById(R.id.league_filter_item_label);
        }

        public void bindData(LeagueFilterItemVM leagueFilterItemVM) {
            item = leagueFilterItemVM;

            // Entries with competition id -11 use a bundled icon instead of loading a flag image
            // from a URL.
            if(leagueFilterItemVM.getCompetitionId() == -11) {
                competitionImage.setImageResource(R.drawable.contest_default_icon);
            } else {
                ImageLoader.getInstance().displayImage(CountryFlagRetriever.getCompetitionFlagUrl(leagueFilterItemVM.getCompetitionId()),
                        competitionImage, Constans.COMPETITION_CREST_OPTIONS);
            }
            label.setText(leagueFilterItemVM.getCompetitionLabel());
            // Selected entries use alpha 1, all others 0.5.
            root.setAlpha(leagueFilterItemVM.isSelected()? 1f : 0.5f);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(LeagueFilterItemVM item);
    }
}
