/*
 * Shows an indeterminate progress spinner while waiting for a public game, and asks
 * SideBarItemsRetriever for the current parties every five seconds while the fragment is resumed.
 * onCreateView builds the Handler-based timer, and onResume starts the loop with an immediate
 * message. Each handled message schedules the next one before fetching, and onPause removes the
 * pending message, which stops the loop.
 */
package com.jalrario.ultimatefanandroid.game.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;
import com.jalrario.ultimatefanandroid.ui.CircleProgressBar;

public class WaitingForPublicGameFragment extends BaseFragment implements ChangeableFragment {
    public static final String TAG = WaitingForPublicGameFragment.class.getSimpleName();
    /**
     * Delay between party refreshes in milliseconds: 5000 ms is 5 s.
     */
    private static final long PERIODIC_UPDATE_MILIS = 5000;

////////////////////////////////////////////////////////////////
    /// Override
////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_public_game_wait, container, false);
        ((CircleProgressBar) root.findViewById(R.id.public_game_wait_progress)).setIndeterminate(true);

        // Created on the main thread, so the Handler posts to the main looper. onResume relies on
        // it existing, which holds because onCreateView runs before onResume.
        timer = new PartyCollectionUpdateTimer();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires the first fetch at once instead of waiting a full period.
        timer.sendEmptyMessage(PartyCollectionUpdateTimer.UPDATE);
    }

    @Override
    public void onPause() {
        // Drops the pending UPDATE right away, so no polling happens while paused.
        timer.removeMessages(PartyCollectionUpdateTimer.UPDATE);
        super.onPause();;
    }

    @Override
    public String getActionBarLabel() {
        return getString(R.string.label_waiting_for_public_game);
    }


////////////////////////////////////////////////////////////////
    /// Timer
////////////////////////////////////////////////////////////////

    private PartyCollectionUpdateTimer timer;

    /**
     * Static, so it holds no reference to the fragment; it fetches through the shared DEFAULT
     * retriever.
     */
    public static class PartyCollectionUpdateTimer extends Handler {

        public static final int UPDATE = 0;

        @Override
        public void handleMessage(Message msg) {
            // Any other message type clears the pending updates and ends the loop.
            if(msg.what != UPDATE) {
                removeMessages(UPDATE);
                return;
            }
            // Scheduling before fetching measures each 5 s period from the start of the previous
            // fetch.
            sendEmptyMessageDelayed(UPDATE, PERIODIC_UPDATE_MILIS);
            SideBarItemsRetriever.DEFAULT.getCurrentParties();
        }
    }
}
