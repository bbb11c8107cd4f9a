/*
 * Drives Google Play subscription purchases for VIP products through one shared instance.
 * queryProducts asks the billing client for details on each bean's third-party product id. It
 * writes the matching details, first offer token, offer id, formatted prices and free-trial days
 * back onto those beans. subscribeLogic then needs a bean with productDetails filled in, gets a
 * user uuid from cached prefs or the user-info request, and hands off to launchPurchaseFlow.
 * currentPurchase is shared state: when set, it routes purchases to the replacement branch and
 * turns off trial-day computation; notifyPaySuccess separately reports a finished order to the
 * server.
 */
package com.quatelin.libvip.comment

import android.app.Activity
import android.os.Build
import app.prefs.AppPrefs
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libvip.bean.VipBean
import java.time.Period
import java.time.format.DateTimeParseException
import router.CommonRouter

/**
 * 开通会员统一入口（单例）
 *
 * 用法：
 * ```
 * OpenVipUtils.instance.subscribeLogic(activity, vipBean) { result, responseCode ->
 *     when (result) {
 *         2     -> { /* 支付失败 */ }
 *         3     -> { /* 已订阅同一商品 */ }
 *     }
 * }
 * ```
 */
class OpenVipUtils {

    /** 当前已有的订阅，用于升级分支（二次购买订阅） */
    var currentPurchase: Purchase? = null

    /**
     * 用 VipBean + ProductDetails 发起 Google Play 购买，处理再次订阅（升级）逻辑。
     */
    private fun launchPurchaseFlow(
        activity: Activity,
        userUuid: String,
        bean: VipBean,
        productDetails: ProductDetails,
        callback: (result: Int, responseCode: Int?) -> Unit
    ) {
        // The replacement branch needs both an existing purchase and a logged-in user; when either
        // is missing, the first-purchase branch below runs, even if currentPurchase is set.
        if (currentPurchase != null && CommonRouter.isLoggedIn()) {
            // Copied into a local val so that the null check on the next line can smart-cast the
            // mutable property.
            val purchase = currentPurchase
            // Only a purchase holding exactly one product is compared and replaced, and that
            // single product id identifies the plan already held.
            if (purchase != null && purchase.products.size == 1) {
                val productId = purchase.products[0]
                // Buying the product id already held stops with RESULT_ALREADY_SUBSCRIBED and
                // response code 0, without opening the billing flow.
                if (productId == bean.vipProduct?.thirdProductId) {
                    callback.invoke(RESULT_ALREADY_SUBSCRIBED, 0)
                    return
                }
                // 二次购买订阅
                val params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                        listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(bean.offerToken)
                                .build()
                        )
                    )
                    .setObfuscatedAccountId(userUuid)
                    .setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(purchase.purchaseToken)
                            .setSubscriptionReplacementMode(
                                BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE
                            )
                            .build()
                    )
                    .build()
                // billingClient() may return null; billingResult and its responseCode are then
                // null, which differs from OK, so the caller gets RESULT_FAILED with a null code.
                val billingResult = VipManager.billingClient()?.launchBillingFlow(activity, params)
                LogUtils.eTag("vip_pay", "再次购买订阅: goodId=${bean.vipProduct?.thirdProductId}, responseCode=${billingResult?.responseCode}")
                // Only a failed launch is reported from here; an OK result means the Play purchase
                // sheet opened, and this method then invokes no callback.
                if (billingResult?.responseCode != BillingClient.BillingResponseCode.OK) {
                    callback.invoke(RESULT_FAILED, billingResult?.responseCode)
                }
            }
        } else {
            // 第一次购买订阅
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(bean.offerToken)
                            .build()
                    )
                )
                .setObfuscatedAccountId(userUuid)
                .build()
            // No SubscriptionUpdateParams are set, so Play treats this as a new subscription
            // rather than a replacement of an old purchase token.
            val billingResult = VipManager.billingClient()?.launchBillingFlow(activity, params)
            LogUtils.eTag("vip_pay", "第一次购买订阅: goodId=${bean.vipProduct?.thirdProductId}, ${billingResult?.responseCode}")
            if (billingResult?.responseCode != BillingClient.BillingResponseCode.OK) {
                callback.invoke(RESULT_FAILED, billingResult?.responseCode)
            }
        }
    }

    /**
     * 主动通知服务端支付成功。
     */
    fun notifyPaySuccess(
        orderId: String,
        thirdToken: String,
        thirdProductId: String,
        cb: (isSuccess: Boolean) -> Unit
    ) {
        // Runs the server order check and folds its three outcomes into one boolean: failed and
        // error both give false, and only success gives true.
        globalLaunchAndCollect({
            OkRepository.checkGoogleOrderStatus(orderId, thirdToken, thirdProductId)
        }) {
            onFailed { _, _ -> cb.invoke(false) }
            onError { cb.invoke(false) }
            onSuccess { cb.invoke(true) }
        }
    }

    /**
     * 计算免费订阅天数
     * 解析 PricingPhases 中的 billingPeriod（如 "P7D"、"P1W"、"P1M"）。
     * 解析失败或系统低于 Android O 时返回 7 天。
     */
    fun parseTrialDays(period: String): Int {
        // java.time.Period needs API 26 (O); on older systems the default of 7 days is returned
        // without parsing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Example: "P1M2D" gives 0 * 365 + 1 * 30 + 2 = 32 days.
            try {
                // Weeks are stored as days ("P1W" gives 7); a month counts 30 days, a year 365.
                Period.parse(period).let { it.years * 365 + it.months * 30 + it.days }
            } catch (e: DateTimeParseException) {
                LogUtils.eTag("vip_log", "${e.printStackTrace()}")
                // Only DateTimeParseException is caught, and it falls back to the same 7 days used
                // below API 26.
                7
            }
        } else {
            7
        }
    }

    /**
     * 统一的开通会员逻辑入口（单例）。
     *
     * 内部流程：
     *   1. 从 AppPrefs 取缓存的 userUuid，不为空则直接发起支付流程
     *   2. 否则调 OkRepository.postUserInfo() 拿用户信息并保存
     *   3. 用返回的 userUuid 发起支付流程
     *
     * @param activity  Google Play 支付必须在 Activity 上下文中发起
     * @param bean      开通会员数据（含 productDetails、offerToken、offerId、googlePrice、trialDays）
     * @param block     支付结果回调，result 为 RESULT_ 常量，responseCode 为 BillingClient 返回码或自定义错误码
     */
    fun subscribeLogic(activity: Activity, bean: VipBean?, block: (result: Int, responseCode: Int?) -> Unit) {
        // A null bean, or a bean whose productDetails queryProducts has not filled, ends at once
        // with RESULT_FAILED and code -99.
        val productDetails = bean?.productDetails ?: run {
            block.invoke(RESULT_FAILED, -99)
            return
        }
        val userUuid = AppPrefs.getUserInfo()?.userUuid
        LogUtils.eTag("vip_log", "userUuid: $userUuid")
        if (!userUuid.isNullOrEmpty()) {
            // The lambda passes result and code to block unchanged.
            launchPurchaseFlow(activity, userUuid, bean, productDetails) { result2, code2 ->
                block.invoke(result2, code2)
            }
            return
        }
        // userUuid 为空，走订阅接口
        globalLaunchAndCollect({
            // Requested only when no usable uuid is cached.
            OkRepository.postUserInfo()
        }) {
            // The returned info is saved to prefs before its uuid is checked, so a later call can
            // take the cached path above.
            onSuccess { information ->
                AppPrefs.saveUserInfo(information)
                val userUuid2 = information?.userUuid
                // A null response or an empty uuid cannot start a purchase and ends with
                // RESULT_FAILED and code -89.
                if (information != null && userUuid2?.isNotEmpty() == true) {
                    launchPurchaseFlow(activity, userUuid2, bean, productDetails) { result3, code3 ->
                        block.invoke(result3, code3)
                    }
                } else {
                    block.invoke(RESULT_FAILED, -89)  // 订阅接口未返回 userUuid
                }
            }
        }
    }

    /**
     * 查询 ProductDetails 并映射到 VipBean，更新到各个 Bean 对象中
     *
     * @param beans  VipBean 列表，每个 Bean 的 vipProduct.thirdProductId
     *               决定查询哪个 productId
     * @param block  查询完成后回调。beans 已填充
     *               productDetails、offerToken、googlePrice、googlePriceAfter
     */
    fun queryProducts(beans: List<VipBean>?, block: (List<VipBean>) -> Unit) {
        // One SUBS product entry is built per bean; a bean without vipProduct or thirdProductId
        // adds an empty product id.
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        beans?.forEach { bean ->
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(bean.vipProduct?.thirdProductId.orEmpty())
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            productList.add(product)
        }
        // With a null or empty bean list no query is sent.
        if (productList.isNotEmpty()) {
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build()
            // The billing result argument is ignored; every returned ProductDetails is matched
            // against every bean, so two beans with the same product id both get the same details.
            VipManager.billingClient()?.queryProductDetailsAsync(queryProductDetailsParams) { _, productDetailsResult ->
                productDetailsResult.productDetailsList.forEach { productDetails ->
                    // 将 ProductDetails 关联到对应的 beans 对象（按 thirdProductId 匹配）
                    beans?.forEach { bean ->
                        if (productDetails.productId == bean.vipProduct?.thirdProductId) {
                            bean.productDetails = productDetails
                            val offerDetailsList = productDetails.subscriptionOfferDetails
                            if (offerDetailsList != null) {
                                // 1. 直接取第一个 offer 的 offerToken
                                val offerDetails = offerDetailsList.firstOrNull()
                                // Only the first offer is used; with an empty offer list,
                                // offerToken becomes an empty string and offerId becomes null.
                                bean.offerToken = offerDetails?.offerToken.orEmpty()
                                // 2. 保存 OfferId
                                bean.offerId = offerDetails?.offerId
                                // 3. 取 pricingPhases[0] 的格式化价格展示
                                val firstPhase = offerDetails?.pricingPhases?.pricingPhaseList?.getOrNull(0)
                                // Prices are written only when the first pricing phase exists and
                                // has a formatted price; otherwise googlePrice keeps its earlier
                                // value.
                                firstPhase?.formattedPrice?.also { googlePrice ->
                                    LogUtils.eTag("vip_log", "googlePrice:${googlePrice}")
                                    bean.googlePrice = googlePrice
                                    // 4. 解析免费试用天数，仅在本地没有已购订阅时计算
                                    if (firstPhase?.priceAmountMicros == 0L && firstPhase.billingPeriod.isNotEmpty() &&
                                        !bean.offerId.isNullOrEmpty() && currentPurchase == null
                                    ) {
                                        // Trial days are set only for a free first phase
                                        // (priceAmountMicros 0) with a non-empty billing period, a
                                        // present offer id and no current purchase; a free "P1W"
                                        // phase, for example, sets trialDays to 7.
                                        val trialDyas = parseTrialDays(firstPhase.billingPeriod)
                                        bean.trialDays = trialDyas
                                        LogUtils.dTag("vip_log", "免费试用天数: ${firstPhase.billingPeriod} => ${trialDyas}")
                                    }
                                }
                                // 5. 取 pricingPhases[1] 的格式化价格，作为订阅结束后的价格
                                val secondPhase = offerDetails?.pricingPhases?.pricingPhaseList?.getOrNull(1)
                                // The second phase supplies the price shown for after the first
                                // phase; an offer with only one phase leaves googlePriceAfter
                                // untouched.
                                secondPhase?.formattedPrice?.also { googlePriceAfter ->
                                    LogUtils.eTag("vip_log", "googlePriceAfter: ${googlePriceAfter}")
                                    bean.googlePriceAfter = googlePriceAfter
                                }
                            }
                        }
                    }
                }
                // block receives the same bean list it was given, changed in place, so callers
                // read the filled fields from their own beans.
                block(beans ?: arrayListOf())
            }
        }
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creates the instance only once even under concurrent first access, so
         * every caller shares one currentPurchase.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OpenVipUtils() }

        val instance: OpenVipUtils by lazyInstance

        /** 已订阅同一商品 */
        const val RESULT_ALREADY_SUBSCRIBED = 3
        /** 支付失败 */
        const val RESULT_FAILED = 2
    }
}
