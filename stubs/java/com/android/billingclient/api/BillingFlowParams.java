// Stand-in for Play Billing's purchase flow parameters (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;
    final String obfuscatedAccountId;
    final String oldPurchaseToken;

    private BillingFlowParams(Builder b) {
        productDetailsParamsList = b.list;
        obfuscatedAccountId = b.accountId;
        oldPurchaseToken = b.update == null ? null : b.update.oldPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> list;
        private String accountId;
        private SubscriptionUpdateParams update;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = list;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams update) {
            this.update = update;
            return this;
        }

        public BillingFlowParams build() {
            if (list == null || list.isEmpty()) throw new IllegalArgumentException("Details of the products must be provided.");
            return new BillingFlowParams(this);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            /**
             * Builds even when no ProductDetails was set, where the library's build throws.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }

    public static final class SubscriptionUpdateParams {
        final String oldPurchaseToken;

        private SubscriptionUpdateParams(String oldPurchaseToken) {
            this.oldPurchaseToken = oldPurchaseToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class ReplacementMode {
            public static final int CHARGE_FULL_PRICE = 5;
        }

        public static final class Builder {
            private String oldPurchaseToken;

            public Builder setOldPurchaseToken(String oldPurchaseToken) {
                this.oldPurchaseToken = oldPurchaseToken;
                return this;
            }

            /**
             * The mode is ignored here; the library keeps it as part of the update.
             */
            public Builder setSubscriptionReplacementMode(int mode) {
                return this;
            }

            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(oldPurchaseToken);
            }
        }
    }
}
