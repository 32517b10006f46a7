// Stand-in for the Play Billing 1.x sku query (not served): the skus and their type.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds skus and type from its builder; setSkusList keeps its own copy of the list.
 */
public class SkuDetailsParams {

    final List<String> skus;
    final String skuType;

    private SkuDetailsParams(Builder builder) {
        this.skus = builder.skus;
        this.skuType = builder.skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skus = new ArrayList<>();
        private String skuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(this);
        }
    }
}
