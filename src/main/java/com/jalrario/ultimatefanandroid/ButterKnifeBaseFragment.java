package com.jalrario.ultimatefanandroid;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutResId, binds the subclass's Butter Knife fields to it and then calls
 * initViews. The bindings are released when the view is destroyed.
 */
public abstract class ButterKnifeBaseFragment extends BaseFragment {

    private Unbinder unbinder;

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Runs once the fields are bound, each time the view is created.
     */
    protected abstract void initViews(@Nullable Bundle savedInstanceState, Activity activity);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
