/*
 * A horizontal strip of league filter chips that slides down from above its laid-out position and
 * back up. Fixture updates are handed to a LeagueFilterPresenter built with this view.
 * onLeaguesDataChanged refreshes the adapter, and onFiltersChanged forwards the selected ids to
 * the outer FilterViewEventListener. Chip taps go both to the presenter and straight to that
 * listener. show and hide share one ViewPropertyAnimator and each posts a visibility event on the
 * default EventBus.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;
import com.jalrario.ultimatefanandroid.core.ViewModels.LeagueFilterItemVM;
import com.jalrario.ultimatefanandroid.events.LeagueFilterViewVisibilityChangedEvent;
import com.jalrario.ultimatefanandroid.home.adapters.LeagueFilterAdapter;
import com.jalrario.ultimatefanandroid.home.interfaces.LeagueFilterView;
import com.jalrario.ultimatefanandroid.home.presenters.LeagueFilterPresenter;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Set;

public class LeagueFilterViewImpl extends FrameLayout implements LeagueFilterView {

    private RecyclerView leaguesRv;
    private LeagueFilterAdapter leaguesFilterAdapter;
    private LeagueFilterPresenter presenter;
    private FilterViewEventListener filterViewEventListener;

    /**
     * In milliseconds, the unit ViewPropertyAnimator.setDuration takes.
     */
    private static final long ANIMATION_DURATION = 250;
    private ViewPropertyAnimator viewAnimator;

    private int hideTranslationY;
    /**
     * Set by animationListener for the span of a slide. show and hide are ignored while it is
     * true, so a second tap mid-slide does nothing and posts no event.
     */
    private boolean animationRunning;

    public LeagueFilterViewImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The negated filter height, so translating by it moves the view fully above its laid-out
        // position. The view starts there, hidden.
        hideTranslationY = -context.getResources().getDimensionPixelSize(R.dimen.league_filter_h);
        setTranslationY(hideTranslationY);
        // One animator is reused for both directions. Only translationY changes per call, and the
        // duration, interpolator and listener set here apply to every slide.
        viewAnimator = animate().setDuration(ANIMATION_DURATION).setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(animationListener);

        presenter = new LeagueFilterPresenter(this, context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_league_filter_internal, this, true);
        leaguesRv = (RecyclerView) findViewById(R.id.league_filter_recycler_view);
        leaguesFilterAdapter = new LeagueFilterAdapter(new LeagueFilterAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(LeagueFilterItemVM filterItem) {
                presenter.onLeagueFilteredSelected(filterItem);
                if(filterViewEventListener != null) {
                    filterViewEventListener.onFilterItemSelected(filterItem);
                }
            }
        });

        // The chips scroll horizontally in a single row.
        leaguesRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        leaguesRv.setAdapter(leaguesFilterAdapter);

    }

    @Override
    public void fixutresDataUpdate(List<FixtureVM> dataToFilter, FixturesVM unfilteredData) {
        presenter.onFixturesChanged(dataToFilter, unfilteredData);
    }

    @Override
    public void onLeaguesDataChanged(List<LeagueFilterItemVM> leagueFilterItemVMs) {
        leaguesFilterAdapter.setLeagueData(leagueFilterItemVMs);
        // A full list refresh after the adapter's data is replaced.
        leaguesFilterAdapter.notifyDataSetChanged();
    }

    @Override
    public void setFilterViewEventListener(FilterViewEventListener filterViewEventListener) {
        this.filterViewEventListener = filterViewEventListener;
    }

    @Override
    public void onFiltersChanged(Set<Long> filterIds) {
        // Expects setFilterViewEventListener to have been called before the first filter change.
        filterViewEventListener.onFiltersChanged(filterIds);
    }

    @Override
    public void hide() {
        if(animationRunning)
            return;
        viewAnimator.translationY(hideTranslationY).start();
        // The event is posted as the slide starts, not when it ends.
        EventBus.getDefault().post(new LeagueFilterViewVisibilityChangedEvent(false));
    }

    @Override
    public void show() {
        if(animationRunning)
            return;
        viewAnimator.translationY(0).start();
        EventBus.getDefault().post(new LeagueFilterViewVisibilityChangedEvent(true));
    }

    @Override
    public boolean isFilterShown() {
        // True only when the view is fully shown; any mid-slide value counts as not shown.
        return getTranslationY() == 0;
    }

    public interface FilterViewEventListener {
        void onFilterItemSelected(LeagueFilterItemVM filterItem);
        void onFiltersChanged(Set<Long> filterIds);
    }

    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animationRunning = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animationRunning = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animationRunning = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
}
