/*
 * Hosts the fixtures list: a recycler view with progress, empty and onboarding views, driven by a
 * presenter that calls back through FixturesListViewInterface. The fixturesListType attribute
 * picks a contest or default presenter once in init, and also tells the adapter which kind of list
 * it serves. Attaching registers the view on the default EventBus and starts the presenter;
 * detaching undoes both. Becoming visible asks the shared retrievers for fresh fixtures.
 * Pull-to-refresh is reused to load past matches: it is enabled once fixtures are on screen and
 * turned off again after past matches are inserted above them.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.events.BottomBarFixturesClickedEvent;
import com.jalrario.ultimatefanandroid.home.fixtures.FixtureAdapter;
import com.jalrario.ultimatefanandroid.home.interfaces.FixturesListViewInterface;
import com.jalrario.ultimatefanandroid.home.presenters.ContestFixturesPresenter;
import com.jalrario.ultimatefanandroid.home.presenters.DefaultFixturesPresenter;
import com.jalrario.ultimatefanandroid.home.presenters.FixturesPresenter;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FixturesListView extends FrameLayout implements FixturesListViewInterface {

    /**
     * Values of the fixturesListType attribute; anything other than LIST_TYPE_CONTESTS falls back
     * to the default presenter.
     */
    public static final int LIST_TYPE_DEFAULT = 0;
    public static final int LIST_TYPE_CONTESTS = 1;

    private ProgressBar fixturesProgressBar;
    private XRecyclerView fixturesRv;
    private View refreshBtn;
    private View emptyViewContainer;
    private FixturesPresenter presenter;
    private FixtureAdapter fixtureAdapter;

    private LeagueFilterViewImpl leagueFilterView;
    private TextView fixtureInfoTitle;
    private TextView fixtureInfoBody;
    private View closeInfo;
    /**
     * Set after the first non-empty fixture update, so the onboarding check runs at most once per
     * view instance.
     */
    private boolean isInfoStatusChecked;
    private LinearLayout infoParent;

    public FixturesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.view_fixtures_intersl, this, true);

        emptyViewContainer = findViewById(R.id.fixtures_empty_view_container);
        refreshBtn = findViewById(R.id.fixtures_refresh_btn);
        fixturesProgressBar = (ProgressBar) findViewById(R.id.fixtures_progress);
        fixtureAdapter = new FixtureAdapter();

        fixturesRv = findViewById(R.id.fixtures_rv);
        leagueFilterView = findViewById(R.id.fixtures_list_league_filter);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        fixturesRv.setLayoutManager(llm);
        fixturesRv.setAdapter(fixtureAdapter);

        // Both gestures start off; pull refresh is switched on by fixtureDataUpdate once there is
        // data to pull above.
        fixturesRv.setLoadingMoreEnabled(false);
        fixturesRv.setPullRefreshEnabled(false);

        fixturesRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any vertical scroll hides an open league filter, while horizontal-only movement
                // leaves it alone.
                if(dy != 0) {
                    if(leagueFilterView.isFilterShown()) {
                        leagueFilterView.hide();
                    }
                }
            }
        });

        fixturesRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The pull gesture does not reload current fixtures; it asks the presenter for
                // past matches, which arrive in pastFixturesDataUpdate.
                presenter.onLoadPastMatches();
            }

            @Override
            public void onLoadMore() {

            }
        });


        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.FixturesListView,
                0, 0);

        try {
            int listType = a.getInt(R.styleable.FixturesListView_fixturesListType, LIST_TYPE_DEFAULT);

            // The presenter must exist before onAttachedToWindow and the refresh listeners use it,
            // so one is always created here.
            if(listType == LIST_TYPE_CONTESTS) {
                presenter = new ContestFixturesPresenter(this);
            } else {
                presenter = new DefaultFixturesPresenter(this, leagueFilterView);
            }

            fixtureAdapter.setFixturesListType(listType);
        } finally {
            a.recycle();
        }

        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRefresh();
            }
        });

        
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().register(this);

        presenter.onViewAttachedStateChanged(true);
        presenter.init();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        presenter.onViewAttachedStateChanged(false);

        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Shared storage is told on every change whether the fixture screen is visible; only
        // becoming visible also requests fresh fixtures and the current parties.
        MultiplePartiesStorage.DEFAULT.onFixtureScreen(visibility == VISIBLE);
        if(visibility == VISIBLE) {
            FixturesNewRetriever.DEFAULT.updateFixtures();
            SideBarItemsRetriever.DEFAULT.getCurrentParties();
        }
    }

    @Override
    public void showLoading(boolean isShown) {
        if(getContext() != null) {
            fixturesProgressBar.setVisibility(isShown ? VISIBLE : GONE);
        }
    }



    @Override
    public void fixtureDataUpdate(List<FixtureVM> fixtures) {

        if(getContext() != null) {
            // Having data on screen makes pull refresh available for loading past matches.
            fixturesRv.setPullRefreshEnabled(true);
            fixtureAdapter.setData(fixtures, getContext());
            fixtureAdapter.notifyDataSetChanged();

            // An empty list does not count as checked, so the onboarding check waits for the first
            // update that has fixtures.
            if(!isInfoStatusChecked && fixtures.size() != 0) {
                checkForOnBoardingInfo();
            }
        }
    }

    @Override
    public void showNoResultsView(boolean isShown) {
        if(getContext() != null) {
            emptyViewContainer.setVisibility(isShown ? VISIBLE : GONE);
            // Pull refresh is offered only while the empty view is hidden.
            fixturesRv.setPullRefreshEnabled(!isShown);
        }
    }

    @Override
    public void trackFixturesScreenOncePerDay() {
        if(getContext() != null) {
            Analytics.DEFAULT.trackFixturesScreenOncePerDay(getContext());
        }
    }

    @Override
    public void showErrorMessage(String message) {
        CustomAlertView.makeToast(getContext(), message);
    }

    @Override
    public void pastFixturesDataUpdate(List<FixtureVM> fixtures) {
        // The adapter reports how many past items it put at the top, so only that range from
        // position 0 is announced as inserted; after that, pull refresh is turned off.
        int addedItems = fixtureAdapter.setPastFixturesData(fixtures, getContext());
        fixtureAdapter.notifyItemRangeInserted(0, addedItems);
        fixturesRv.refreshComplete();
        fixturesRv.setPullRefreshEnabled(false);
    }

    public void setContestId(int contestId) {

        // Only a view declared with the contests list type accepts a contest id, and any other
        // type throws. After the id is set, init runs again with it.
        if(!(presenter instanceof ContestFixturesPresenter)) {
            throw new RuntimeException("Trying to set contest id for wrong presenter");
        }
        ((ContestFixturesPresenter)presenter).setContestId(contestId);
        presenter.init();
    }

    public void onLeagueFilterClicked() {
        if(leagueFilterView.isFilterShown()) {
            leagueFilterView.hide();
        } else {
            leagueFilterView.show();
        }
    }

    /**
     * Reselecting the bottom bar scrolls to the first future fixture; -1 from the adapter means
     * there is none, and nothing moves.
     */
    public void onEvent(BottomBarFixturesClickedEvent event) {

        int firstVisiblePos = ((LinearLayoutManager)fixturesRv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        int lastVisiblePos = ((LinearLayoutManager)fixturesRv.getLayoutManager()).findLastCompletelyVisibleItemPosition();

        // Example: with items 2 to 6 fully visible and the first future fixture at 10, the target
        // is below the screen, so it becomes 10 + 6 - 2 = 14. If item 12 were the first visible,
        // the else branch would scroll up to 9, one item before the target.
        int topIndex = fixtureAdapter.getFirstFutureFixturePosition();
        if(topIndex != -1) {
            // when scrolling down, aim past the target by one screen so it lands near the top
            if(firstVisiblePos < topIndex) {
                topIndex = topIndex + lastVisiblePos - firstVisiblePos;
            } else {
                --topIndex;
            }
            fixturesRv.smoothScrollToPosition(topIndex);
        }
    }

    private void checkForOnBoardingInfo() {

        // The panel shows when the INFO_FIXTURE_SCREEN key reports a first time; that key is
        // written only from the close button below.
        if(PreferencesManager.getIsFirstTimeForUser(getContext(), "INFO_FIXTURE_SCREEN")) {

            fixtureInfoTitle = findViewById(R.id.info_title);
            fixtureInfoTitle.setText(R.string.fixture_screen);
            fixtureInfoBody = findViewById(R.id.info_body);
            fixtureInfoBody.setText(R.string.fixture_screen_desc);
            infoParent = findViewById(R.id.info_parent);
            infoParent.setVisibility(VISIBLE);
            closeInfo = findViewById(R.id.info_close);

            closeInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getContext() != null) {
                        PreferencesManager.setIsFirstTimeForUser(getContext(), "INFO_FIXTURE_SCREEN");
                        infoParent.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Marked as checked whether or not the panel was shown, so later data updates skip the
        // preference lookup.
        isInfoStatusChecked = true;
    }


}
