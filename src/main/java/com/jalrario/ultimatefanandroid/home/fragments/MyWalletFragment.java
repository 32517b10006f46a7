/*
 * Store screen whose content is the ViewBuyDiamondClub layout, with the store title shown in the
 * action bar.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.wallet.ViewBuyDiamondClub;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

public class MyWalletFragment extends Fragment implements ChangeableFragment {

    public static final String TAG = MyWalletFragment.class.getSimpleName();
    public static final String KEY_OPEN_SPECIFIC_WALLET_SCREEN = "openSpecificWalletScreen";

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public MyWalletFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root to be a ViewBuyDiamondClub; the fragment itself
        // holds no state.
        return (ViewBuyDiamondClub)inflater.inflate(R.layout.view_buy_diamond_club,
          container,
          false);
    }

    @Override
    public String getActionBarLabel() {
        return getString(R.string.store_title);
    }

}
