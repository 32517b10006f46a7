/*
 * Hosts a party's draft screens and swaps one child fragment, a draft room or a pick screen, into
 * the draft container according to AppState events from StateManager's event bus. It registers
 * sticky while resumed, so the last sticky AppState, if there is one, arrives on resume and picks
 * the screen. A swap reuses the child found under the screen's tag or builds a new one, gives a
 * new child the party id and match id, then replaces the container's content. A RESULT_OK for the
 * power-up request code refreshes the party.
 */
package com.jalrario.ultimatefanandroid.game.draft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.AppState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.StateManager;
import com.jalrario.ultimatefanandroid.game.activities.DraftPickFragment;
import com.jalrario.ultimatefanandroid.game.fragments.BasePartyFragment;
import com.jalrario.ultimatefanandroid.game.fragments.DraftRoomHandlerFragment;

import timber.log.Timber;

public class DraftHandlerFragment extends BasePartyFragment {

    public static final String TAG = DraftHandlerFragment.class.getSimpleName();

    private View root;

    /**
     * Screen ids used only by displayView's switch. They are not AppState values.
     */
    private static final int ID_DRAFT_MAIN = 0;
    private static final int ID_DRAFT_PICK = 1;

    /**
     * Request code matched in onActivityResult; results with other codes are ignored here.
     */
    private static final int REQ_PLAYER_AVGS_POWERUP = 68;

    public static Fragment getInstance() {
        return new DraftHandlerFragment();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState
    ) {
        root = inflater.inflate(R.layout.activity_draft, container, false);

        return root;
    }

    @Override public void onResume() {
        super.onResume();
        // EventBus throws if an object is registered twice, so registration is skipped when
        // already registered.
        if (!StateManager.STATE_MANAGER.getEventBus()
                .isRegistered(this)) {
            StateManager.STATE_MANAGER.getEventBus()
                    .registerSticky(this);
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (StateManager.STATE_MANAGER.getEventBus()
                .isRegistered(this)) {
            StateManager.STATE_MANAGER.getEventBus()
                    .unregister(this);
        }
    }

    /**
     * DRAFT_SELECTING shows the pick screen and DRAFT_WAITING the draft room. Any other state
     * leaves the current child in place.
     */
    public void onEvent(AppState p) {
        Timber.i("nav Draft on app event: " + p.name());
        switch (p) {
            case DRAFT_SELECTING:
                displayView(ID_DRAFT_PICK);
                break;
            case DRAFT_WAITING:
                displayView(ID_DRAFT_MAIN);
                break;
        }
    }

    @Override protected void onPartyObjectRetrieved(PartyExtended party) {

    }

    @Override protected void onMatchChanged(Match match) {

    }

    private void displayView(int id) {
        FragmentManager fragmentManager = getChildFragmentManager();

        Fragment fragment = null;
        String tag = null;
        switch (id) {
            case ID_DRAFT_MAIN:
                tag = DraftRoomHandlerFragment.TAG;
                // Reusing the child found by tag keeps a second instance of the same screen from
                // being created on repeated events.
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new DraftRoomHandlerFragment();
                }
                break;
            case ID_DRAFT_PICK:
                tag = DraftPickFragment.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new DraftPickFragment();
                }
                break;
        }
        // Stays null only for an id outside the two screen constants.
        if (fragment == null) {
            // failed to obtain fragment
            return;
        }
        // Arguments are added only to a child not yet added. getArguments() must be non-null after
        // addPartyIdToFragment, or putLong would throw.
        if (!fragment.isAdded()) {
            addPartyIdToFragment(fragment);
            fragment.getArguments()
                    .putLong("key_match_id", getExtraMatchId());
        }
        // The tag passed to replace is what findFragmentByTag looks up on the next switch. commit
        // is asynchronous, so the swap happens after this method returns.
        fragmentManager.beginTransaction()
                .replace(R.id.draft_fragment_container, fragment, tag)
                .commit();

        // Hides the progress indicator once a screen has been chosen.
        showProgress(false);
    }

    /**
     * Hides progress so the indicator is not left showing after the fragment leaves its activity.
     */
    @Override public void onDetach() {
        showProgress(false);
        super.onDetach();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_PLAYER_AVGS_POWERUP:
                if (resultCode == Activity.RESULT_OK) {
                    updateParty();
                }
                break;
        }
    }

    @Override public boolean isGameFragment() {
        return true;
    }

}
