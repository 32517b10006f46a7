/*
 * Shows a static explanation layout with a data scout badge and supplies the action bar title
 * through ChangeableFragment. The badge is given a fixed value of 140 in onCreateView, whatever
 * the user or game data, and nothing else in the layout is set at runtime.
 */
package com.jalrario.ultimatefanandroid.home.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;
import com.jalrario.ultimatefanandroid.stats.ViewDataScoutBadge;

public class DataScoutExplanationFragment extends BaseFragment implements ChangeableFragment
{
    public static final String TAG = DataScoutExplanationFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        View v = inflater.inflate( R.layout.fragment_draft_scout_tutorial, container, false );
        ViewDataScoutBadge dataScoutBadge = v.findViewById( R.id.htp_data_scout_badge_data_scout );
        dataScoutBadge.setDataScoutValue( 140d );
        return v;
    }

    @Override
    public String getActionBarLabel()
    {
        // Read with getString, so the fragment must be attached to a context when the label is
        // requested.
        return getString( R.string.htp_data_scout );
    }
}
