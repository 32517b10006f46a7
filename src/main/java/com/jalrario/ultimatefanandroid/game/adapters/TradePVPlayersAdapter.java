/*
 * Lists footballers with their live match data, each row offering a select button that reports the
 * footballer's id. setData stores the match and the caller's list; onBindViewHolder hands each
 * item, the listener and the match to TradeVH, which fills in trend arrow, last-ten-minutes score,
 * name, jersey and expanded position. Every item must carry match data, while footballer info may
 * be missing and then leaves the name, jersey and position blank.
 */
package com.jalrario.ultimatefanandroid.game.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.GameUtlis;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerMatchDataVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.stats.ViewDataScoutBadge;
import com.jalrario.ultimatefanandroid.ui.PlayerJersey;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.ArrayList;
import java.util.List;

public class TradePVPlayersAdapter extends RecyclerView.Adapter<TradePVPlayersAdapter.TradeVH> {

    /**
     * Replaced by the caller's list in setData without copying.
     */
    private  List<FootballerMatchDataVM> items = new ArrayList<>();
    private Match match;

    @Override
    public TradeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game_player, parent, false);
        return new TradeVH(root);
    }


    public void setButtonClickedListener(ButtonClickedListener buttonClickedListener) {
        this.buttonClickedListener = buttonClickedListener;
    }

    /**
     * Read each time a row is bound, so it must be set before binding for buttons to react.
     */
    private ButtonClickedListener buttonClickedListener;

    @Override
    public void onBindViewHolder(TradeVH holder, int position) {
        FootballerMatchDataVM footballerForTinderVM = items.get(position);
        holder.bindPlayer(footballerForTinderVM, buttonClickedListener, match);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Only stores the values; the adapter is not notified here, so redrawing the list is left to
     * the caller.
     */
    public void setData(Match match, List<FootballerMatchDataVM> players) {
        this.match = match;
        this.items = players;
    }

    public static class TradeVH extends RecyclerView.ViewHolder{

        private TextView nameTv;
        private UFLButton tradeBtn;
        private PlayerJersey jerseyIv;
        private ViewDataScoutBadge scoutBadge;
        private ImageView trendIconIv;
        private FootballerMatchDataVM footballer;
        private final TextView playerPosition;

        public TradeVH(View itemView) {
            super(itemView);
            scoutBadge = (ViewDataScoutBadge) itemView.findViewById(R.id.scout_badge);
            scoutBadge.setLiveVersion(true);
            scoutBadge.setTxtSize(12);
            nameTv = (TextView) itemView.findViewById(R.id.game_player_name);
            jerseyIv = (PlayerJersey) itemView.findViewById(R.id.game_player_jersey);
            trendIconIv = (ImageView) itemView.findViewById(R.id.game_player_trend_icon);
            tradeBtn = (UFLButton) itemView.findViewById(R.id.game_player_button);
            playerPosition = (TextView) itemView.findViewById(R.id.game_player_position);
            tradeBtn.setText(R.string.select);

        }

        public void bindPlayer(final FootballerMatchDataVM footballer, final ButtonClickedListener buttonClickedListener, Match match) {
            this.footballer = footballer;
            // Match data is read without a null check, unlike footballer info in
            // showFootballerData, so each item needs it.
            trendIconIv.setImageResource(GameUtlis.decideOnTrendArrow(footballer.getFootballerMatchData().getTrendingIndex()));

            double value = footballer.getFootballerMatchData().getLast10Mins();
            scoutBadge.setDataScoutValue(value);

            if (buttonClickedListener != null) {
                tradeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The footballer id comes from the match data, not from the footballer
                        // info, so it is available even when the info is missing.
                        buttonClickedListener.onButtonClicked(footballer.getFootballerMatchData().getFootballerId());
                    }
                });
            }

            showFootballerData(footballer.getFootballerInfo(), match);
        }

        private void showFootballerData(Footballer footballer, Match match) {
            if (footballer != null) {
                nameTv.setText(footballer.getName());
                // The signing depends on the match, so match must be set through setData; a null
                // signing still clears the jersey and leaves the position empty.
                FootballerSigning sign = new FootballerVM(footballer).getFootballerSigning(match);
                jerseyIv.setJersey(sign);
                if (sign != null) {
                    // StringUtils turns the signing's position abbreviation into its full text
                    // using the view's context.
                    playerPosition.setText(StringUtils.expandPlayerPositionAbbreviation(sign.getPosition(), playerPosition.getContext()));
                } else playerPosition.setText("");
            } else {
                // All three fields are cleared so a recycled row does not show the previous
                // footballer.
                nameTv.setText("");
                jerseyIv.setJersey(null);
                playerPosition.setText("");
            }
        }

    }

    public interface ButtonClickedListener {
        void onButtonClicked(long footballerId);
    }
}
