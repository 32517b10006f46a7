/*
 * Drives a two-card flip view shown before the draft: one card shows the kick-off time, the other
 * whether lineups are in, and both take a background chosen by that lineup state. A handler flips
 * to the next card every five seconds. Data arrival, a manual flip and resume each remove any
 * pending flip message before scheduling a new one, so only one timer is pending at a time, and
 * onPause cancels it. The cards are created in inflateViews; until then onDataArrived returns
 * early.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;

import java.lang.ref.WeakReference;

import jalrario.com.flipview.FlipView;

public class PreDraftFlipViewPresenter extends FlipViewPresenter{

    /**
     * The same message id is used both to schedule and to cancel flips, which is how
     * removeMessages finds the pending one.
     */
    private static final int HANDLER_MESSAGE = 13;
    /**
     * Multiplied by 1000 at each use, giving a delay of 5000 ms.
     */
    private static final int SECONDS_LOOP_THE_FLIP = 5;
    private TextView kickOffMessage;
    private TextView lineupsMessage;
    private final FlipHandler flipHandler;


    public PreDraftFlipViewPresenter(FlipView flipView) {
        super(flipView);
        flipHandler = new FlipHandler(flipView);
    }

    @Override
    protected void inflateViews(Context context) {
        kickOffMessage = (TextView) LayoutInflater.from(context).inflate(R.layout.view_predraft_flipview_message, flipView, false);
        lineupsMessage = (TextView) LayoutInflater.from(context).inflate(R.layout.view_predraft_flipview_message, flipView, false);
        flipView.addCard(kickOffMessage);
        flipView.addCard(lineupsMessage);
    }

    public void onDataArrived(PartyExtended partyExtended, MatchVM match) {
        // Cards not yet inflated: the texts are not set and no flip timer is started.
        if (kickOffMessage == null || lineupsMessage == null) {
            return;
        }
        // Kick-off time is formatted as hours and minutes, for example 19:45.
        kickOffMessage.setText(kickOffMessage.getResources().getString(R.string.match_kick_off_time, match.getMatch().getMatchTime().toString("HH:mm")));
        // Lineups count as in once the match status is past Pregame.
        boolean lineupsAreIn = match.getMatch().getStatus().isAfter(MatchState.Pregame);
        lineupsMessage.setText(lineupsAreIn?R.string.lineups_are_in_lbl:R.string.lineups_not_in_msg);
        kickOffMessage.setBackgroundResource(lineupsAreIn?R.drawable.predraft_flip_backgroun_lineups_in:R.drawable.predraft_flip_backgroun_lineups_not_int);
        lineupsMessage.setBackgroundResource(lineupsAreIn?R.drawable.predraft_flip_backgroun_lineups_in:R.drawable.predraft_flip_backgroun_lineups_not_int);

        // Removing first keeps repeated data updates from stacking timers; two pending messages
        // would make the view flip twice in each period.
        flipHandler.removeMessages(HANDLER_MESSAGE);
        flipHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE,SECONDS_LOOP_THE_FLIP * 1000);
    }

    public void flipNext() {
        flipView.flipNext();
        flipHandler.removeMessages(HANDLER_MESSAGE);
        flipHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE,SECONDS_LOOP_THE_FLIP * 1000);
    }

    public void onPause() {
        flipHandler.removeMessages(HANDLER_MESSAGE);
    }

    public void onResume() {
        flipHandler.removeMessages(HANDLER_MESSAGE);
        flipHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE, SECONDS_LOOP_THE_FLIP* 1000);
    }

    /**
     * Static, holding only a weak reference, so pending messages do not keep the flip view alive;
     * once it is collected, no further message is sent and the loop ends.
     */
    private static class FlipHandler extends Handler{
        private WeakReference<FlipView> flipViewWeakReference;

        public FlipHandler(FlipView flipView) {
            this.flipViewWeakReference = new WeakReference<>(flipView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(flipViewWeakReference.get()!=null) {
                flipViewWeakReference.get().flipNext();
                // Each handled message schedules the next one, so the loop keeps running until
                // removeMessages is called.
                sendEmptyMessageDelayed(HANDLER_MESSAGE, SECONDS_LOOP_THE_FLIP* 1000);
            }
        }
    }

}
