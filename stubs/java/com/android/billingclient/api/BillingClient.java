// Stand-in for Play Billing's BillingClient (com.android.billingclient), a billing service that is
// not rebuilt here. It answers unpaid: a launched flow ends cancelled by the user, and no purchase
// exists until a test's own call (queueTestPurchase) makes the next flow report one. Products are
// known as the app queries them, with the offers a test sets (testOffer); results arrive on the
// main thread, as Play's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class ProductType {
        public static final String SUBS = "subs";
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
    }

    private static final Map<String, ProductDetails.SubscriptionOfferDetails> offers = new HashMap<>();
    private static final List<Purchase> queued = new ArrayList<>();

    /** Test hook: Play offers [productId] with this offer (null offerId = the base plan). */
    public static synchronized void testOffer(String productId, String offerId, ProductDetails.PricingPhase... phases) {
        offers.put(productId, new ProductDetails.SubscriptionOfferDetails(productId + ":" + offerId, offerId, Arrays.asList(phases)));
    }

    /** Test hook: the next billing flow is paid, and reports a purchase with these ids. */
    public static synchronized void queueTestPurchase(String orderId, String purchaseToken) {
        queued.add(new Purchase(orderId, purchaseToken, null));
    }

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> owned = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the library binds to the Play billing service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always reports OK and never calls onBillingServiceDisconnected, while the library's
     * connection to Play can fail or drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        BillingFlowParams.ProductDetailsParams item = params.productDetailsParamsList.get(0);
        if (item.offerToken == null || item.offerToken.isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "offer token missing");
        }
        Purchase paid;
        synchronized (BillingClient.class) {
            paid = queued.isEmpty() ? null : queued.remove(0);
        }
        String productId = item.productDetails.getProductId();
        main.post(() -> {
            if (paid == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "flow cancelled"), null);
                return;
            }
            Purchase purchase = new Purchase(paid.getOrderId(), paid.getPurchaseToken(), productId);
            if (params.oldPurchaseToken != null) owned.removeIf(p -> p.getPurchaseToken().equals(params.oldPurchaseToken));
            owned.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Arrays.asList(purchase));
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            // Any non-empty id yields details with one subscription offer, whatever its type; the
            // library returns only products set up in Play.
            for (QueryProductDetailsParams.Product p : params.productList) {
                if (p.productId.isEmpty()) continue;
                ProductDetails.SubscriptionOfferDetails offer;
                synchronized (BillingClient.class) {
                    offer = offers.get(p.productId);
                }
                if (offer == null) offer = new ProductDetails.SubscriptionOfferDetails(p.productId + ":base", null, new ArrayList<>());
                found.add(new ProductDetails(p.productId, Arrays.asList(offer)));
            }
        }
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        main.post(() -> l.onProductDetailsResponse(new BillingResult(code, ""), new QueryProductDetailsResult(found)));
    }

    /**
     * The type is ignored and only purchases made through this client are returned, not all of the
     * account's.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        List<Purchase> list = new ArrayList<>(ready ? owned : new ArrayList<>());
        main.post(() -> l.onQueryPurchasesResponse(new BillingResult(code, ""), list));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without a listener or enablePendingPurchases, where the library's build throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
