// Stand-in for the Play Billing 1.x purchase flow parameters (not served).
package com.android.billingclient.api;

/**
 * Holds the sku, type and account id set on its builder, read by launchBillingFlow.
 */
public class BillingFlowParams {

    final String sku;
    final String skuType;
    final String accountId;

    private BillingFlowParams(Builder builder) {
        this.sku = builder.sku;
        this.skuType = builder.skuType;
        this.accountId = builder.accountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String sku;
        private String skuType;
        private String accountId;

        private Builder() {
        }

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }
    }
}
