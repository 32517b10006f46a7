/*
 * Drives the Diamond Club purchase screen through the Play Billing client. Construction builds the
 * client with this presenter as its purchase listener and starts the connection. Once setup
 * reports OK, details are queried for every SubscriptionItem id and paired with the subscriptions
 * already owned. The results are wrapped in SubscriptionOptionVM objects, sorted and pushed to the
 * view. A buy click launches the billing flow, and completed purchases come back through
 * onPurchasesUpdated, where each is sent to the server with its signature. The billingClient field
 * is shared by all these callbacks and may be set to null when the view detaches, which the SKU
 * callback checks before using it.
 */
package com.jalrario.ultimatefanandroid.home.wallet;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Providers.FlashMessagesProvider;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.home.wallet.diamondclub.ViewDiamondClubSubOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * Serves both as the view's action listener and as the billing client's PurchasesUpdatedListener,
 * so the result of any flow launched here comes back to onPurchasesUpdated.
 */
public class BuyDiamondClubPresenter implements BuyDiamondClubContract.ActionListener, PurchasesUpdatedListener {
    /**
     * Product id of the one-month subscription; displayItems uses it as the default preselected
     * SKU and as the source of the reference monthly price.
     */
    public static final String DIAMOND_SUB_1M = "com.jalrario.diamondclub.sub.1m";
    private final BuyDiamondClubContract.View view;
    /**
     * Not final because onDetachedFromWindow clears it, and asynchronous billing callbacks can
     * still run after that.
     */
    private BillingClient billingClient;
    /**
     * Reused across loads: displayItems clears and refills it, and the same list instance is
     * handed to the view each time.
     */
    private List<SubscriptionOptionVM> subOptions = new ArrayList<>();

