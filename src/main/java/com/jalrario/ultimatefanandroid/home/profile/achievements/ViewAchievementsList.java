/*
 * Shows a user's achievements in a two-column grid and acts as the view for
 * UserAchievementsPresenter. The constructor inflates the internal layout, wires the RecyclerView
 * and adapter, creates the presenter and registers itself with it. setUserId starts the load. The
 * presenter then calls showProgress to toggle the spinner and onDataChanged with the view models.
 * An empty result hides the list and shows the empty message. Any other result shows the list and
 * replaces the adapter's data.
 */
package com.jalrario.ultimatefanandroid.home.profile.achievements;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.profile.UserIdDependantView;

import java.util.List;

public class ViewAchievementsList extends ConstraintLayout implements UserIdDependantView, UserAchievementsPresenter.AchievementsListView {
    private RecyclerView achievementsRv;
    private View progress, emptyMessage;

    private AchievementsAdapter achievementsAdapter;
    private UserAchievementsPresenter presenter;

    public ViewAchievementsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_achievements_list_internal, this, true);
        progress = findViewById(R.id.achievements_progress);
        emptyMessage = findViewById(R.id.achievements_empty_message);
        achievementsRv = findViewById(R.id.achievements_list);
        achievementsRv.setLayoutManager(new GridLayoutManager(context, 2));
        achievementsAdapter = new AchievementsAdapter();
        achievementsRv.setAdapter(achievementsAdapter);

        presenter = new UserAchievementsPresenter();
        // The view must be registered before setUserId, since presenter.init calls showProgress
        // immediately.
        presenter.setView(this);
    }

    @Override
    public void setUserId(long userId) {
        presenter.init(userId);
    }

    @Override
    public void onDataChanged(List<UserAchievementVM> vms) {
        // Callbacks arrive asynchronously, so each one checks for a context before touching
        // widgets.
        if(getContext() == null){ return; }

        if(vms.size() == 0){
            // INVISIBLE keeps the list's space in the layout, unlike GONE. The adapter is not
            // updated here, so any earlier rows stay in it while the list is hidden.
            achievementsRv.setVisibility(View.INVISIBLE);
            emptyMessage.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.GONE);
            achievementsRv.setVisibility(View.VISIBLE);
            achievementsAdapter.setData(vms);
            achievementsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgress(boolean show) {
        if(getContext() == null){ return; }

        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
