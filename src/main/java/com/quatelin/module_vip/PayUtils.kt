/*
 * Runs a subscription purchase. checkAndPay asks the server whether the stored order may
 * subscribe. handleCheckResult then either starts the billing flow and sets paying, or shows a
 * dialog and reports a failure. The listener installed by initVipListener receives the billing
 * results; for each purchase it stores the token, has the server verify it, then refetches user
 * info through checkVip and applyUserInfo, which write VIP state to VipPrefs. initVipListener has
 * to run before a purchase starts, and releaseVipListener clears the listener.
 */
package com.quatelin.module_vip

import android.app.Activity
import app.billing.BillingLifecycle
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.bean.UserInfoBean
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.AllowSubscribe
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.libvip.bean.VipBean
import com.quatelin.libvip.comment.OpenVipUtils
import com.quatelin.libvip.comment.VipManager
import com.quatelin.libvip.comment.VipTimeFormatter
import app.dialog2.showNoTitleAlterDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.VipResultEvent
import org.greenrobot.eventbus.EventBus
import app.ui.popup.LoadingView
import app.vip.prefs.VipPrefs

class PayUtils {

	/**
	 * Set true only in handleCheckResult for check results 1 or 4, and reset to false only by
	 * onError and onCanceled; onPurchases reads it but never resets it.
	 */
	private var paying = false

