/*
 * Pages the priority draft picks into two tabs, home at 0 and away at 1, each a RecyclerView with
 * its own PriorityDraftPickAdapter. Lists given before a page exists are kept and applied when the
 * page is created, while later lists go straight to the live adapters. Tab titles join the team's
 * short name, or a fallback string, with the selected count for that side.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;

import java.util.List;

class PriorityDraftPagerAdapter extends PagerAdapter {
    private String fallbackTabNamel;

    public PriorityDraftPagerAdapter(Context context) {
        this.fallbackTabNamel = context.getString(R.string.team);
    }

    private PriorityDraftPickAdapter[] adapters = new PriorityDraftPickAdapter[2];
    private List<PriorityDraftFootballerVM> homeFootballers;
    private List<PriorityDraftFootballerVM> awayFootballers;
    private Team[] teams = new Team[2];
    private int[] teamsSelectedCount = new int[2];

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        RecyclerView recyclerView = new RecyclerView(collection.getContext());
        collection.addView(recyclerView);
        // A new adapter replaces any previous one each time the page is created; destroyItem
        // removes the view but leaves the adapter in the array.
        adapters[position] = new PriorityDraftPickAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(collection.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapters[position]);
        if (position == 0 && homeFootballers != null) {
            adapters[0].setData(homeFootballers);
        }
        if (position == 1 && awayFootballers != null) {
            adapters[1].setData(awayFootballers);
        }
        return recyclerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the RecyclerView itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A home team with short name ABC and 3 picks gives ABC 3; with no team set, the title is
        // the fallback string followed by 3.
        String tabName = (teams != null && teams.length == 2 && teams[position] != null ?
                teams[position].getShortName() : fallbackTabNamel) + " " + teamsSelectedCount[position];
        return tabName;
    }

    public void homeTeamModelChanged(Team homeTeam) {
        teams[0] = homeTeam;
    }

    public void awayTeamModelChanged(Team awayTeam) {
        teams[1] = awayTeam;
    }

    public void footballersChanged(List<PriorityDraftFootballerVM> homeFootballers, List<PriorityDraftFootballerVM> awayFootballers) {
        this.homeFootballers = homeFootballers;
        this.awayFootballers = awayFootballers;
        if (adapters[0] != null) {
            adapters[0].setData(homeFootballers);
            adapters[0].notifyDataSetChanged();
        }
        if (adapters[1] != null) {
            adapters[1].setData(awayFootballers);
            adapters[1].notifyDataSetChanged();
        }
    }

    /**
     * Only changes the values the titles read; refreshing the tabs is left to the caller.
     */
    public void setSelectedPlayersCount(int homepicks, int awaypicks) {
        teamsSelectedCount[0] = homepicks;
        teamsSelectedCount[1] = awaypicks;
    }

    public void showPlayersAvgs() {
        // Both pages must have been created first, since the adapters start out null.
        adapters[0].showPlayersAvgs();
        adapters[1].showPlayersAvgs();
    }
}
