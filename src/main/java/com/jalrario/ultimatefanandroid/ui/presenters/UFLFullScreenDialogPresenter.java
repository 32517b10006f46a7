/*
 * A contract for supplying a full-screen dialog's content view, built against the given parent.
 */
package com.jalrario.ultimatefanandroid.ui.presenters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class UFLFullScreenDialogPresenter
{
    public abstract View getView(LayoutInflater layoutInflater, ViewGroup parent);
}
