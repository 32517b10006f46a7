/*
 * Hosts the pre-draft pick screen. It inflates a tabbed pager of home and away footballers and
 * feeds the host's model updates into a PriorityDraftPresenter. As the presenter's remaining-pick
 * count changes, it redraws the instruction label, the tab counts and the continue button. Picks
 * arrive as DraftFootballerPickVM events on the default EventBus, which the view listens to only
 * while attached to a window. Pull-to-refresh calls a PriorityDraftingVM that the host supplies
 * through setViewModel, and inside HomeActivity the bottom button bar and averages prompt shift
 * vertically to follow the collapsing app bar.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;
import com.jalrario.ultimatefanandroid.core.SettingsProvider;
import com.jalrario.ultimatefanandroid.events.OpenPriorityDraftingOrderScreen;
import com.jalrario.ultimatefanandroid.game.ui.PlayerAvgsPromptView;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.repository.Resource;
import com.jalrario.ultimatefanandroid.repository.Status;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import de.greenrobot.event.EventBus;

import io.karim.MaterialTabs;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * Acts as the presenter's view callback and as the refresh listener of its own SwipeRefreshLayout,
 * which init wires to it.
 */
public class ViewPriorityDraft extends FrameLayout implements PriorityDraftPresenter.PriorityDraftView, SwipeRefreshLayout.OnRefreshListener{

    private PriorityDraftPagerAdapter pagerAdapter;
    private PriorityDraftPresenter presenter;
    private PriorityDraftingVM viewModel;
    private TextView instructionLabel;
    private ViewPager viewPager;
    private MaterialTabs tabs;
    private SwipeRefreshLayout swipeRefresh;
    private UFLButton actionButton;
    private ViewGroup actionButtonContainer;
    private PlayerAvgsPromptView playerAvgsPromptView;
    /**
     * Set at the end of the first onFootballersChanged, so the averages prompt is decided once per
     * view instance, not on every list update.
     */
    private boolean alreadyCheckedPlayerAvgsPromptView;
    /**
     * Held weakly and filled only when the host is HomeActivity; it stays null otherwise, and the
     * attach and detach guards rely on that.
     */
    private WeakReference<AppBarLayout> appBarLayoutRef;
    /**
     * Assigned synchronously inside the subscription made in setUpBottomViewPositionController
     * during init, so it already exists when onAttachedToWindow tries to add it.
     */
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener;

