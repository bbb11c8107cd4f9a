/*
 * Pairs one server product with the Play billing details and offer picked for it; the mutable
 * fields start empty and are filled in after construction.
 */
package com.quatelin.libvip.bean

import com.android.billingclient.api.ProductDetails
import com.quatelin.libhttp.bean.VipProduct

/**
 * One plan as the VIP screens show it: the server's product, and what Play reports for it
 * (filled by OpenVipUtils.queryProducts). trialDays -1 means no free trial.
 */
class VipBean(val vipProduct: VipProduct?) {
    var productDetails: ProductDetails? = null
    var offerToken: String = ""
    var offerId: String? = null
    var googlePrice: String? = null
    var googlePriceAfter: String? = null
    var trialDays: Int = -1
}
