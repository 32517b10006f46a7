/*
 * Two-page ViewPager adapter that shows a footballer's data-scout stats on page 0 and last-matches
 * stats on page 1. Each page is a RecyclerView with a progress container and a message text.
 * instantiateItem inflates a page, stores its views in per-page arrays indexed by position, and
 * creates that page's list adapter. Callers then push state through showProgress, showMessage and
 * the two data-changed methods, which look the views up by page index. The data-changed methods
 * need the matching page to have been instantiated first. showProgress and showMessage simply skip
 * views that do not exist yet.
 */
package com.jalrario.ultimatefanandroid.stats;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.NoLastDividerItemDecoration;

import java.util.List;

public class FootballerStatsVpAdapter extends PagerAdapter {

    /**
     * Used only to fill the number into the last_x_games title, so that title is formatted with
     * "5".
     */
    private static final int NUMBER_OF_LAST_MACTHES = 5;

    public static final int PAGE_DATA_SCOUT = 0;
    public static final int PAGE_LAST_MATCHES = 1;
    public static final int COUNT = 2;

    /**
     * All four arrays have COUNT slots, indexed by PAGE_DATA_SCOUT or PAGE_LAST_MATCHES. The view
     * slots stay null until instantiateItem runs for that position.
     */
    private String[] pageTitles;
    private View[] progressContainers;
    private RecyclerView[] recyclerViews;
    private TextView[] messageTv;

    private FootballerStatsRvAdapter dataScoutStatsAdapter;
    private LastMatchesStatsRvAdapter lasteMatchesStatsAdapter;

    public FootballerStatsVpAdapter(Context context) {
        pageTitles = new String[COUNT];
        progressContainers = new View[COUNT];
        recyclerViews = new RecyclerView[COUNT];
        messageTv = new TextView[COUNT];

        pageTitles[PAGE_DATA_SCOUT] = context.getString(R.string.stats_avg_90);
        pageTitles[PAGE_LAST_MATCHES] = context.getString(R.string.last_x_games, String.valueOf(NUMBER_OF_LAST_MACTHES));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.page_footballer_stats, container, false);

        // Overwrites the slot each time the pager re-creates this page, so the arrays point at the
        // most recently inflated views.
        progressContainers[position] = convertView.findViewById(R.id.page_footballer_stats_progress);
        messageTv[position] = (TextView) convertView.findViewById(R.id.page_footballer_message);
        recyclerViews[position] = (RecyclerView) convertView.findViewById(R.id.page_footballer_stats_rv);
        recyclerViews[position].setLayoutManager(new LinearLayoutManager(container.getContext()));

        DividerItemDecoration itemDecoration = new NoLastDividerItemDecoration(
                container.getContext(),
                DividerItemDecoration.VERTICAL
        );
        // The divider drawable is set explicitly before the decoration is attached to the list.
        itemDecoration.setDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.default_divider));
        recyclerViews[position].addItemDecoration(itemDecoration);

        // A new list adapter is created on every instantiation and replaces the field. Data pushed
        // to an earlier adapter is not carried over to a re-created page.
        if(position == PAGE_DATA_SCOUT){
            dataScoutStatsAdapter = new FootballerStatsRvAdapter();
            recyclerViews[position].setAdapter(dataScoutStatsAdapter);
        }else if (position == PAGE_LAST_MATCHES){
            lasteMatchesStatsAdapter = new LastMatchesStatsRvAdapter();
            recyclerViews[position].setAdapter(lasteMatchesStatsAdapter);
        }

        // ViewPager expects instantiateItem to add the view itself. The returned view doubles as
        // the key object, which isViewFromObject compares by identity.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * An empty list shows the no_results_found message in place of the list. A non-empty list
     * replaces the adapter's items, refreshes the adapter, shows the list and hides the message.
     */
    public void onGebeneralFootballersChanged(long id,List<FootballerStatsVM> items) {
        if (items.size() > 0) {
            dataScoutStatsAdapter.dataChange(items);
            dataScoutStatsAdapter.notifyDataSetChanged();
            recyclerViews[PAGE_DATA_SCOUT].setVisibility(View.VISIBLE);
            messageTv[PAGE_DATA_SCOUT].setVisibility(View.GONE);
        } else {
            messageTv[PAGE_DATA_SCOUT].setText(R.string.no_results_found);
            messageTv[PAGE_DATA_SCOUT].setVisibility(View.VISIBLE);
            recyclerViews[PAGE_DATA_SCOUT].setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as the data-scout page, applied to page 1 and its last-matches adapter.
     */
    public void onLastMatchesFootballerStatsChanged(long id,List<LastMatchStatsVM> items) {
        if (items.size() > 0) {
            lasteMatchesStatsAdapter.dataChange(items);
            lasteMatchesStatsAdapter.notifyDataSetChanged();
            recyclerViews[PAGE_LAST_MATCHES].setVisibility(View.VISIBLE);
            messageTv[PAGE_LAST_MATCHES].setVisibility(View.GONE);
        } else {
            messageTv[PAGE_LAST_MATCHES].setText(R.string.no_results_found);
            messageTv[PAGE_LAST_MATCHES].setVisibility(View.VISIBLE);
            recyclerViews[PAGE_LAST_MATCHES].setVisibility(View.GONE);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    /**
     * Toggles progress and list in opposite directions and always hides the message. Null slots,
     * meaning the page has not been instantiated yet, are skipped.
     */
    public void showProgress(int pageIndex,boolean show) {
        if (progressContainers[pageIndex] != null) {
            progressContainers[pageIndex].setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (recyclerViews[pageIndex] != null) {
            recyclerViews[pageIndex].setVisibility(show ? View.GONE : View.VISIBLE);
        }
        if (messageTv[pageIndex] != null) {
            messageTv[pageIndex].setVisibility(View.GONE);
        }
    }

    /**
     * Only the stored title string changes. Nothing here asks the pager to redraw its titles.
     */
    public void liveStatusChanged(boolean isLiveStats,  Context context) {
        pageTitles[PAGE_DATA_SCOUT] = isLiveStats
                                        ? context.getString(R.string.match_points)
                                        : context.getString(R.string.stats_avg_90);
    }

    /**
     * Shows the message and hides both progress and list for one page. Each view is touched only
     * if that page has been instantiated.
     */
    public void showMessage(int pageIndex,String message) {
        if (messageTv[pageIndex] != null) {
            messageTv[pageIndex].setText(message);
            messageTv[pageIndex].setVisibility(View.VISIBLE);
        }
        if (progressContainers[pageIndex] != null) {
            progressContainers[pageIndex].setVisibility(View.GONE);
        }
        if (recyclerViews[pageIndex] != null) {
            recyclerViews[pageIndex].setVisibility(View.GONE);
        }
    }
}
