/*
 * Settings screen that lists languages: the layout is inflated, then onViewCreated attaches a
 * vertical RecyclerView backed by a LanguagesSettingsAdapter built from the hosting activity, and
 * the action bar title comes from a string resource.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.adapters.LanguagesSettingsAdapter;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

public class LanguageSettingFragment extends BaseFragment implements ChangeableFragment {

    public static final String TAG = LanguageSettingFragment.class.getSimpleName();
    private RecyclerView languagesRv;
    private LanguagesSettingsAdapter languagesAdapter;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public LanguageSettingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wiring happens in onViewCreated because the view exists only then; a new adapter is
        // built each time the view is recreated.
        languagesRv = (RecyclerView)view.findViewById(R.id.language_settings_languages_rv);
        languagesRv.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter receives the hosting activity, which is null if the fragment is not
        // attached.
        languagesAdapter = new LanguagesSettingsAdapter(getActivity());
        languagesRv.setAdapter(languagesAdapter);
    }

    @Override
    public String getActionBarLabel() {
        return getString(R.string.settings_language_change);
    }
}
