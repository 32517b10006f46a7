/*
 * Hosts a single ViewReferApp, with the base class inflating the layout named by getLayoutResId.
 * InviteFriendsFragment_ViewBinding then fills inviteFriendsView from that layout, so the layout
 * must contain the referral view's id.
 */
package com.jalrario.ultimatefanandroid.home.invites.referFriends;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.jalrario.ultimatefanandroid.ButterKnifeBaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.ui.ViewReferApp;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

public class InviteFriendsFragment extends ButterKnifeBaseFragment implements ChangeableFragment {

    public static final String TAG = InviteFriendsFragment.class.getSimpleName();
    /**
     * Assigned by InviteFriendsFragment_ViewBinding's constructor and set back to null by its
     * unbind.
     */
    @BindView(R.id.wallet_referral_view)
    ViewReferApp inviteFriendsView;

    @Override
    protected void initViews(@Nullable final Bundle savedInstanceState, final Activity activity) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_wallet_referral;
    }

    @Override
    public String getActionBarLabel() {
        return getString(R.string.refer_friend);
    }
}
