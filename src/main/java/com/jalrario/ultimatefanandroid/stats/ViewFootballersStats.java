/*
 * Custom layout that hosts two pagers, a row of header cards and the tabbed stats pages, and acts
 * as the FootballersStatsView for a StatsPresenter. setFootballerSigning or initTeamStats builds a
 * footballer or team presenter, attaches this view and initialises it with the session user's id.
 * Card swipes and tab selections are forwarded to the presenter, which answers through the
 * interface callbacks that update the two adapters. One of the two setup methods must run before
 * the user changes a page, because the page listeners call the presenter.
 */
package com.jalrario.ultimatefanandroid.stats;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.stats.team.TeamsStatsPresenter;
import com.jalrario.ultimatefanandroid.ui.AlphaPageTransformer;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import io.karim.MaterialTabs;

import java.util.List;

public class ViewFootballersStats extends ConstraintLayout implements StatsPresenter.FootballersStatsView, ViewPager.OnPageChangeListener{

    private ViewPager footballerCardsVp;
    private FootballerStatsCardsVpAdapter footballerStatsCardsVpAdapter;

    private ViewPager footballerStatsVp;
    private FootballerStatsVpAdapter footballerStatsVpAdapter;

    private MaterialTabs tabs;

    /**
     * Forwards card selection to the presenter so the stats pages follow the selected card.
     */
    private ViewPager.OnPageChangeListener cardsVpPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            presenter.onHeaderItemSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private StatsPresenter presenter;

    public ViewFootballersStats(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_footballers_stats_internal, this, true);
        footballerCardsVp = (ViewPager) findViewById(R.id.footballers_stats_footballer_cards_vp);
        footballerStatsVp = (ViewPager) findViewById(R.id.footballers_stats_footballer_stats_vp);
        tabs = (MaterialTabs) findViewById(R.id.footballers_stats_tabs);

        footballerStatsVpAdapter = new FootballerStatsVpAdapter(context);
        footballerStatsVp.setAdapter(footballerStatsVpAdapter);
        // The tabs are bound to the stats pager here. The tab listener that forwards changes to
        // the presenter is set at the end of init.
        tabs.setViewPager(footballerStatsVp);

        footballerStatsCardsVpAdapter = new FootballerStatsCardsVpAdapter();
        footballerCardsVp.setPageTransformer(true, new AlphaPageTransformer());
        footballerCardsVp.setPageMargin(getResources().getDimensionPixelSize(R.dimen.stats_header_card_padding));
        // Keeps up to three cards on each side of the current one built.
        footballerCardsVp.setOffscreenPageLimit(3);
        footballerCardsVp.setAdapter(footballerStatsCardsVpAdapter);
        footballerCardsVp.addOnPageChangeListener(cardsVpPageListener);

        tabs.setOnPageChangeListener(this);
    }

    public void setFootballerSigning(FootballerSigning footballerSigning) {
        FootballersStatsPresenter presenterLocal = new FootballersStatsPresenter();
        presenterLocal.setView(this);
        // The presenter is given this view before init and only then stored, replacing any earlier
        // presenter. The user id comes from the active session.
        presenterLocal.init(footballerSigning.getFootballerId(), footballerSigning.getTeamId(), Session.getActiveSession().getUser().getUserId().getUserId());
        this.presenter = presenterLocal;
    }

    public void initTeamStats(long userTeam, long selectedTeamId, long selectedLeagueId, long selectedCountryId) {
        TeamsStatsPresenter teamsStatsPresenter = new TeamsStatsPresenter();
        teamsStatsPresenter.setView(this);
        teamsStatsPresenter.init(userTeam, selectedTeamId, selectedLeagueId, selectedCountryId, Session.getActiveSession().getUser().getUserId().getUserId());
        presenter = teamsStatsPresenter;
    }

    @Override
    public void onGeneralFootballerStatsChanged(long itemId, List<FootballerStatsVM> footballerStatsVMs) {
        // Each callback returns early when the view has no context, so results arriving then are
        // dropped.
        if (getContext() == null) {
            return;
        }
        footballerStatsVpAdapter.onGebeneralFootballersChanged(itemId, footballerStatsVMs);
    }

    @Override
    public void onLastMatchesFootballerStatsChanged(long itemId, List<LastMatchStatsVM> lastMatchStatsVMs) {
        if (getContext() == null) {
            return;
        }
        footballerStatsVpAdapter.onLastMatchesFootballerStatsChanged(itemId, lastMatchStatsVMs);
    }

    @Override
    public void showPageProgress(int position, boolean show) {
        if (getContext() == null) {
            return;
        }
        footballerStatsVpAdapter.showProgress(position, show);
    }

    @Override
    public void onHeaderListChanged(int position, List<StatsHeaderVM> list, boolean liveStats) {
        if (getContext() == null) {
            return;
        }
        // The card adapter is updated and notified before setCurrentItem, so the pager knows the
        // new cards when it scrolls to position. The live flag is then applied to the stats pages
        // and the tabs are refreshed.
        footballerStatsCardsVpAdapter.dataChanged(list, liveStats);
        footballerStatsCardsVpAdapter.notifyDataSetChanged();
        footballerCardsVp.setCurrentItem(position, true);
        footballerStatsVpAdapter.liveStatusChanged(liveStats, getContext());
        tabs.notifyDataSetChanged();
    }

    @Override
    public void showErrorMessage(int position, String message) {
        if (getContext() == null) {
            return;
        }
        // Errors for either stats page are shown inside that page; any other position falls back
        // to a toast.
        if (position == FootballerStatsVpAdapter.PAGE_DATA_SCOUT || position == FootballerStatsVpAdapter.PAGE_LAST_MATCHES) {
            footballerStatsVpAdapter.showMessage(position, message);
        } else {
            CustomAlertView.makeToast(getContext(), message);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tab changes reach the presenter, which ignores reselecting the same tab or any change
        // before a card is selected.
        presenter.onStatsTabSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
