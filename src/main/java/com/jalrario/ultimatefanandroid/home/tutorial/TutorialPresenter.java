/*
 * Drives a three-step priority drafting tutorial. init stores the step and the match id and tells
 * the view which layout to show. onTutorialCompleted records the step through the view and then
 * picks what comes next. setView must be called first, because both init and onTutorialCompleted
 * use the view.
 */
package com.jalrario.ultimatefanandroid.home.tutorial;

import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.events.OpenPriorityDraftingScreenEvent;
import com.jalrario.ultimatefanandroid.events.OpenTutorialScreenEvent;

import de.greenrobot.event.EventBus;

public class TutorialPresenter {
    public static final int PRIORITY_DRAFTING_TUTORIAL_STEP_0 = 0;
    public static final int PRIORITY_DRAFTING_TUTORIAL_STEP_1 = 1;
    public static final int PRIORITY_DRAFTING_TUTORIAL_STEP_2 = 2;

    private TutorialView view;
    private int tutorialId;
    private long optaMatchId;
    private int[] TUTORIAL_LAYOUTS = new int[] {
        R.layout.view_tutorial_priority_draft_0,
        R.layout.view_tutorial_priority_draft_1,
        R.layout.view_tutorial_priority_draft_2
    };


    public void init(@IntRange(from = PRIORITY_DRAFTING_TUTORIAL_STEP_0, to = PRIORITY_DRAFTING_TUTORIAL_STEP_2) int tutorialId, long matchId) {
        this.tutorialId = tutorialId;
        this.optaMatchId = matchId;
        view.showTutorialContent(TUTORIAL_LAYOUTS[tutorialId]);
    }

    public void setView(TutorialView view) {
        this.view = view;
    }

    /**
     * The step is marked done first. Then step 0 opens step 1 for the same match, step 1 opens the
     * priority drafting screen, and step 2 closes the tutorial. Any other id is only marked.
     */
    public void onTutorialCompleted() {
        view.markTutorialCompleted(tutorialId);
        if(tutorialId == PRIORITY_DRAFTING_TUTORIAL_STEP_0) {
            EventBus.getDefault().post(new OpenTutorialScreenEvent(PRIORITY_DRAFTING_TUTORIAL_STEP_1, optaMatchId));
        } else if(tutorialId == PRIORITY_DRAFTING_TUTORIAL_STEP_1) {
            EventBus.getDefault().post(new OpenPriorityDraftingScreenEvent(optaMatchId));
        } else if(tutorialId == PRIORITY_DRAFTING_TUTORIAL_STEP_2) {
            view.closeTutorial();
        }
    }

    public int getTutorialId() {
        return tutorialId;
    }

    public interface TutorialView {
        public void showTutorialContent(@LayoutRes int layoutId);
        public void markTutorialCompleted(int tutorialId);
        void closeTutorial();
    }
}
