/*
 * A scroll view for trading players: it shows the party's player cards, a power-up row and a list
 * of other players, and hands a chosen pair of picks to a listener. The constructor builds the
 * child views and gives itself to a TradePartialViewPresenter; `init` then fills the cards, passes
 * the match on and starts the presenter with the party. The presenter sends rows back through
 * `showFootballersMatchData`. Tapping a row's button combines the selected card's pick id with
 * that row's id and sends both to `OnTradeExecutedListener.onTradeAttempt`. Tapping the power-up
 * row asks `TradeViewCloseListener` to hide the view.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerMatchDataVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.game.adapters.PowerUpsAdapter;
import com.jalrario.ultimatefanandroid.game.adapters.TradePVPlayersAdapter;
import com.jalrario.ultimatefanandroid.game.powerups.RowPowerUp;
import com.jalrario.ultimatefanandroid.game.presenters.TradePartialViewPresenter;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import java.util.List;

public class TradePartialView extends NestedScrollView implements
        TradePVPlayersAdapter.ButtonClickedListener, View.OnClickListener {


    private long footballerPickIdToTrade;
    private TradePartialViewPresenter presenter;

    private TradePVPlayersAdapter playersAdapter;

    private RowPowerUp tradePowerUp;
    private NewGamePlayersCardsView playersCardsView;

    private RecyclerView playersRv;
    private OnTradeExecutedListener tradeExecutedListener;
    private TradeViewCloseListener tradeViewCloseListener;
    private View progressView;


    public TradePartialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepare(context);
    }

    /**
     * Runs from the constructor, so every view field is set before `init` or `updateData` can use
     * it.
     */
    private void prepare(Context context) {
        presenter = new TradePartialViewPresenter();

        // attachToRoot is true, so the inflated children become this view's own children and the
        // `findViewById` calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_trade_partial_internal, this, true);

        // Power up
        tradePowerUp = (RowPowerUp) findViewById(R.id.trade_partial_view_trade_powerup);
        // This view is the power-up row's only click target, and `onClick` treats any click as a
        // request to close the trade view.
        tradePowerUp.setOnClickListener(this);
        playersCardsView = (NewGamePlayersCardsView) findViewById(R.id.player_cards);

        progressView = findViewById(R.id.trade_players_progress_container);
        playersRv = (RecyclerView) findViewById(R.id.trade_list_players_rv);
        playersRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        playersAdapter = new TradePVPlayersAdapter();
        playersAdapter.setButtonClickedListener(this);
        playersRv.setAdapter(playersAdapter);


        // The presenter gets the view reference last, after `playersAdapter` exists, because
        // `showFootballersMatchData` writes into that adapter.
        presenter.setView(this);
    }

    public void setTradeExecutedListener(OnTradeExecutedListener tradeExecutedListener) {
        this.tradeExecutedListener = tradeExecutedListener;
    }

    public void setTradeViewCloseListener(TradeViewCloseListener tradeViewCloseListener) {
        this.tradeViewCloseListener = tradeViewCloseListener;
    }

    /**
     * Call after the constructor and before any trade. Cards are filled and told about the match
     * before the presenter starts with the same party. The power-up row is bound with a null
     * second argument.
     */
    public void init(PartyVM partyVM, MatchVM matchVM, int mode, PowerUpsAdapter.PowerUpWrapperModel tradePowerup) {
        playersCardsView.populateView(partyVM);
        playersCardsView.onMatchChanged(matchVM.getMatch());
        presenter.init(partyVM);
        tradePowerUp.bindPowerUp(tradePowerup, null, partyVM);
    }


    /**
     * Replaces the whole data set and redraws every row, not just the rows that changed.
     */
    public void showFootballersMatchData(Match match, List<FootballerMatchDataVM> footballersMatchData) {
        playersAdapter.setData(match, footballersMatchData);
        playersAdapter.notifyDataSetChanged();
    }

    /**
     * `targetPartyPickID` comes from the tapped row. If no card is selected, a toast is shown. If
     * a card is selected but no listener is set, the tap does nothing.
     */
    @Override
    public void onButtonClicked(long targetPartyPickID) {
        if (playersCardsView.getSelectedPlayerCard() != null) {
            if (tradeExecutedListener != null) {
                // The selected card's pick id is an int and becomes the first argument of
                // `onTradeAttempt`; the row's long id is the second.
                int tradeRequestingPartyPickID = playersCardsView.getSelectedPlayerCard().getFootballerCardVM().getFootballerPick().getId();
                tradeExecutedListener.onTradeAttempt(tradeRequestingPartyPickID, targetPartyPickID);
            }
        } else {
            CustomAlertView.makeToast(getContext(), R.string.trade_no_player_selected_err);
        }

    }

    private void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes both the presenter's footballers and the player cards from the same new party
     * data.
     */
    public void updateData(PartyVM partyVM) {
        presenter.updateFootballers(partyVM);
        playersCardsView.populateView(partyVM);
    }

    public interface OnTradeExecutedListener {
        void onTradeExecuted();

        void onTradeAttempt(int footballerPick, long footballerPickIdToTrade);

    }

    public interface TradeViewCloseListener {
        void hideTradeView();
    }

    /**
     * Only `tradePowerUp` is registered with this listener, so no check on `v` is needed. With no
     * close listener set, the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (tradeViewCloseListener != null)
            tradeViewCloseListener.hideTradeView();
    }

}
