/*
 * Shows either club crests or nations in a grid-style RecyclerView, with the mode fixed by the
 * isPickCountry flag given at construction. Each view holder wraps a TeamCrest view with an 80dp
 * image. Binding draws the name and id, and dims every crest except the selected one. Clicks
 * report the bound item back through the OnTeamClickedListener callback that matches the mode. The
 * caller must supply the list that matches the mode before the adapter is counted or bound.
 */
package com.jalrario.ultimatefanandroid.registration.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.core.Domain.TeamCrestModel;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.ui.TeamCrest;

import java.util.ArrayList;
import java.util.List;

public class PickFavoriteTeamAdapter extends RecyclerView.Adapter<PickFavoriteTeamAdapter.TeamCrestViewHolder> {
    /**
     * Starts as an empty list, so club mode counts zero before setTeams is called; nations has no
     * default list.
     */
    private List<TeamCrestModel> items = new ArrayList<>();
    private List<Team> nations;
    private OnTeamClickedListener teamClickedListener;
    private TeamCrestModel selectedTeam;
    private Team selectedNation;
    /**
     * Decides which list and selection pair getItemCount and onBindViewHolder read; the other pair
     * is ignored.
     */
    private boolean isPickCountry;

    public PickFavoriteTeamAdapter(OnTeamClickedListener teamClickedListener, boolean isPickCountry) {
        this.teamClickedListener = teamClickedListener;
        this.isPickCountry = isPickCountry;
    }

    @Override
    public TeamCrestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the layout root to be a TeamCrest; attachToRoot is false because
        // RecyclerView attaches the holder's view itself.
        final TeamCrest teamCrest = (TeamCrest) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_pick_fav_team_crest, parent, false);

        return new TeamCrestViewHolder(teamCrest, teamClickedListener);
    }

    @Override
    public void onBindViewHolder(TeamCrestViewHolder holder, int position) {
        if (!isPickCountry) {
            holder.bindHolder(items.get(position), selectedTeam);
        }
        else {
            holder.bindHolder(nations.get(position), selectedNation);
        }

    }

    @Override
    public int getItemCount() {
        if (!isPickCountry) {
            return items.size();
        }
        else {
            // In country mode this requires setTeams(List<Team>, Team) to have been called first,
            // because nations has no default list.
            return nations.size();
        }
    }

    /**
     * Replaces the list reference and does not notify, so it must be called before the adapter is
     * attached or be followed by a notify call.
     */
    public void setTeams(List<TeamCrestModel> items, TeamCrestModel selectedTeam) {
        this.items = items;
        this.selectedTeam = selectedTeam;
    }

    public void setTeams(List<Team> nations, Team selectedNation) {
        this.nations = nations;
        this.selectedNation = selectedNation;
    }

    /**
     * Only stores the selection; crests change alpha on the next bind, for example after
     * notifyDataSetChanged as teamSelected in the pager adapter does.
     */
    public void setSelectedTeam(TeamCrestModel selectedTeam) {
        this.selectedTeam = selectedTeam;
    }

    public void setSelectedTeam(Team selectedNation) {
        this.selectedNation = selectedNation;
    }

    public static class TeamCrestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TeamCrest teamCrest;
        private OnTeamClickedListener listener;
        private TeamCrestModel team;
        private Team nation;
        /**
         * Set again on every bind, so onClick reports whichever kind of item this holder last
         * showed.
         */
        private boolean isPickCountry;

        public TeamCrestViewHolder(TeamCrest teamCrest, OnTeamClickedListener listener) {
            super(teamCrest);
            this.teamCrest = teamCrest;
            this.teamCrest.setOrientation(LinearLayout.VERTICAL);
            this.teamCrest.setTextSize(14f);
            this.teamCrest.setOnClickListener(this);
            this.teamCrest.setImageSize((int) PxConvertion.convertDpToPixel(80f, this.teamCrest.getContext()));
            this.listener = listener;
        }

        public void bindHolder(TeamCrestModel team, TeamCrestModel selectedTeam) {
            isPickCountry = false;

            // A recycled holder that already shows the same team id skips setTeam. Alpha below is
            // still recomputed on every bind because the selection may have changed.
            if (this.team == null || this.team.getId().getTeamId() != team.getId().getTeamId()) {
                this.team = team;

                teamCrest.setTeam(this.team.getName(), this.team.getId());
            }

            if (selectedTeam != null) {
                // For example, with selected id 7, the crest for id 7 gets alpha 1.0 and all
                // others get 0.5. With no selection, every crest is fully opaque.
                teamCrest.setAlpha((team.getId().equals(selectedTeam.getId()) ? 1.0f : 0.5f));
            } else {
                teamCrest.setAlpha(1.0f);
            }
        }

        public void bindHolder(Team nation, Team selectedNation) {
            isPickCountry = true;

            if (this.nation == null || this.nation.getId() != nation.getId()) {
                this.nation = nation;

                // The nation id is widened to long and wrapped in a TeamId, so clubs and nations
                // can share the same TeamCrest.setTeam call.
                teamCrest.setTeam(this.nation.getName(), new TeamId(Long.valueOf(this.nation.getId())));
            }

            if (selectedNation != null) {
                teamCrest.setAlpha((nation.getId() == selectedNation.getId() ? 1.0f : 0.5f));
            } else {
                teamCrest.setAlpha(1.0f);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the item from the most recent bind, not the adapter position.
            if (!isPickCountry) {
                listener.onTeamClickedListener(team);
            }
            else {
                listener.onNationClickedListener(nation);
            }

        }
    }

    /**
     * Both callbacks are needed by every listener, but each adapter only calls the one that
     * matches its mode.
     */
    public interface OnTeamClickedListener {
        void onTeamClickedListener(TeamCrestModel team);
        void onNationClickedListener(Team nation);
    }
}
