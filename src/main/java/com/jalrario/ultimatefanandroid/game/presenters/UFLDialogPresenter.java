/*
 * Contract for a dialog presenter: from the inflater, the optional container and the saved state,
 * it builds and returns the UFLDialogViewModel that the dialog is drawn from.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface UFLDialogPresenter {

    /**
     * Implement the dialog presenter, which returns the viewModel
     */
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                     @NonNull Bundle savedInstanceState);


}
