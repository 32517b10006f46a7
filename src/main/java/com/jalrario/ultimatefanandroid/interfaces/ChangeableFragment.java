package com.jalrario.ultimatefanandroid.interfaces;

/**
 * Used for fragments that have dynamic titles
 */
public interface ChangeableFragment {
    /**
     * Returns the title to show in the action bar for this fragment.
     */
    String getActionBarLabel();
}
