/*
 * Supplies the pages and icon tabs of a match screen's ViewPager, with one page set before the
 * match ends and another after. initPages chooses the layouts, icons and view cache from the match
 * state. instantiateItem inflates a page, hands it the match id and latest match, and caches it.
 * setMatch stores new match data, switches to the after-full-time set once the match has ended,
 * and pushes the match to cached pages.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.game.ui.MatchDependantView;
import com.jalrario.ultimatefanandroid.home.fixtures.ViewPlayFixture;

import io.karim.MaterialTabs;

public class SelectGameTypePagerAdapter extends PagerAdapter implements MaterialTabs.CustomTabProvider{

    /**
     * Points at one of the two final arrays; pages and pageIcons are always switched together, so
     * tab icon i belongs to page i.
     */
    private int[] pages;
    private final int[] PAGES_BEFORE_FULL_TIME = {R.layout.view_play_fixture, R.layout.view_match_data_footballers_trend_holder, R.layout.view_match_data_holder};
    private final int[] ICONS_BEFORE_FULL_TIME = {R.drawable.ic_play_tab, R.drawable.ic_trend_tab, R.drawable.ic_info_tab};

    private final int[] PAGES_AFTER_FULL_TIME = {R.layout.view_match_data_holder, R.layout.view_match_data_footballers_trend_holder};
    private final int[] ICONS_AFTER_FULL_TIME = {R.drawable.ic_info_tab, R.drawable.ic_trend_tab};

    private int[] pageIcons;
    private final long optaMatchId;

    /**
     * Only goes from true to false, because setMatch reinitialises the pages just while this is
     * true.
     */
    private boolean isBeforeFullTimeMode;
    /**
     * Latest inflated view per position, replaced with a fresh empty array whenever the page set
     * changes.
     */
    private View[] views;
    private Match match;

    public SelectGameTypePagerAdapter(Context context, long optaMatchId, MatchState matchState){
        this.optaMatchId = optaMatchId;
        initPages(matchState);
    }

    public void initPages(MatchState matchState){
        isBeforeFullTimeMode = matchState.isBefore(MatchState.Ended);
        pages = isBeforeFullTimeMode? PAGES_BEFORE_FULL_TIME: PAGES_AFTER_FULL_TIME;
        pageIcons = isBeforeFullTimeMode? ICONS_BEFORE_FULL_TIME: ICONS_AFTER_FULL_TIME;
        views =  new View[pages.length];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page whose layout root is ViewPlayFixture or MatchDependantView receives its data
        // right away, so pages created after setMatch start with the current match.
        views[position] = LayoutInflater.from(container.getContext()).inflate(pages[position], container, false);

        if (views[position] instanceof ViewPlayFixture){
            ((ViewPlayFixture)views[position]).setOptaMatchId(optaMatchId);
        }

        if(match != null && views[position] instanceof MatchDependantView){
            ((MatchDependantView) views[position]).setMatch(match);
        }

        container.addView(views[position]);

        return views[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged, which lets the page count change after full time.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == (View)o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public void setMatch(Match match) {
        this.match = match;

        // Example: a screen opened during play shows play, trend and info; when a match with
        // status Ended arrives, it switches to info and trend and rebuilds the pages.
        if(isBeforeFullTimeMode && !match.getStatus().isBefore(MatchState.Ended)) {
            initPages(match.getStatus());
            notifyDataSetChanged();
        }

        // After a switch the array is empty, so these calls reach nothing; the new pages get the
        // match in instantiateItem instead.
        for (int i = 0; i < views.length; i++){
            if(views[i] instanceof MatchDependantView){
                ((MatchDependantView) views[i]).setMatch(match);
            }
        }
    }

    @Override
    public View getCustomTabView(ViewGroup viewGroup, int i) {
        View c = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tabs_icon_view, viewGroup, false);
        ((ImageView)c.findViewById(R.id.tab_icon_iv)).setImageResource(pageIcons[i] );
        return c;
    }

    /**
     * Selected tabs are tinted with the accent colour and unselected ones white.
     */
    @Override
    public void onCustomTabViewSelected(View view, int i, boolean b) {
        ((ImageView)view.findViewById(R.id.tab_icon_iv)).setColorFilter(ContextCompat.getColor(view.getContext(), R.color.accent));
    }

    @Override
    public void onCustomTabViewUnselected(View view, int i, boolean b) {
        ((ImageView)view.findViewById(R.id.tab_icon_iv)).setColorFilter(Color.WHITE);
    }
}
