/*
 * Keeps VIP, order and ad settings in the private "parse_preferences" SharedPreferences, with each
 * property reading and writing its own key through PrefsDelegates. The status is an int reached
 * through getVipStatus and setVipStatus.
 */
package app.vip.prefs

import android.content.Context
import app.prefs.PrefsDelegates
import com.quatelin.libbase.base.BaseApplication

object VipPrefs {
    private val sharedPrefs = BaseApplication.getInstance()
        .getSharedPreferences("parse_preferences", Context.MODE_PRIVATE)

    /**
     * Private, so the status changes only through setVipStatus or activateVip.
     */
    private var isvip by PrefsDelegates.intPref(sharedPrefs, "vip", 0)

    var vipTimeStr by PrefsDelegates.stringPref(sharedPrefs, "vipTimeStr", null)
    val vipTimeText: String?
        get() = vipTimeStr

    var subscribeOtid by PrefsDelegates.stringPref(sharedPrefs, "subscribe_otid", "")

    var orderId by PrefsDelegates.stringPref(sharedPrefs, "orderId", "")

    var onceVip by PrefsDelegates.booleanPref(sharedPrefs,"onceVip", false)


    var isAdOpen by PrefsDelegates.booleanPref(sharedPrefs, "isAdOpen", true)


    var productInfo by PrefsDelegates.stringPref(sharedPrefs, "productInfo", "")

    fun getVipStatus(): Int {
        return isvip
    }



    fun setVipStatus(status: Int) {
        isvip = status
    }

    var downloadCountForShowVip by PrefsDelegates.intPref(sharedPrefs,"downloadCountForShowVip", 0)

    fun activateVip() {
        setVipStatus(1)
        vipTimeStr = ""
    }

    /**
     * True when the stored status equals 2 or isAdOpen is false; any other status with ads on
     * gives false.
     */
    fun hasVipAccess(): Boolean {
        return getVipStatus() == 2
                || !isAdOpen
    }

}
