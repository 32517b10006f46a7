/*
 * Pager adapter that builds a fresh CardFootballerStatsView for each StatsHeaderVM and passes it
 * one shared live flag.
 */
package com.jalrario.ultimatefanandroid.stats;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for footballer stats cards view pager
 */

public class FootballerStatsCardsVpAdapter extends PagerAdapter {

    List<StatsHeaderVM> items = new ArrayList<>();
    private boolean liveData;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout's root must be a CardFootballerStatsView for this cast. It is inflated
        // without attaching, then added by hand, as PagerAdapter expects.
        CardFootballerStatsView view = (CardFootballerStatsView) LayoutInflater.from(container.getContext()).inflate(R.layout.card_footballer_stats, container, false);
        container.addView(view);

        view.setData(items.get(position), liveData);

        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity comparison is enough.
        return view == (View) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void dataChanged(List<StatsHeaderVM> items, boolean isLiveVersion) {
        // The list is stored as given, not copied. Callers must call notifyDataSetChanged
        // afterwards.
        this.items = items;
        liveData = isLiveVersion;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so each
        // card shows the new list and flag.
        return POSITION_NONE;
    }

}
