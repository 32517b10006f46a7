/*
 * A plain avatar variant that inflates the basic avatar layout straight into the parent.
 */
package com.jalrario.ultimatefanandroid.ui.presenters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;

public class UFLAvatarOnlyPresenter extends UFLAvatarPresenter
{
    @Override
    public View renderView(LayoutInflater layoutInflater, ViewGroup parent)
    {
        return layoutInflater.inflate(R.layout.view_user_avatar, parent, true);
    }

    /**
     * Left empty because only the picture is shown, and the base class loads it.
     */
    @Override
    protected void onUserSet()
    {
    }
}
