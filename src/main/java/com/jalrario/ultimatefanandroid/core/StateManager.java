/*
 * Keeps the app's current AppState, derived from the active session and the party status, and
 * broadcasts changes as sticky events on its own EventBus instance. updateAppState maps the party
 * status to a state and routes it through setAppState, which decides whether to post. Subscribers
 * have to register on getEventBus, not on a default bus, to receive these events.
 */
package com.jalrario.ultimatefanandroid.core;

import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.AppState;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyConciseVM;

import de.greenrobot.event.EventBus;

public enum StateManager {
    STATE_MANAGER;

    private AppState mAppState = AppState.OUT_OF_PARTY;
    /**
     * A private bus, separate from EventBus.getDefault(). Because events are posted sticky, a
     * subscriber that registers later still receives the latest state.
     */
    private EventBus mEventBus = new EventBus();

    void setAppState(AppState appState) {
        //post a sticky event only on a state change, and always for DRAFT_SELECTING
        if (appState != mAppState || appState == AppState.DRAFT_SELECTING) {
            mAppState = appState;
            mEventBus.postSticky(mAppState);
        }
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    public AppState getAppState() {
        return mAppState;
    }

    public void updateAppState(PartyExtended pex) {

        if (Session.getActiveSession() == null) {
            // Assigned directly rather than through setAppState, so no event is posted for LOGOUT
            // and subscribers keep the last sticky state.
            mAppState = AppState.LOGOUT;

        } else if (pex == null) {
            setAppState(AppState.OUT_OF_PARTY);

        } else {
            PartyState partyState = pex.getParty().getStatus();

            // Any status other than these four cases leaves the state unchanged.
            switch (partyState) {
                case Waiting:
                    setAppState(AppState.PREGAME);

                    break;
                case Drafting:
                    PartyConciseVM pvm = new PartyConciseVM(pex.getParty());

                    // The turn check uses the active session's user id; the session was already
                    // confirmed non-null above.
                    if (pvm.isUserTurnToPick(Session.getActiveSession().getUser().getUserId().getUserId())) {
                        setAppState(AppState.DRAFT_SELECTING);

                    } else {
                        setAppState(AppState.DRAFT_WAITING);

                    }
                    break;

                case Gameplay:
                    setAppState(AppState.GAMEPLAY);

                    break;

                case Finished:
                    setAppState(AppState.FINISH);
                    break;
            }
        }
    }
}
