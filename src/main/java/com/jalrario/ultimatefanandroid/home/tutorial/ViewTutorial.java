/*
 * Tutorial container that works as the view of its own TutorialPresenter. It inflates a holder
 * with a content area and an action button, creates the presenter and registers itself with it.
 * setTutorialId passes the ids on, and the presenter calls back showTutorialContent to inflate
 * that step's layout into the content area. A click on the button reports completion, so the
 * presenter can save progress through markTutorialCompleted and then move on or call
 * closeTutorial.
 */
package com.jalrario.ultimatefanandroid.home.tutorial;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.SettingsProvider;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

public class ViewTutorial extends LinearLayout implements TutorialPresenter.TutorialView{
    private UFLButton actionButton;
    private ViewGroup contentContainer;
    private TutorialPresenter presenter;

    /**
     * This is the only constructor, so the view is built by XML inflation, as in TutorialFragment.
     */
    public ViewTutorial(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_tutorial_holder_internal, this, true);
        contentContainer = (ViewGroup) findViewById(R.id.tutorial_content_container);
        actionButton = (UFLButton) findViewById(R.id.tutorial_action_btn);

        // The presenter is created and wired here, so it exists before any setTutorialId call
        // reaches it.
        presenter = new TutorialPresenter();
        presenter.setView(this);

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onTutorialCompleted();
            }
        });
    }

    /**
     * Each call inflates a further layout into contentContainer with attachToRoot set to true, so
     * repeated calls append content.
     */
    public void setTutorialId(int tutorialId, long matchId) {
        presenter.init(tutorialId, matchId);
    }

    @Override
    public void showTutorialContent(@LayoutRes int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, contentContainer, true);
        // This must follow the inflate, because the text views it looks up by id belong to the
        // layout that was just added.
        modyifyTutorialSpecificUI();
    }

    /**
     * Puts the priority drafting player count from SettingsProvider into the description of step 0
     * or step 1. The step 2 text stays as its layout defines it.
     */
    private void modyifyTutorialSpecificUI() {
        if(presenter.getTutorialId() == TutorialPresenter.PRIORITY_DRAFTING_TUTORIAL_STEP_0) {
            ((TextView) findViewById(R.id.tutorial_predraft_0_desc)).setText(getResources().getString(R.string.pre_draft_explanation_explanation_1, String.valueOf(SettingsProvider.getInstance().getPriorityDraftingPlayersCount())));
        } else if(presenter.getTutorialId() == TutorialPresenter.PRIORITY_DRAFTING_TUTORIAL_STEP_1) {
            ((TextView)findViewById(R.id.tutorial_predraft_1_desc)).setText(getResources().getString(R.string.pre_draft_explanation_2_first_step_desc, String.valueOf(SettingsProvider.getInstance().getPriorityDraftingPlayersCount())));
        }
    }

    @Override
    public void markTutorialCompleted(int tutorialId) {
        // Only ids 0..2 are saved. They are keyed by the active session's user id, so an active
        // session with a user is needed here.
        if(tutorialId == TutorialPresenter.PRIORITY_DRAFTING_TUTORIAL_STEP_0
                || tutorialId == TutorialPresenter.PRIORITY_DRAFTING_TUTORIAL_STEP_1
                || tutorialId == TutorialPresenter.PRIORITY_DRAFTING_TUTORIAL_STEP_2)
            PreferencesManager.setPriorityDraftingTutorialShown(tutorialId, Session.getActiveSession().getUser().getUserId().getUserId(), getContext());
    }

    /**
     * The context must be an Activity, or the cast throws. Pressing back leaves the tutorial
     * screen.
     */
    @Override
    public void closeTutorial() {
        ((Activity)getContext()).onBackPressed();
    }
}
