// Stand-in for the Play Billing 1.x client (not served): no store exists, so it always answers
// unpaid: setup succeeds, every sku asked for is on sale at a stated price, no purchase is owned
// and every purchase flow ends with the user cancelling it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BillingClient {

    /**
     * Response codes, as the store reports them.
     */
    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
    }

    public @interface SkuType {
        String SUBS = "subs";
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always succeeds, reported on the next turn of the main looper.
     */
    public void startConnection(final BillingClientStateListener listener) {
        if (ready) {
            listener.onBillingSetupFinished(BillingResponse.OK);
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                ready = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        connecting = false;
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Every sku asked for is on sale at USD 4.99 a month: OK with its details (SERVICE_DISCONNECTED
     * and no details before setup).
     */
    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final int responseCode = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : ready ? params.skus : Collections.<String>emptyList()) {
            try {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.skuType)
                        .put("price", "$4.99").put("price_amount_micros", 4990000L).put("price_currency_code", "USD")
                        .put("subscriptionPeriod", "P1M").toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Timber.d("Billing: details for %s skus %s", params.skuType, params.skus);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(responseCode, responseCode == BillingResponse.OK ? details : null);
            }
        });
    }

    /**
     * Nothing is ever owned: an OK result with an empty list (SERVICE_DISCONNECTED before setup).
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, Collections.<Purchase>emptyList());
    }

    /**
     * Nothing is bought: the flow opens (OK) and the purchases listener then receives
     * USER_CANCELED without any purchase (SERVICE_DISCONNECTED for both before setup).
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int responseCode = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        Timber.d("Billing: flow for %s (%s, account %s): %d, nothing bought", params.sku, params.skuType,
                params.accountId, responseCode);
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(responseCode == BillingResponse.OK
                        ? BillingResponse.USER_CANCELED : responseCode, null);
            }
        });
        return responseCode;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
