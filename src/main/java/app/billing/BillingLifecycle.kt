/*
 * Keeps one Play Billing client per process behind a lazily created singleton that a lifecycle
 * owner observes. onCreate builds and connects the client once. When setup finishes, it queries
 * subscription purchases and passes the first one returned to purchaseCallback. Results of
 * purchase flows arrive in onPurchasesUpdated and are routed by response code to whichever
 * PurchaseListener is set at that moment. Both callbacks default to doing nothing, so
 * purchaseCallback must be assigned before setup finishes for the startup query to have any
 * effect.
 */
package app.billing

import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams

class BillingLifecycle private constructor(private val application: Application) : DefaultLifecycleObserver,
    PurchasesUpdatedListener {

    /**
     * Every method has an empty default body, so an implementer overrides only the events it cares
     * about.
     */
    interface PurchaseListener {
        fun onPurchases(purchases: List<Purchase>?) {}
        fun onError(responseCode: Int, msg: String) {}
        fun onCanceled() {}
    }


    var billingClient: BillingClient? = null
    var listener: PurchaseListener? = null

    fun updateListener(listener: PurchaseListener) {
        this.listener = listener
    }

    fun clearListener() {
        this.listener = null
    }

    /**
     * False before onCreate has built the client, and also while the client exists but is not
     * connected.
     */
    val isReady: Boolean
        get() {
            return billingClient != null && billingClient!!.isReady
        }

    /**
     * Read when setup finishes, not when onCreate runs, so any value assigned before then replaces
     * the no-op default.
     */
    var purchaseCallback: ((Purchase) -> Unit) = {
        skipPurchase(it)
    }


    /**
     * Without a client this does nothing. A client that exists but is not ready is only logged,
     * and the query is still sent. Only subscriptions are queried, and the default callback
     * discards the result.
     */
    fun queryPurchases(cb: (Purchase) -> Unit = { ignorePurchase(it) }) {
        if (billingClient != null && !billingClient!!.isReady) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready")
        }
        Log.d(TAG, "queryPurchases: SUBS")
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(
                BillingClient.ProductType.SUBS
            ).build()
        ) { billingResult, list ->
            onQueryResult(cb, billingResult, list)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        Log.d(TAG, "ON_CREATE")
        // Further onCreate calls on the shared instance keep the first client instead of building
        // another.
        if (billingClient != null) {
            return
        }
        billingClient = BillingClient.newBuilder(application.applicationContext)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .enableAutoServiceReconnection().setListener(this).build()
        // The client is ready once setup finishes; the startup query waits for it.
        billingClient?.startConnection(object : BillingClientStateListener {
            // Runs whatever the setup result code is, so the purchase query is attempted even
            // after a failed setup.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                queryPurchases {
                    purchaseCallback.invoke(it)
                }
            }

            // Left empty; the builder above enables automatic service reconnection.
            override fun onBillingServiceDisconnected() {}
        })
    }


    /**
     * The client is neither ended nor cleared here, so it stays alive for as long as the singleton
     * does.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Log.d(TAG, "ON_DESTROY")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        Log.d(
            TAG,
            "onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}"
        )
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK result with no list is reported through onError carrying the OK code, not
                // through onPurchases.
                if (list == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list")
                    listener?.onError(billingResult.responseCode, billingResult.debugMessage)
                } else {
                    listener?.onPurchases(list)
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Handle an error caused by a user cancelling the purchase flow.
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase")
                listener?.onCanceled()
            }

            else -> {
                listener?.onError(billingResult.responseCode, billingResult.debugMessage)
            }
        }
    }

    companion object {
        const val TAG = "BillingLifecycle"

        @Volatile
        private var instance: BillingLifecycle? = null

        /**
         * The volatile read skips the lock once an instance exists. The second check inside the
         * lock stops two threads from each constructing one. Only the first caller's Application
         * is kept.
         */
        fun getOrCreate(app: Application): BillingLifecycle =
            instance ?: synchronized(this) {
                instance ?: BillingLifecycle(app).also { instance = it }
            }

        private fun skipPurchase(purchase: Purchase) {}
        private fun ignorePurchase(purchase: Purchase) {}


        private fun onQueryResult(
            cb: (Purchase) -> Unit,
            billingResult: BillingResult,
            list: MutableList<Purchase>
        ) {
            // Non-OK results are dropped without any callback. Only the first purchase reaches cb:
            // with two active subscriptions, cb runs once, with the first.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // No active subscriptions: nothing to hand to the callback
                val p = list.firstOrNull() ?: return
                Log.d(TAG, "queryPurchasesAsync: ${list.first()}")
                cb.invoke(p)
            }
        }

    }


}
