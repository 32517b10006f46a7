/*
 * Shows the footballers picked on the previous screen as a drag-to-reorder list and saves their
 * priority order through a PriorityDraftOrderPresenter. The host pushes in the match, the
 * footballer models and the chosen pick ids. The presenter answers with the ordered list through
 * onFootballersChanged, toggles the progress view, and calls onPriorityQueueSaved when saving
 * succeeds. Saving stays disabled until matchModelChanged has run, and that same call may post the
 * tutorial event. Inside HomeActivity, the bottom buttons and averages prompt follow the
 * collapsing app bar.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.events.OpenScheduleGameEvent;
import com.jalrario.ultimatefanandroid.events.OpenTutorialScreenEvent;
import com.jalrario.ultimatefanandroid.game.ui.PlayerAvgsPromptView;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * Also serves as the adapter's drag-start listener, so the adapter can start drags through the
 * ItemTouchHelper below.
 */
public class ViewPriorityDraftOrder extends FrameLayout implements PriorityDraftOrderPresenter.PriorityDraftOrderView, FootballersAdapter.OnStartDragListener {

    private RecyclerView rvFootballers;
    private UFLButton saveBtn;
    private View progressView;
    private View bottomButtonsContainer;
    private PriorityDraftOrderPresenter presenter;
    private FootballersAdapter footballersAdapter;
    /**
     * Shared by init, which attaches it to the list, and by onStartDrag, which starts manual drags
     * through it.
     */
    private ItemTouchHelper itemTouchHelper;
    private PlayerAvgsPromptView playerAvgsPromptView;
    private boolean alreadyCheckedPlayerAvgsPromptView;
    private WeakReference<AppBarLayout> appBarLayoutRef;
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener;

    @Override
    public boolean isFirstTimeOF(String name) {
        return getContext() == null || PreferencesManager.isFirstTimeOf(getContext(),name);
    }

    @Override
    public void setIsFirstTimeOF(String name) {
        // Nothing is recorded without a context, so a later isFirstTimeOF still returns true for
        // that name.
        if (getContext() != null){
            PreferencesManager.setIsFirstTimeOf(getContext(),name);
        }
    }

