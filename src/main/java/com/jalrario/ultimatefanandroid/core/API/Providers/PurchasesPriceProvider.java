/*
 * Singleton cache for purchase prices, whose enum constructor starts the first request when the
 * constant is initialized. Callers register through getPrices: if prices are cached they are
 * delivered at once, otherwise the listener waits and another request is made. Each delivery calls
 * every waiting listener with the current prices and then empties the waiting set, so a listener
 * is called at most once per registration.
 */
package com.jalrario.ultimatefanandroid.core.API.Providers;

import android.support.annotation.Nullable;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.party.PurchasesPrices;

import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public enum PurchasesPriceProvider {
    DEFAULT;

    /**
     * Null until a request succeeds, then replaced by each successful response.
     */
    private PurchasesPrices prices = null;


    public interface OnPurchasesPricesAvailable {
        void onPricesDelivered(PurchasesPrices prices);
    }

    /**
     * Listeners waiting for prices. Because this is a HashSet, registering the same listener twice
     * before delivery still notifies it only once.
     */
    private Set<OnPurchasesPricesAvailable> listeners = new HashSet<>();


    /**
     * Runs once when the constant is initialized, so the request starts before any caller asks.
     */
    PurchasesPriceProvider() {
        makePricesCall();
    }

    private void makePricesCall() {
        Timber.i("MM make purchases prices call!");
        new PartyRequests().getPurchasesPrices(new ResponseListener<SuccessAPIResponseWithData<PurchasesPrices>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<PurchasesPrices> response) {
                prices = response.getData();
                notifyListeners();
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                // On failure, prices stay null and waiting listeners stay registered until a later
                // request succeeds.
                Timber.e("Couldnt fetch purchases prices!");
            }
        });
    }

    /**
     * A null listener is not registered but still triggers delivery or a new request. While prices
     * are missing, every call starts another request; three calls before the first response mean
     * three requests on top of the constructor's.
     */
    public void getPrices(OnPurchasesPricesAvailable listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        if (prices != null) {
            notifyListeners();
        } else {
            makePricesCall();
        }
    }

    /**
     * Clearing after the loop stops these listeners from being called again on the next delivery.
     */
    private void notifyListeners() {
        for (OnPurchasesPricesAvailable mListener : listeners) {
            mListener.onPricesDelivered(prices);
        }
        listeners.clear();
    }

    /**
     * Returns the cached prices without making a request; null before the first success.
     */
    @Nullable
    public PurchasesPrices getCurrentPrices() {
        return prices;
    }
}
