/*
 * Hosts the coins leaderboards as tabs in a ViewPager. newInstance packs the user, the time span
 * id and an optional starting tab prefix into the arguments. onCreateView checks that the user is
 * present, and onViewCreated reads all three back to build LeaderboardContainerAdapter, link the
 * tabs and jump to the requested tab. The options menu adds an invite action that posts an event
 * on the EventBus.
 */
package com.jalrario.ultimatefanandroid.home.leaderboards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.events.OpenFindFriendsScreenEvent;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

import de.greenrobot.event.EventBus;

import io.karim.MaterialTabs;

public class LeaderboardFragment extends BaseFragment implements ChangeableFragment {

    public static final String TAG = LeaderboardFragment.class.getSimpleName();
    private static final String KEY_USER_MODEL = "userModel";
    private static final String KEY_LEADERBOARD_TIME_SPAN = "leaderboardTimeSpan";
    /**
     * Holds a CoinsLeaderboardType prefix; the key is absent when no starting tab was requested.
     */
    private static final String KEY_OPEN_ON_LEADERBOARD_TAB = "OpenLeaderboardOnSpecificTab";

    private ViewPager viewPager;
    private MaterialTabs tabs;
    private LeaderboardContainerAdapter adapter;

    public LeaderboardFragment() {
        // Required empty public constructor
    }

    /**
     * A null user is accepted here but makes onCreateView throw. leaderboardTimeSpan is
     * dereferenced at once, so it must not be null.
     */
    public static Fragment newInstance(BasicUserModel user, LeaderboardContainerAdapter.CoinsLeaderboardType leaderboardType, LeaderboardPresenter.LeaderboardTimeSpan leaderboardTimeSpan) {
        Fragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_USER_MODEL, user);
        args.putInt(KEY_LEADERBOARD_TIME_SPAN, leaderboardTimeSpan.getId());
        if (leaderboardType != null)
            args.putString(KEY_OPEN_ON_LEADERBOARD_TAB, leaderboardType.getPrefix());
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Fails early, before onViewCreated casts and uses the user model.
        if (getArguments() == null || getArguments().getParcelable(KEY_USER_MODEL) == null) {
            throw new RuntimeException("User model must be present");
        }
        // Without this call the invite item added in onCreateOptionsMenu would not be shown.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.view_leaderboards_container_internal, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_invite, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_invite) {
            // The event is built with a fixed label string, and returning true stops further
            // handling of the item.
            EventBus.getDefault().post(new OpenFindFriendsScreenEvent("CoinsLeaderboard"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void assignViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.coins_leaderboards_vp);
        tabs = (MaterialTabs) view.findViewById(R.id.coins_leaderboards_tabs);
    }

    /**
     * Turns a stored id back into a time span; an id that matches no value gives GAMES_WEEK.
     */
    private static LeaderboardPresenter.LeaderboardTimeSpan timeSpanFromId(int id) {
        for (LeaderboardPresenter.LeaderboardTimeSpan span : LeaderboardPresenter.LeaderboardTimeSpan.values()) {
            if (span.getId() == id)
                return span;
        }
        return LeaderboardPresenter.LeaderboardTimeSpan.GAMES_WEEK;
    }


    @Override
    public String getActionBarLabel() {
        return getString(R.string.leaderboards_btn);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        assignViews(view);
        adapter = new LeaderboardContainerAdapter(
                view.getContext(), (BasicUserModel) getArguments().getParcelable(KEY_USER_MODEL),
                timeSpanFromId(getArguments().getInt(KEY_LEADERBOARD_TIME_SPAN, 0)));
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one; pages further away are removed
        // through the adapter's destroyItem and rebuilt when revisited.
        viewPager.setOffscreenPageLimit(2);
        tabs.setViewPager(viewPager);
        // A prefix that matches no type still reaches getTabPosition as null and opens the first
        // tab.
        if (getArguments().getString(KEY_OPEN_ON_LEADERBOARD_TAB, null) != null)
            viewPager.setCurrentItem(adapter.getTabPosition(LeaderboardContainerAdapter.CoinsLeaderboardType.fromValue(getArguments().getString(KEY_OPEN_ON_LEADERBOARD_TAB))));

    }
}