    public ViewPriorityDraft(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called with false while the pager is dragging or settling, so a vertical pull cannot start a
     * refresh in the middle of a horizontal page swipe.
     */
    public void toggleRefreshing(boolean enable){
        if (swipeRefresh != null){
            swipeRefresh.setEnabled(enable);
        }
    }

    /**
     * Accepting the prompt switches the pager to averages and stores both the dismissed and
     * obtained flags, so later footballer updates take the averages branch in onFootballersChanged
     * instead of showing the prompt again.
     */
    View.OnClickListener promptSortPlayersByAvgsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pagerAdapter.showPlayersAvgs();
            playerAvgsPromptView.setVisibility(GONE);
            playerAvgsPromptView.setPlayerAveragesPromptDismissed();
            playerAvgsPromptView.setPlayerAveragesPromptObtained();
        }
    };

    private void refreshInstructionLabel(){
        // Zero remaining priority picks means the selection is full, and the background, text and
        // number colours all switch to the frozen palette.
        boolean frozen = presenter.getRemainingPriorityPicks() == 0;
        instructionLabel.setBackgroundColor(ContextCompat.getColor(getContext(), frozen ? R.color.frozen : R.color.txt_info_bg));
        instructionLabel.setTextColor(ContextCompat.getColor(getContext(), frozen ? R.color.general_white : R.color.new_primary));

        String numberFormat = String.valueOf(presenter.getRemainingPriorityPicks());
        String text = getResources().getString(R.string.pre_draft_pick_players_instruction_label, numberFormat);
        SpannableString ss = new SpannableString(text);
        // The coloured span covers the first occurrence of the count in the formatted string; with
        // 3 picks left numberFormat is "3", so the span runs from that character's index to index
        // + 1.
        int startIndex = text.indexOf(numberFormat);
        int endIndex = numberFormat.length() + startIndex;

        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(getContext(), frozen ? R.color.new_primary : R.color.accent));
        ss.setSpan(fcs, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        instructionLabel.setText(ss);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means pick events reach the view only while
        // it is on screen, and the bus does not keep a reference to a detached view.
        EventBus.getDefault().register(this);
        if (appBarLayoutRef != null && appBarLayoutRef.get() != null){
            appBarLayoutRef.get().addOnOffsetChangedListener(appBarOffsetListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        if (appBarLayoutRef != null && appBarLayoutRef.get() != null){
            appBarLayoutRef.get().removeOnOffsetChangedListener(appBarOffsetListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * EventBus subscriber method, matched by name and argument type; the presenter records the
     * pick first, so both refreshes below read the updated counts.
     */
    public void onEvent(DraftFootballerPickVM draftFootballerPickVM){
        presenter.onDraftFootballerClicked(draftFootballerPickVM);
        refreshInstructionLabel();
        refreshTabPlayerCount();
    }

    @Override
    public void onSelectionCompleted() {
    }

    private void refreshTabPlayerCount(){
        pagerAdapter.setSelectedPlayersCount(presenter.getHomeTeamSelectedCount(), presenter.getAwayTeamSelectedCount());
        tabs.notifyDataSetChanged();
        // The continue button bar appears only when no priority picks remain; any positive count
        // hides it.
        actionButtonContainer.setVisibility(presenter.getRemainingPriorityPicks() > 0 ? GONE : VISIBLE);
    }

    private void init(Context context){
        // Attaching to this FrameLayout makes the internal layout its child, which every
        // findViewById below depends on.
        LayoutInflater.from(context).inflate(R.layout.view_priority_draft_internal, this, true);

        instructionLabel = (TextView)findViewById(R.id.view_priority_draft_view_pager_instruction);
        viewPager = (ViewPager)findViewById(R.id.view_priority_draft_view_pager);
        tabs = (MaterialTabs)findViewById(R.id.view_priority_draft_view_pager_tabs);
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.view_priority_draft_view_swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        actionButton = (UFLButton)findViewById(R.id.view_priority_draft_view_action_btn);
        actionButtonContainer = (ViewGroup)findViewById(R.id.view_priority_draft_view_bottom_btns_container);
        // The configured priority player count is read once here, so the button label does not
        // follow later changes to that setting.
        actionButton.setText(getResources().getString(R.string.predraft_btn_continue, String.valueOf(SettingsProvider.getInstance().getPriorityDraftingPlayersCount())));
        playerAvgsPromptView = (PlayerAvgsPromptView) findViewById(R.id.draft_pick_avgs_prompt);
        playerAvgsPromptView.setClickListener(promptSortPlayersByAvgsListener);

        pagerAdapter = new PriorityDraftPagerAdapter(context);
        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);

        presenter = new PriorityDraftPresenter();
        presenter.setView(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                toggleRefreshing(state == ViewPager.SCROLL_STATE_IDLE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the match id and current picks to whichever screen handles
                // OpenPriorityDraftingOrderScreen; the button is reachable only once its container
                // is shown by refreshTabPlayerCount.
                EventBus.getDefault().post(new OpenPriorityDraftingOrderScreen(presenter.getOptaMatchId(), presenter.getFootballerPicks()));
            }
        });

        // The label is drawn from the presenter's initial remaining count before any data arrives,
        // and the spinner stays on until onFootballersChanged turns it off.
        refreshInstructionLabel();
        showProgress(true);
        setUpBottomViewPositionController();
    }

    @Override
    public void onFootballersChanged(List<PriorityDraftFootballerVM> homeTeamFootballers, List<PriorityDraftFootballerVM> awayTeamFootballers) {
        pagerAdapter.footballersChanged(homeTeamFootballers, awayTeamFootballers);
        showProgress(false);
        // On the first delivery, the prompt is shown if the user has neither accepted nor
        // dismissed it, or averages are applied at once if they accepted it earlier. A prompt that
        // was dismissed but never accepted leads to neither.
        if (!playerAvgsPromptView.isPlayerAveragesPromptDismissed() && !playerAvgsPromptView.isPlayerAveragesPromptObtained() && !alreadyCheckedPlayerAvgsPromptView) {
            playerAvgsPromptView.setVisibility(VISIBLE);
        } else if (playerAvgsPromptView.isPlayerAveragesPromptObtained() && !alreadyCheckedPlayerAvgsPromptView) {
            pagerAdapter.showPlayersAvgs();
        }
        alreadyCheckedPlayerAvgsPromptView = true;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    public void matchModelChanged(Match match){
        presenter.matchChanged(match);
        // Requires an active session with a user; the prompt receives the match id as text
        // together with that user's id.
        playerAvgsPromptView.setNeededCloseData(String.valueOf(match.getMatchId()), Session.getActiveSession().getUser().getUserId());
    }

    public void onFootballersModelChanged(List<Footballer> footballers){
        presenter.footballersChanged(footballers);
    }

    public void homeTeamChanged(Resource<Team> teamModel){
        // Only a successful resource updates the pager; loading and error states are ignored, so
        // the previous team data stays in place.
        if (teamModel.status == Status.SUCCESS){
            pagerAdapter.homeTeamModelChanged(teamModel.data);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void showProgress(final boolean show){
        // The change is queued on the view's handler and runs later on the UI thread, not within
        // the caller.
        post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(show);
            }
        });
    }

    public void awayTeamChanged(Resource<Team> teamModel){
        if (teamModel.status == Status.SUCCESS){
            pagerAdapter.awayTeamModelChanged(teamModel.data);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
        // viewModel must be set through setViewModel before the first pull; the spinner turns off
        // when new footballers reach onFootballersChanged.
        viewModel.refresh();
    }

    public void setViewModel(PriorityDraftingVM viewModel) {
        this.viewModel = viewModel;
    }

    public void setUpBottomViewPositionController(){
        if (!(getContext() instanceof HomeActivity)){ // a bit of encapsulation breaking to know which screen hosts the view.
            return;
        }
        appBarLayoutRef = new WeakReference<AppBarLayout>((AppBarLayout) ((Activity) getContext()).findViewById(R.id.activity_home_appbar));
        int expandedHeight = getResources().getDimensionPixelSize(R.dimen.match_header_expanded_h);
        // 56 dp is the fallback when the theme does not resolve actionBarSize.
        int actionBarHeight = (int) PxConvertion.convertDpToPixel(56, getContext());
        TypedValue tv = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        // Negative when the expanded header is taller than the action bar: with a 168 px action
        // bar and a 600 px header the range is -432, so the bottom views start 432 px higher.
        final int appBarScrollableRange = actionBarHeight - expandedHeight;
        // The OnSubscribe runs synchronously when subscribe is called below. It emits the initial
        // placement, then stores a listener that keeps emitting to the same subscriber, and the
        // Observable never completes.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                subscriber.onNext(appBarScrollableRange);
                appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // AppBarLayout reports 0 when fully expanded and negative values as it
                        // collapses; with a range of -432, an offset of -432 gives placement 0,
                        // which puts the views back at their laid-out position.
                        subscriber.onNext(appBarScrollableRange - verticalOffset);
                    }
                };
            }
        }).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer placement) {
                // Both views get the same offset, so the prompt keeps its position relative to the
                // button bar.
                actionButtonContainer.setTranslationY(placement);
                playerAvgsPromptView.setTranslationY(placement);
            }
        });
    }

}
