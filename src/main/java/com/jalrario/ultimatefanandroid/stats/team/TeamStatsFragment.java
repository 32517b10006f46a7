/*
 * Shows a match's team stats screen: a factory packs match, home, away and selected team ids into
 * the fragment's arguments, onCreate checks the bundle exists and the match, home and selected ids
 * are set, and onCreateView inflates the stats view under a dedicated theme and passes all four
 * ids to it. Each id uses -1 as its "not provided" value.
 */
package com.jalrario.ultimatefanandroid.stats.team;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;
import com.jalrario.ultimatefanandroid.stats.ViewFootballersStats;

public class TeamStatsFragment extends BaseFragment implements ChangeableFragment {
    public static final String TAG = "TeamStatsFragment";

    private static final String KEY_OPTA_MATCH_ID = "optaMatchId";
    private static final String KEY_HOME_TEAM_ID = "homeTeamId";
    private static final String KEY_AWAY_TEAM_ID = "awayTeamId";
    private static final String KEY_SELECTED_TEAM_ID = "selectedTeamId";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing bundle or a -1 for the match, home or selected id throws straight away, before
        // any view is built.
        if (getArguments() == null
                || getArguments().getLong(KEY_OPTA_MATCH_ID, -1) == -1
                || getArguments().getLong(KEY_HOME_TEAM_ID, -1) == -1
                || getArguments().getLong(KEY_HOME_TEAM_ID, -1) == -1
                || getArguments().getLong(KEY_SELECTED_TEAM_ID, -1) == -1) {

            throw new IllegalStateException("You need to provide match, home and away team ids");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wrapping the inflater's context applies the redesign theme to this layout whatever theme
        // the host activity uses.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.Theme_UFL_Redesign));
        // The layout's root must be a ViewFootballersStats or this cast throws; attachToRoot is
        // false because the returned view is attached by the fragment machinery.
        ViewFootballersStats viewFootballersStats = (ViewFootballersStats) themedInflater.inflate(R.layout.view_footballers_stats, container, false);

        viewFootballersStats.initTeamStats(getArguments().getLong(KEY_OPTA_MATCH_ID, -1),
                getArguments().getLong(KEY_HOME_TEAM_ID, -1),
                getArguments().getLong(KEY_AWAY_TEAM_ID, -1),
                getArguments().getLong(KEY_SELECTED_TEAM_ID, -1));

        // Fires once per view creation, so returning to the fragment from the back stack tracks it
        // again.
        Analytics.DEFAULT.track("TeamStatsShown");

        return viewFootballersStats;
    }

    /**
     * Keeping the ids in the arguments bundle rather than in fields means they are restored when
     * the system recreates the fragment through its no-argument constructor.
     */
    public static Fragment newInstance(long optaMatchId, long homeTeamId, long awayTeamId, long selectedTeamId) {
        Fragment fragment = new TeamStatsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_OPTA_MATCH_ID, optaMatchId);
        bundle.putLong(KEY_HOME_TEAM_ID, homeTeamId);
        bundle.putLong(KEY_AWAY_TEAM_ID, awayTeamId);
        bundle.putLong(KEY_SELECTED_TEAM_ID, selectedTeamId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String getActionBarLabel() {
        return getString(R.string.data_scout);
    }
}
