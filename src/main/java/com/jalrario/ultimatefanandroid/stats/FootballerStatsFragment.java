/*
 * Fragment that hosts a ViewFootballersStats for one FootballerSigning. newInstance stores the
 * signing in the arguments. onCreate rejects a fragment without it. onCreateView inflates the view
 * under the redesign theme and logs an analytics event. onViewCreated hands the signing to that
 * view.
 */
package com.jalrario.ultimatefanandroid.stats;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

/**
 * Fragment for displaying footballers stats, basically a wrapper around {@link com.jalrario.ultimatefanandroid.stats.ViewFootballersStats}
 */
public class FootballerStatsFragment extends BaseFragment implements ChangeableFragment {

    /**
     * Tag under which callers can register or find this fragment.
     */
    public static final String TAG = "FootballerStatsFragment";

    /**
     * Arguments key for the Serializable signing.
     */
    private static final String KEY_FOOTBALLER_SIGNING = "ufl.footballer_signing";
    private ViewFootballersStats view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails at creation rather than later in onViewCreated, so the fragment must be built
        // through newInstance or given these arguments.
        if(getArguments() == null || getArguments().getSerializable(KEY_FOOTBALLER_SIGNING) == null){
            throw new IllegalStateException("Football signing must be provided");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The wrapper applies the redesign theme to the inflated views whatever the activity's
        // theme is.
        Context context = new ContextThemeWrapper(getActivity(), R.style.Theme_UFL_Redesign);
        // The layout's root must be ViewFootballersStats. The reference is kept in a field for
        // onViewCreated.
        view = (ViewFootballersStats) inflater.cloneInContext(context).inflate(R.layout.view_footballers_stats, container, false);
        // Tracked on each view creation, so returning from the back stack logs it again.
        Analytics.DEFAULT.track("FootballerStatsShown");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This uses the field set in onCreateView, not the method parameter. The signing is known
        // to be present because onCreate checked it.
        this.view.setFootballerSigning((FootballerSigning) getArguments().getSerializable(KEY_FOOTBALLER_SIGNING));
    }

    @SuppressWarnings("WeakerAccess")
    public static Fragment newInstance(FootballerSigning footballerSigning){
        Fragment fragment = new FootballerStatsFragment();
        Bundle bundle = new Bundle();
        // Because the signing is stored as Serializable in the arguments, it is available again
        // when the fragment is recreated.
        bundle.putSerializable(KEY_FOOTBALLER_SIGNING, footballerSigning);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For title bar on main activity
     */
    @Override
    public String getActionBarLabel() {
        return getString(R.string.data_scout);
    }
}