	companion object {
		/**
		 * One lazily created instance guarded by a lock, so every caller of shared() shares the
		 * same paying flag.
		 */
		private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PayUtils() }
		@JvmName("shared") fun getInstance(): PayUtils = instance
	}

	fun initVipListener(
		entry: String,
		isFree: () -> Boolean,
		currentVipBean: () -> VipBean?,
		cb: (Boolean) -> Unit
	) {
		VipManager.repository.updateListener(object : BillingLifecycle.PurchaseListener {
			override fun onError(responseCode: Int, msg: String) {
				cb.invoke(false)

				BaseApplication.applicationScope.launch {
					// The toast is delayed 500 ms and runs on the application scope, so it still
					// shows if the caller's screen is gone.
					delay(500)
					ToastHelper.showShort(getString2(R.string.str_vip_failed))
				}

				currentVipBean.invoke()?.vipProduct?.let {
					PostTrackUtil.vipFail(
						entry, it.thirdProductId, "$" + it.price,
						"code:$responseCode,msg:$msg", isFree.invoke()
					)
				}

				paying = false
			}

			override fun onPurchases(purchases: List<Purchase>?) {
				// Purchases reported while no flow started here is in progress are dropped.
				if (!paying) {
					return
				}
				if (purchases != null) {
					// Each purchase is verified separately, so cb may be called once per purchase;
					// only the first product id of each purchase is sent.
					for (purchase in purchases) {
						LogUtils.eTag(
							"vip_pay",
							"用户购买成功，通知服务端：" + purchase.products[0] + ", token:" + purchase.purchaseToken
						)
						// Stored before server verification; applyUserInfo writes the same values
						// again once the user turns out to be VIP.
						VipPrefs.subscribeOtid = purchase.purchaseToken
						VipPrefs.orderId = purchase.orderId ?: ""

						OpenVipUtils.instance.notifyPaySuccess(
							purchase.orderId ?: "", purchase.purchaseToken,
							purchase.products[0].toString()
						) { verified ->
							if (verified) {
								// Only a verified purchase becomes currentPurchase.
								OpenVipUtils.instance.currentPurchase = purchase
								checkVip(
									purchase.purchaseToken, purchase.orderId ?: "",
									currentVipBean.invoke(), entry,
									isFree.invoke()
								) { isSuccess ->
									cb.invoke(isSuccess)
								}
							} else {
								cb.invoke(false)
							}
						}

					}
				}
			}

			override fun onCanceled() {
				currentVipBean.invoke()?.vipProduct?.let {
					PostTrackUtil.vipCancel(
						entry, it.thirdProductId, "$" + it.price, isFree.invoke()
					)
				}

				paying = false
			}
		})
	}


	/**
	 * The callback is reached only through onSuccess, and then only when the response carries a
	 * userIdentity; otherwise it is never called.
	 */
	fun checkVip(token: String = "", orderId: String,
				 currentVipBean: VipBean?, activityFrom: String,
				 isFree: Boolean, callback: (Boolean) -> Unit) {
		globalLaunchAndCollect({
			OkRepository.postUserInfo()
		}) {
			onSuccess {
				applyUserInfo(it, token, orderId, currentVipBean, activityFrom, isFree, callback)
			}
		}
	}

	/**
	 * 应用用户信息并处理 VIP 状态，同时调用回调
	 *
	 * @param userInfo 用户信息
	 * @param token 订阅 ID
	 * @param orderId 订单 ID
	 * @param currentVipBean 当前 VIP 套餐信息
	 * @param activityFrom 来源页面
	 * @param isFree 是否免费
	 * @param callback 完成后的回调，成功时返回 true
	 */
	fun applyUserInfo(
		userInfo: UserInfoBean?,
		token: String = "",
		orderId: String,
		currentVipBean: VipBean?,
		activityFrom: String,
		isFree: Boolean,
		callback: (Boolean) -> Unit
	) {
		LogUtils.eTag("vip_log", "userinfo:${userInfo?.userIdentity}")
		userInfo?.userIdentity?.let {
			// Identity 2 is treated as VIP: status 2 plus the formatted vipTime; any other
			// identity gets status 1 and the time string cleared.
			if (it.identity == 2) {
				VipPrefs.apply {
					onceVip = true
					setVipStatus(2)
					vipTimeStr = VipTimeFormatter.format(it.vipTime)
					subscribeOtid = token
					this.orderId = orderId
				}
				//监听vip结果
				EventBus.getDefault().post(VipResultEvent(true))
				//提示
				ToastHelper.showShort(getString2(R.string.str_vip_suc))
				//上报购买成功事件
				currentVipBean?.vipProduct?.let {
					PostTrackUtil.vipSuccess(
						activityFrom,
						it.thirdProductId,
						"$" + it.price,
						isFree
					)
				}
			} else {
				VipPrefs.apply {
					setVipStatus(1)
					vipTimeStr = null
				}
			}
			// True is passed for both branches, so it means the user info was applied, not that
			// VIP was granted.
			callback.invoke(true)
		}
	}

	fun releaseVipListener() {
		VipManager.repository.clearListener()
	}

	fun checkAndPay(
		activity: Activity,
		it: VipBean?,
		entry: String,
		isFree: Boolean,
		iLifecycleView: LoadingView,
	) {
		runCatching {
			// The safe call plus == true sends a null repository and a not-ready one to the same
			// failure toast; runCatching gives thrown exceptions that toast too.
			if (VipManager.repository?.isReady == true) {
				// A null VipBean does nothing, with no toast.
				it?.let {
					iLifecycleView.launchWithLoadingAndCollect({
						// Uses the order id saved from an earlier purchase, or an empty string
						// when none was saved.
						OkRepository.checkAllowSubscribe(VipPrefs.orderId ?: "")
					}) {
						onSuccess { it2 ->
							handleCheckResult(activity, it, it2, entry, isFree)
						}
					}
				}

			} else {
				ToastHelper.showShort(activity.getString(R.string.str_vip_failed))
			}
		}.onFailure {
			ToastHelper.showShort(activity.getString(R.string.str_vip_failed))
		}
	}

	/**
	 * 处理权益检查结果
	 */
	fun handleCheckResult(
		activity: Activity,
		vipBean: VipBean,
		checkResult: AllowSubscribe?,
		activityFrom: String,
		isFree: Boolean
	) {
		// 1 or 4 start billing, 2 means another user owns it, 3 means another platform; a null
		// result or any other value does nothing.
		when (checkResult?.checkRes) {
			1, 4 -> {
				paying = true
				OpenVipUtils.instance.subscribeLogic(activity, vipBean) { resultCode, errorCode ->
					when (resultCode) {
						// Result codes other than 2 and 3 are not tracked here.
						2 -> { // 失败
							vipBean.vipProduct?.let {
								PostTrackUtil.vipFail(
									activityFrom, it.thirdProductId, "$" + it.price,
									"错误码：$errorCode", isFree
								)
							}
						}

						3 -> { // 重复购买
							showNoTitleAlterDialog(
								activity, getString2(R.string.str_vip_purchased_tip),
								false, null, getString2(R.string.ok), false
							)

							vipBean.vipProduct?.let {
								PostTrackUtil.vipFail(
									activityFrom, it.thirdProductId, "$" + it.price, "重复购买", isFree
								)
							}
						}
					}
				}
			}

			2 -> {
				val user = checkResult.otherUser
				// A null or empty email gives the generic message; otherwise the email is put into
				// the text.
				val msg = if (user?.email.isNullOrEmpty()) {
					getString2(R.string.str_vip_purchased_no_other_user)
				} else {
					getString2(R.string.str_vip_purchased_other_user, user?.email ?: "")
				}
				showNoTitleAlterDialog(
					activity, msg, false, null,
					getString2(R.string.ok), false
				)

				// The message shown in the dialog is also the reported failure reason.
				trackVipPurchase(vipBean, activityFrom, msg, isFree)
			}

			3 -> { // 不可购买
				showNoTitleAlterDialog(
					activity, getString2(R.string.str_vip_purchased_other_platform_tip),
					false, null, getString2(R.string.ok), false
				)

				trackVipPurchase(vipBean, activityFrom, "购买失败，已从其他渠道订阅", isFree)
			}
		}
	}

	/**
	 * 上报 VIP 购买失败事件的工具方法
	 */
	fun trackVipPurchase(
		vipBean: VipBean,
		activityFrom: String,
		message: String,
		isFree: Boolean
	) {
		// Nothing is reported without a vipProduct; the price is prefixed with "$", so 9.99 is
		// sent as "$9.99".
		vipBean.vipProduct?.let {
			PostTrackUtil.vipFail(
				activityFrom, it.thirdProductId, "$" + it.price, message, isFree
			)
		}
	}
}
