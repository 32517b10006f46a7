package com.jalrario.ultimatefanandroid.home.wallet;

/**
 * A promotion bundle id together with the time it is valid until.
 */
public class PromotionBundle {
    private final String promotionBundleId;
    /**
     * Expiry kept as a raw long. This class applies no unit and no check against the current time.
     */
    private final long validUntil;

    public PromotionBundle(String promotionBundleId, long validUntil) {
        this.promotionBundleId = promotionBundleId;
        this.validUntil = validUntil;
    }

    public String getPromotionBundleId() {
        return promotionBundleId;
    }

    public long getValidUntil() {
        return validUntil;
    }
}
