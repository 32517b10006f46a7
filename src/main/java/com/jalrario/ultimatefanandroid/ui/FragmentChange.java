/*
 * Holds one requested fragment switch: the fragment, its tag, and whether to add it to the back
 * stack and pop the previous one. The tag getter marks entries that are kept off the back stack.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.support.v4.app.Fragment;

public class FragmentChange {

    public static final String DISCARD_PREFIX = "discard";

    private Fragment fragment;
    private String tag;
    private boolean addToBackStack;
    private final boolean popPreviousFragment;

    public FragmentChange(Fragment fragment, String tag, boolean addToBackStack, boolean popPreviousFragment) {
        this.fragment = fragment;
        this.tag = tag;
        this.addToBackStack = addToBackStack;
        this.popPreviousFragment = popPreviousFragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTag() {
        // For example, tag "home" without the back stack yields "discardhome".
        return addToBackStack ? tag : DISCARD_PREFIX + tag;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public boolean isPopPreviousFragment() {
        return popPreviousFragment;
    }
}
