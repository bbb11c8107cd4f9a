/*
 * Handles a bell-view click by passing the host activity to CommonRouter.checkLogin.
 */
package com.quatelin.cloud.file

import androidx.fragment.app.FragmentActivity
import com.quatelin.libbase.snack.CommendBellView
import router.CommonRouter

class BellClickListener(private val activity: FragmentActivity): CommendBellView.BellClickListener {
    override fun onBellClick() {
        CommonRouter.checkLogin(activity)
    }
}
