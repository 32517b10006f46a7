/*
 * Shows a side-by-side comparison of the logged-in user and another user: two avatar headers and a
 * vertical list of stat rows. The other user's id travels in the fragment arguments. onCreate
 * makes the presenter and adapter, and onViewCreated binds the views and then starts the presenter
 * with that id. The presenter reports back through the public populate and statsChanged methods.
 */
package com.jalrario.ultimatefanandroid.home.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.Domain.User;
import com.jalrario.ultimatefanandroid.home.profile.comparison.UserProfileCompareAvatarView;
import com.jalrario.ultimatefanandroid.home.profile.comparison.UserProfileComparePresenter;
import com.jalrario.ultimatefanandroid.home.profile.comparison.UserProfileCompareStatsAdapter;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

import java.util.List;

public class UserComparisonFragment extends BaseFragment implements ChangeableFragment {
    /**
     * Bundle key for the other user's id, written by newInstance and read in onViewCreated.
     */
    private static final String KEY_USER_ID = "other_profile_user_id";
    public static final String TAG = "UserComparisonFragment";
    private RecyclerView statsRv;
    private UserProfileCompareStatsAdapter statsAdapter;
    private UserProfileCompareAvatarView rhsUser;
    private UserProfileCompareAvatarView lhsUser;
    private UserProfileComparePresenter presenter;

    public UserComparisonFragment() {

    }

    /**
     * Use this rather than the empty constructor. The id is stored in the arguments, which Android
     * restores when it recreates the fragment, and onViewCreated reads them without a null check.
     */
    public static Fragment newInstance(long otherUserId) {
        Fragment fragment = new UserComparisonFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_USER_ID, otherUserId);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so they outlive view recreation; onViewCreated
        // rebinds each new RecyclerView to the same adapter.
        presenter  = new UserProfileComparePresenter(this);
        statsAdapter = new UserProfileCompareStatsAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compare_profiles, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statsRv = (RecyclerView) view.findViewById(R.id.user_profile_compare_stats_rv);
        lhsUser = (UserProfileCompareAvatarView) view.findViewById(R.id.user_profile_compare_stats_avatar_lhs);
        rhsUser = (UserProfileCompareAvatarView) view.findViewById(R.id.user_profile_compare_stats_avatar_rhs);
        statsRv.setAdapter(statsAdapter);
        statsRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Called last, after the adapter and both headers are assigned, so the callback methods
        // below find their views in place.
        presenter.init(getArguments().getLong(KEY_USER_ID));
    }


    public void onOwnProfileError(FailedAPIResponse apiResponse) {

    }

    /**
     * The left header shows the logged-in user as a User, while the right header below takes the
     * other user's ProfileREST.
     */
    public void populateOwnProfileHeader(User user) {
        lhsUser.setUser(user);
    }

    public void populateOtherProfileHeader(ProfileREST profile) {
        rhsUser.setUser(profile);
    }

    public void statsChanged(List<UserProfileComparePresenter.UserProfileCompareStatRowModel> data) {
        // The adapter's rows are replaced and then redrawn in full with notifyDataSetChanged.
        statsAdapter.setData(data);
        statsAdapter.notifyDataSetChanged();
    }

    @Override
    public String getActionBarLabel() {
        return getString(R.string.profile_comparison_title);
    }
}
