/*
 * Single-instance enum that turns an incoming promotion payload into a stored active promotion and
 * reads active promo bundles back. Both go through PreferencesManager and are keyed by user id.
 */
package com.jalrario.ultimatefanandroid.home.wallet;

import android.content.Context;

import com.jalrario.ultimatefanandroid.PreferencesManager;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Stores received promotions and gives access to the active promo bundles of the user.
 */
public enum StorePromotionsManager {
    MANAGER;
    public static final String PROMOTION_BUNDLE_ID_ARG_KEY = "PromoBundleId";
    public static final String PROMOTION_DURATION_HOURS = "promoDurationHours";

    public void init(Context context, long userId) {
    }

    public void onPromoReceived(Context context, long userId, Map<String, Object> invokeArgs) {
        // The duration must arrive as a Number, or nothing is stored and an error is logged.
        // intValue truncates, so 48.0 becomes 48 hours and 1.9 becomes 1.
        if (invokeArgs.get(PROMOTION_DURATION_HOURS) instanceof Number) {
            int durationHours = ((Number) invokeArgs.get(PROMOTION_DURATION_HOURS)).intValue();
            PreferencesManager.setActivePromotion(context, userId, (String) invokeArgs.get(PROMOTION_BUNDLE_ID_ARG_KEY), durationHours);
        } else {
            Timber.e(new RuntimeException("promo duration not a number"), "promo duration not a number");
        }
    }

    /**
     * Static, so callers can read active bundles without going through MANAGER.
     */
    public static List<PromotionBundle> getActivePromotions(Context context, long userId) {
        return PreferencesManager.getActivePromoBundles(context, userId);
    }
}
