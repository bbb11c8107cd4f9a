// Stand-in for Play Billing's purchase record (see BillingClient).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    private final String orderId;
    private final String purchaseToken;
    private final List<String> products = new ArrayList<>();

    /**
     * The library builds Purchase from purchase JSON and a signature instead.
     */
    Purchase(String orderId, String purchaseToken, String productId) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        if (productId != null) products.add(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    @Override
    public String toString() {
        return "Purchase(" + orderId + ", " + products + ")";
    }
}
