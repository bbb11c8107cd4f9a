/*
 * Handles the bell on the snack shown after a successful move: a tap calls CommonRouter.requireVip
 * with the activity and the target folder id, passing an empty callback.
 */
package com.quatelin.cloud.media

import com.quatelin.libbase.snack.CommendBellView
import router.CommonRouter

class CloudMediaBellClickListener(private val activity: CloudMediaActivity, private val index: Int): CommendBellView.BellClickListener {
    override fun onBellClick() {
        CommonRouter.requireVip(activity, index) {}
    }
}