    public BuyDiamondClubPresenter(BuyDiamondClubContract.View view, Context context) {
        this.view = view;
        billingClient = BillingClient.newBuilder(context).setListener(this).build();

        // The connection is asynchronous, so SKUs are queried only from the setup callback and
        // only when it reports OK; a disconnect is only logged.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Timber.i("onBillingSetupFinished: " + responseCode);
                if (responseCode == BillingClient.BillingResponse.OK) {
                    checkForAvailableSubs();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Timber.i("onBillingServiceDisconnected: ");
            }
        });
    }

    /**
     * The id list holds one entry per SubscriptionItem constant, so adding a constant adds it to
     * the query.
     */
    private void checkForAvailableSubs() {
        Timber.d("Coins checkForAvailableSubs: ");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < SubscriptionItem.values().length; i++) {
            ids.add(SubscriptionItem.values()[i].getId());
        }

        final SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(ids).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // The response can arrive after onDetachedFromWindow has released the client;
                // returning here keeps the null client from being used.
                if (billingClient == null) {
                    return;
                }
                if (responseCode == BillingClient.BillingResponse.OK
                        && skuDetailsList != null) {
                    // queryPurchases is called synchronously inside the callback, so owned
                    // subscriptions are known before the options are built.
                    displayItems(skuDetailsList, billingClient.queryPurchases(BillingClient.SkuType.SUBS));
                }
            }
        });
    }

    /**
     * Works in two passes: the first finds the one-month price and which SKU to preselect, the
     * second builds one option per SKU. Example: a single SKU com.jalrario.diamondclub.sub.1m at
     * 4990000 micros with no intro price or trial sets mouthPriceMicros to 4990000, and
     * discountedSubId stays DIAMOND_SUB_1M, so that option is selected.
     */
    private void displayItems(List<SkuDetails> skuDetailsList, Purchase.PurchasesResult skuAlreadyPurchased) {
        subOptions.clear();
        String discountedSubId = DIAMOND_SUB_1M;
        // Stays 0 if the one-month SKU is not in the response; every option receives this value as
        // its base month price.
        long mouthPriceMicros = 0;

        for (int i = 0; i < skuDetailsList.size(); i++) {
            if (skuDetailsList.get(i).getSku().equals(DIAMOND_SUB_1M)) {
                mouthPriceMicros = skuDetailsList.get(i).getPriceAmountMicros();
            }
            // When several SKUs offer an intro price or a free trial, the last one in list order
            // wins the preselection.
            if (ViewDiamondClubSubOption.hasIntroPrice(skuDetailsList.get(i))
                    || ViewDiamondClubSubOption.hasFreeTrial(skuDetailsList.get(i))) {
                discountedSubId = skuDetailsList.get(i).getSku();
            }
        }

        for (int i = 0; i < skuDetailsList.size(); i++) {
            SubscriptionOptionVM optionVM = new BuyDiamondClubPresenter.SubscriptionOptionVM(skuDetailsList.get(i), mouthPriceMicros);
            if (skuDetailsList.get(i).getSku().equals(discountedSubId)) {
                optionVM.setSelected(true);
            }
            // Any owned subscription found here is sent to the server again each time the list
            // loads, not only right after a purchase.
            Purchase activeSubscription = getActiveSubscription(skuAlreadyPurchased, optionVM.getSkuDetails().getSku());
            if (activeSubscription != null) {
                recordPurchase(activeSubscription);
            }
            // Only auto-renewing purchases count as active, so an owned purchase that no longer
            // renews leaves the flag false.
            optionVM.setHasActiveSubscription(activeSubscription != null && activeSubscription.isAutoRenewing());
            subOptions.add(optionVM);
        }
        //sort from higher sub to lower
        Collections.sort(subOptions, new Comparator<SubscriptionOptionVM>() {
            @Override
            public int compare(SubscriptionOptionVM o1, SubscriptionOptionVM o2) {
                // Negating the ascending comparison of months puts longer subscriptions first, for
                // example 12 before 1.
                return Integer.valueOf(o1.getSubscriptionItem().getMonths()).compareTo(o2.getSubscriptionItem().getMonths()) * -1;
            }
        });
        // The view shows only the first element, so this sort order decides which option is
        // displayed.
        view.onSubscriptionOptionsChanged(subOptions);
    }

    /**
     * returns active subscription purchase or null if none
     */
    private Purchase getActiveSubscription(Purchase.PurchasesResult skuAlreadyPurchased, String skuId) {
        // Returns the first purchase in list order whose SKU matches. Returns null when the query
        // failed, when its list is null or when no purchase has this SKU.
        if (skuAlreadyPurchased.getResponseCode() == BillingClient.BillingResponse.OK) {
            if (skuAlreadyPurchased.getPurchasesList() != null) {
                for (int j = 0; j < skuAlreadyPurchased.getPurchasesList().size(); j++) {
                    if (skuAlreadyPurchased.getPurchasesList().get(j).getSku().equals(skuId)) {
                        return skuAlreadyPurchased.getPurchasesList().get(j);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void loadData(boolean isFirstAttempt) {
    }

    @Override
    public void onBuyBtnClicked(Activity activity, SubscriptionOptionVM option) {
        // Links the Play purchase to the user by passing the active session user's id as a string;
        // this needs an active session with a user.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(option.getSkuDetails().getSku())
                .setType(BillingClient.SkuType.SUBS)
                .setAccountId(String.valueOf(Session.getActiveSession().getUser().getUserId().getUserId()))
                .build();
        // The returned code only reports whether the flow could be launched; the purchase itself
        // arrives later through onPurchasesUpdated.
        int responseCode = billingClient.launchBillingFlow(activity, flowParams);
        Timber.d("Coins billing flow result: " + responseCode);

    }

    @Override
    public void onDetachedFromWindow() {
        //end connection
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // Cancelled or failed flows and null lists are ignored; on success each purchase is logged
        // and then recorded.
        if (responseCode == BillingClient.BillingResponse.OK
                && purchases != null) {
            logOutPurchases(purchases);
            recordPurchases(purchases);
        }
    }

    private void recordPurchases(List<Purchase> purchases) {
        for (int i = 0; i < purchases.size(); i++) {
            recordPurchase(purchases.get(i));
        }
    }

    /**
     * Posts the purchase's original JSON and its signature to the server. Success and failure are
     * both logged and both trigger a flash message check.
     */
    private void recordPurchase(Purchase purchase) {
        new ProfileRequests().sendPurchaseRecord(purchase.getOriginalJson(), purchase.getSignature(), new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse responseData) {
                Timber.i("Purchase recorded: " + responseData.getRawResponse());
                FlashMessagesProvider.RETRIEVER.checkFlashMessages();
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {
                Timber.i("Purchase failed to record: " + errorResponse.getResponseMessage());
                FlashMessagesProvider.RETRIEVER.checkFlashMessages();
            }
        });
    }

    private void logOutPurchases(List<Purchase> purchases) {
        StringBuilder log = new StringBuilder();
        Purchase purchase;
        for (int i = 0; i < purchases.size(); i++) {
            purchase = purchases.get(i);
            log.append(purchase.getSku() + ", at  " + purchase.getPurchaseTime() + "\n");
        }
        Timber.d("Coins " + log.toString());
    }

    /**
     * Known subscription products; each maps a Play product id to its length in months, an
     * analytics event name and a header string resource.
     */
    public enum SubscriptionItem {
        DC_1_MONTH(DIAMOND_SUB_1M, 1, "DCB_1_month", R.string.become_member);

        private final String id;
        private final int months;
        private final int headerTitleResId;
        private final String analyticsEventName;

        SubscriptionItem(String id, int months, String analyticsEventName, @StringRes int headerTitleResId) {
            this.id = id;
            this.months = months;
            this.analyticsEventName = analyticsEventName;
            this.headerTitleResId = headerTitleResId;
        }

        /**
         * Linear search by product id that returns null for any id not listed, which leaves
         * SubscriptionOptionVM.subscriptionItem null.
         */
        public static SubscriptionItem fromValue(String skuId) {
            for (int i = 0; i < SubscriptionItem.values().length; i++) {
                if (SubscriptionItem.values()[i].getId().equals(skuId)) {
                    return SubscriptionItem.values()[i];
                }
            }
            return null;
        }

        public String getId() {
            return id;
        }

        public int getMonths() {
            return months;
        }

        public int getHeaderTitleResId() {
            return headerTitleResId;
        }

        public String getAnalyticsEventName() {
            return analyticsEventName;
        }
    }

    /**
     * Per-SKU model handed to the view. It holds the SKU data and base month price, which do not
     * change, plus the selection and active-subscription flags that displayItems sets.
     */
    public static class SubscriptionOptionVM {
        private final SkuDetails skuDetails;
        private final SubscriptionItem subscriptionItem;
        /**
         * Price in micros of the one-month SKU, or 0 when that SKU was missing from the response.
         */
        private final long baseMonthPrice;
        private boolean selected;
        private boolean hasActiveSubscription;

        public SubscriptionOptionVM(SkuDetails skuDetails, long baseMonthPrice) {
            this.skuDetails = skuDetails;
            this.subscriptionItem = SubscriptionItem.fromValue(skuDetails.getSku());
            this.baseMonthPrice = baseMonthPrice;
        }

        public SubscriptionItem getSubscriptionItem() {
            return subscriptionItem;
        }

        public SkuDetails getSkuDetails() {
            return skuDetails;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public long getBaseMonthPrice() {
            return baseMonthPrice;
        }

        public boolean isHasActiveSubscription() {
            return hasActiveSubscription;
        }

        public void setHasActiveSubscription(boolean hasActiveSubscription) {
            this.hasActiveSubscription = hasActiveSubscription;
        }
    }
}
