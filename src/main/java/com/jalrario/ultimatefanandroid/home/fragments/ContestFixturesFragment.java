/*
 * Shows the fixtures of one contest. The contest id enters through newInstance arguments and is
 * validated in onCreate. onViewCreated hands it to the inflated root, which is a FixturesListView,
 * so that view does the loading and display.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.ui.FixturesListView;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

/**
 * fragment that displays all fixtures in specific contest
 * <p/>
 */
public class ContestFixturesFragment extends BaseFragment implements ChangeableFragment {

    public static final String TAG = ContestFixturesFragment.class.getSimpleName();

    /**
     * Argument key for the contest id.
     */
    private static final String KEY_CONTEST_ID = "key_contest_id";

    public static Fragment newInstance(int contestId) {
        Fragment frag = new ContestFixturesFragment();
        Bundle extras = new Bundle();
        extras.putInt(KEY_CONTEST_ID, contestId);
        frag.setArguments(extras);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the missing-value default, so a real id of -1 is rejected as well; every other
        // int, including 0, is accepted.
        if (getArguments() == null || getArguments().getInt(KEY_CONTEST_ID, -1) == -1) {
            throw new RuntimeException("You must provide contest id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast in onViewCreated requires this layout's root element to be a FixturesListView.
        return inflater.inflate(R.layout.view_contest_fixtures, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The id is read from arguments again here; the onCreate check has already guaranteed it
        // is present.
        super.onViewCreated(view, savedInstanceState);
        ((FixturesListView)view).setContestId(getArguments().getInt(KEY_CONTEST_ID));
    }


    @Override
    public String getActionBarLabel() {
        // Title from a string resource; requires an attached context.
        return getString(R.string.contest_matches_title);
    }
}
