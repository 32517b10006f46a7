/*
 * A full-screen DialogFragment whose content comes from a presenter chosen by an integer type.
 * getInstance stores the type in the arguments and applies the FullScreenDialog style; onCreate
 * reads it back, rejects a missing type and picks the presenter; onCreateView hands view creation
 * to that presenter. The presenter can close the dialog through notifyDismiss.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.game.presenters.DismissNotificationListener;
import com.jalrario.ultimatefanandroid.ui.presenters.UFLFullScreenDialogPresenter;

public class UFLFullScreenDialog extends DialogFragment implements DismissNotificationListener {

  public static final String TAG = "UFLFullScreenDialog";

  /**
   * Arguments key holding the dialog type.
   */
  private static final String DIALOG_TYPE = "WhatDialogShouldBeDisplayed";
  private UFLFullScreenDialogPresenter presenter;

  public UFLFullScreenDialog() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Reading with a default of -1 makes a missing key fail here, so -1 can't be used as a type.
    if(getArguments() == null || getArguments().getInt(DIALOG_TYPE, -1) ==-1)
      throw new RuntimeException("Dialog type must be provided");


    presenter = getDialogPresenter(getArguments().getInt(DIALOG_TYPE));

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    return presenter.getView(inflater,container);

  }


  /**
   * The only place that writes the type argument, so dialogs should be created here for onCreate
   * to accept them.
   */
  public static DialogFragment getInstance(int type) {

    DialogFragment df = new UFLFullScreenDialog();
    Bundle args = new Bundle();
    args.putInt(DIALOG_TYPE, type);
    df.setArguments(args);
    df.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    return df;

  }

  /**
   * Called from the presenter side to close this dialog.
   */
  @Override
  public void notifyDismiss() {
    dismiss();
  }

  private UFLFullScreenDialogPresenter getDialogPresenter(int type){
    return  null;
  }

}
