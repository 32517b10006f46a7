/*
 * Fragment that shows the Diamond Club purchase view as its content and gives the store title to
 * the action bar through ChangeableFragment.
 */
package com.jalrario.ultimatefanandroid.home.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

public class ModalMyWalletFragment extends Fragment implements ChangeableFragment {
    public final static String TAG = ModalMyWalletFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the root of view_buy_diamond_club to be a ViewBuyDiamondClub; inflating
        // it also creates the presenter and starts the billing connection.
        return (ViewBuyDiamondClub) inflater.inflate(R.layout.view_buy_diamond_club, container, false);
    }

    @Override
    public String getActionBarLabel() {
        return getString(R.string.store_title);
    }
}
