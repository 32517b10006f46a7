/*
 * Shows the power-ups as RowPowerUp rows and can shrink to just the chosen power-up and grow back
 * to the whole list with item animations. Each row is bound with the shared click listener and the
 * current party; clicks report the wrapper model and its adapter position. keepSinglePowerUp
 * leaves the chosen item at index 0, where getCurrentPowerUp reads it, and showFullList reinserts
 * the other items around it from the complete list in their original order.
 */
package com.jalrario.ultimatefanandroid.game.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PowerUpInfoVM;
import com.jalrario.ultimatefanandroid.core.ViewModels.PowerUpSelectionModel;
import com.jalrario.ultimatefanandroid.game.powerups.RowPowerUp;

import java.util.ArrayList;
import java.util.List;

public class PowerUpsAdapter extends RecyclerView.Adapter<PowerUpsAdapter.PowerUpVH> {
    private List<PowerUpWrapperModel> items = new ArrayList<>();
    private PartyVM party;

    public interface PowerUpItemClickedListener {
        void onPowerUpClicked(PowerUpWrapperModel model, int position);
    }

    private PowerUpItemClickedListener powerUpItemClickedListener;

    public PowerUpsAdapter(PowerUpItemClickedListener powerUpItemClickedListener) {
        this.powerUpItemClickedListener = powerUpItemClickedListener;
    }

    public static class PowerUpVH extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final RowPowerUp root;
        private PowerUpItemClickedListener clickedListener;
        private PowerUpWrapperModel powerUpWrapperModel;

        public PowerUpVH(RowPowerUp itemView) {
            super(itemView);
            this.root = itemView;
            // The click listener is set once per view; bindPowerUp updates the model and listener
            // the click reads, so a recycled row reports its current item.
            this.root.setOnClickListener(this);
        }

        public void bindPowerUp(PowerUpWrapperModel powerUpModel,  PowerUpItemClickedListener clickedListener, PartyVM party) {
            this.powerUpWrapperModel = powerUpModel;
            this.clickedListener = clickedListener;
            this.root.bindPowerUp(powerUpModel, clickedListener, party);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at click time, which stays correct after
            // the removals and insertions below.
            clickedListener.onPowerUpClicked(powerUpWrapperModel, getAdapterPosition());
        }
    }

    public static class PowerUpWrapperModel {
        private PowerUpSelectionModel powerUp;
        private PowerUpInfoVM powerUpInfo;
        /**
         * Starts at -1 until setSwapPrice gives a price.
         */
        private int swapPrice = -1;

        public PowerUpWrapperModel(PowerUpSelectionModel powerUp, PowerUpInfoVM powerUpInfo) {
            this.powerUp = powerUp;
            this.powerUpInfo = powerUpInfo;
        }

        public PowerUpSelectionModel getPowerUp() {
            return powerUp;
        }

        public PowerUpInfoVM getPowerUpInfo() {
            return powerUpInfo;
        }

        public int getSwapPrice() {
            return swapPrice;
        }

        public void setSwapPrice(int swapPrice) {
            this.swapPrice = swapPrice;
        }
    }

    @Override
    public PowerUpVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row_power_up layout's root must be a RowPowerUp, or this cast fails.
        RowPowerUp root = (RowPowerUp) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_power_up, parent, false);
        return new PowerUpVH(root);
    }


    @Override
    public void onBindViewHolder(PowerUpVH holder, int position) {
        holder.bindPowerUp(items.get(position), powerUpItemClickedListener, party);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setPowerups(List<PowerUpWrapperModel> packs) {
        // A copy is kept, so the removals and inserts done here never change the caller's list.
        this.items = new ArrayList<>(packs);
    }

    public void updateParty(PartyVM party) {
        this.party = party;
    }

    // Removes every item except the one at the given position
    public void keepSinglePowerUp(int position) {
        // Removes from the end down to just after position so lower indexes stay valid. Example:
        // five items and position 2 remove indexes 4 and 3 (counter 2) and report the range from 3
        // of size 2, then the loop below removes 1 and 0 and reports the range from 0 of size 2,
        // leaving one item.
        if(position + 1 < items.size()) {
            int counter = 0;
            for (int i = items.size() - 1; i > position; i--) {
                items.remove(i);
                counter = counter + 1;
            }
            notifyItemRangeRemoved(position + 1, counter);
        }
        for (int i = position-1; i>=0; i--) {
            items.remove(i);
        }
        notifyItemRangeRemoved(0, position);
    }

    /**
     * Valid only while at least one item is present; after keepSinglePowerUp this is the kept
     * item.
     */
    public PowerUpWrapperModel getCurrentPowerUp() {
        return  items.get(0);
    }

    // Restores the items around the current one from the full list
    public void showFullList(ArrayList<PowerUpWrapperModel> fullList) {
        // indexOf uses equals, which PowerUpWrapperModel does not override, so fullList must hold
        // the same instance that is currently shown.
        int currentItemIndex = fullList.indexOf(getCurrentPowerUp());
        if(currentItemIndex > 0) {
            for (int i = 0; i < currentItemIndex; i++) {
                // Example: five full items with the current one at index 2 insert full items 0 and
                // 1 in front, then 3 and 4 after it, giving back the original order in two
                // notified ranges.
                items.add(i, fullList.get(i));
            }
            notifyItemRangeInserted(0, currentItemIndex);
        }
        if (currentItemIndex < fullList.size()-1) {
            int pos = currentItemIndex + 1;
            for (int i=pos; i<fullList.size(); i++) {
                items.add(i, fullList.get(i));
            }
            notifyItemRangeInserted(pos, fullList.size() - pos);
        }
    }
}
