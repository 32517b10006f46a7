/*
 * Contract for swapping the shown fragment with a FragmentChange, handling home-up and back
 * presses, and exposing the current fragment.
 */
package com.jalrario.ultimatefanandroid.home;

import android.support.v4.app.Fragment;

import com.jalrario.ultimatefanandroid.ui.FragmentChange;

public interface FragmentBackStackManager {
    void replaceFragment(FragmentChange fragmentChange);
    boolean displayHomeUp();
    boolean onBackPressed();
    Fragment getCurrentFragment();
}
