/*
 * Shows a screen inflated from the find-friends layout and supplies its action bar title through
 * ChangeableFragment; it holds no state and has no logic beyond inflation.
 */
package com.jalrario.ultimatefanandroid.home.invites.referFriends;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

public class FriendsFragment extends BaseFragment implements ChangeableFragment
{
    public static final String TAG=FriendsFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment machinery, which adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.view_find_friends, container, false);
    }

    @Override
    public String getActionBarLabel() {
        // Reads the title through getContext(), so this needs the fragment to be attached when
        // called.
        return getContext().getString(R.string.friends_title);
    }
}