    /**
     * Accepting the prompt switches the list to averages and stores both flags, so later
     * onFootballersChanged calls take the averages branch instead of showing the prompt again.
     */
    View.OnClickListener promptSortPlayersByAvgsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            footballersAdapter.showPlayersAvgs();
            playerAvgsPromptView.setVisibility(GONE);
            playerAvgsPromptView.setPlayerAveragesPromptDismissed();
            playerAvgsPromptView.setPlayerAveragesPromptObtained();
        }
    };

    public ViewPriorityDraftOrder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_priority_draft_order_internal, this, true);
        rvFootballers = (RecyclerView)findViewById(R.id.view_priority_draft_order_view_rv);
        saveBtn = (UFLButton)findViewById(R.id.view_priority_draft_order_view_save_btn);
        progressView = findViewById(R.id.view_priority_draft_order_view_progress);
        bottomButtonsContainer = findViewById(R.id.view_priority_draft_order_view_bottom_btns_container);
        playerAvgsPromptView = (PlayerAvgsPromptView) findViewById(R.id.draft_pick_avgs_prompt);
        playerAvgsPromptView.setClickListener(promptSortPlayersByAvgsListener);

        // The adapter receives this view as its drag-start listener, and the touch-helper callback
        // wraps that same adapter, so drags act on the data the list displays.
        footballersAdapter = new FootballersAdapter(this);
        rvFootballers.setLayoutManager(new LinearLayoutManager(context));
        rvFootballers.setAdapter(footballersAdapter);
        RecyclerViewItemTouchHelperCallback restItemTouchHelperCallback = new RecyclerViewItemTouchHelperCallback(footballersAdapter);
        itemTouchHelper = new ItemTouchHelper(restItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(rvFootballers);

        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSavePriorityDraftingClicked();
            }
        });
        saveBtn.setEnabled(false); // disable save button until we have obtained match information

        presenter = new PriorityDraftOrderPresenter();
        presenter.setView(this);
        // Registered only after the presenter exists, so reorders made in the list are reported to
        // the presenter that saves them.
        footballersAdapter.setOrderChangedListener(presenter);
        setUpBottomViewPositionController();
    }

    /**
     * The bottom buttons and prompt start at actionBarHeight - expandedHeight (for example 150 -
     * 500 = -350 px) and then move with the app bar's offset. Outside HomeActivity nothing is
     * wired, and the attach hooks skip the listener.
     */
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
        final int appBarScrollableRange = actionBarHeight - expandedHeight;
        // Subscribing below runs this at once, so the initial placement is applied and
        // appBarOffsetListener is set during init, before onAttachedToWindow registers it.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                subscriber.onNext(appBarScrollableRange);
                appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // An offset equal to the range, such as -350, gives placement 0, which is
                        // the views' laid-out position; an offset of 0 gives the full shift of
                        // -350.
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
                bottomButtonsContainer.setTranslationY(placement);
                playerAvgsPromptView.setTranslationY(placement);
            }
        });
    }

    public void onFootballersModelChanged(List<Footballer> footballers){
        presenter.onFootballersModelChanged(footballers);
    }

    public void setFootballerPicks(long[] footballerPicks){
        presenter.setFootballerPicks(footballerPicks);
    }

    public void matchModelChanged(Match match){
        presenter.onMatchModelChanged(match);
        // Requires an active session with a user, which is used here for the prompt and below for
        // the tutorial check.
        playerAvgsPromptView.setNeededCloseData(String.valueOf(match.getMatchId()), Session.getActiveSession().getUser().getUserId());
        // match information is available: enable saving and show the tutorial if not yet shown
        if (getContext() != null) {
            saveBtn.setEnabled(true);
            // Looks up the stored flag for tutorial 2 under this user's id; the posted event
            // carries the same number and the match id.
            if (!PreferencesManager.isPriorityDraftingTutorialShown(2, Session.getActiveSession().getUser().getUserId().getUserId(), getContext())){
                EventBus.getDefault().post(new OpenTutorialScreenEvent(2, match.getMatchId()));
            }
        }
    }

    @Override
    public void onFootballersChanged(List<DraftFootballerPickVM> footballers) {
        // The prompt is re-evaluated on every update. It reappears while neither accepted nor
        // dismissed, averages are reapplied if accepted, and a dismissed prompt only refreshes the
        // list.
        footballersAdapter.setFootballers(footballers);
        if (!playerAvgsPromptView.isPlayerAveragesPromptObtained() && !playerAvgsPromptView.isPlayerAveragesPromptDismissed()) {
            footballersAdapter.notifyDataSetChanged();
            showPlayerAvgsPromptView();
        } else if (playerAvgsPromptView.isPlayerAveragesPromptObtained()) {
            footballersAdapter.showPlayersAvgs();
        } else {
            footballersAdapter.notifyDataSetChanged();
        }
    }

    public void showPlayerAvgsPromptView() {
        playerAvgsPromptView.setVisibility(VISIBLE);
    }

    @Override
    public void showProgress(boolean show) {
        // Skips the view change when there is no context.
        if (getContext() != null) {
            progressView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void onPriorityQueueSaved() {
        // The completion event records the match id as text and is tracked before the schedule
        // screen is requested.
        Map<String, String> eventProperties = new HashMap<>();
        eventProperties.put("OptaMatchId", String.valueOf(presenter.getMatchId()));
        Analytics.DEFAULT.track("Predraft_Completed", eventProperties);

        //open the schedule game screen
        EventBus.getDefault().post(new OpenScheduleGameEvent(presenter.getMatchId(), presenter.getMatchState()));
    }

    @Override
    public void showErrorMessage(String message) {
        CustomAlertView.makeToast(getContext(), message);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by FootballersAdapter when a row asks to be dragged; the touch helper then moves
        // that row until it is released.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the app bar listener is tied to attachment, and it is added only if the weak
        // reference still holds the HomeActivity app bar.
        if (appBarLayoutRef != null && appBarLayoutRef.get() != null){
            appBarLayoutRef.get().addOnOffsetChangedListener(appBarOffsetListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener on detach stops the app bar from holding this view and changing
        // its translation after it leaves the window.
        if (appBarLayoutRef != null && appBarLayoutRef.get() != null){
            appBarLayoutRef.get().removeOnOffsetChangedListener(appBarOffsetListener);
        }
        super.onDetachedFromWindow();
    }
}
