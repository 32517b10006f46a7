/*
 * Shows one achievement in full. newInstance stores the achievement view model as a serializable
 * argument, and onCreateView inflates the detailed achievement view and passes it that model.
 * Because Android keeps fragment arguments, the fragment can rebuild its view after being
 * recreated. The action bar label is the achievements string.
 */
package com.jalrario.ultimatefanandroid.home.profile.achievements;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

public class AchievementsDetailedFragment extends BaseFragment implements ChangeableFragment {
    public static final String TAG = AchievementsDetailedFragment.class.getSimpleName();

    private static final String KEY_ACHIEVEMENT_VM = "key_achievements_view_model";

    public static Fragment newInstance(UserAchievementVM achievement) {
        Fragment fragment = new AchievementsDetailedFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ACHIEVEMENT_VM, achievement);
        fragment.setArguments(args);

        return  fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewAchievementDetailed root = (ViewAchievementDetailed) inflater.inflate(R.layout.view_achievement_detailed, container, false);
        // Arguments exist only when the fragment is created through newInstance; any other
        // construction leaves getArguments null here.
        root.setAchievements((UserAchievementVM)getArguments().getSerializable(KEY_ACHIEVEMENT_VM));
        return root;
    }

    @Override
    public String getActionBarLabel() {
        return getString(R.string.achievements);
    }
}
