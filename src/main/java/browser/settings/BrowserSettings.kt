/*
 * Mirrors the browser's user settings as typed properties over the browser_preferences
 * SharedPreferences file. Each property is delegated to a prefs helper with a key and a default,
 * so reads and writes go through that one shared store.
 */
package browser.settings

import android.content.Context
import app.prefs.bool
import app.prefs.int
import app.prefs.string
import com.quatelin.libbase.base.BaseApplication

/**
 *
 * Desc: 浏览器用户设置镜像
 *
 */
object BrowserSettings {
    /**
     * Created from the application context the first time the object is used, in private mode.
     * Every delegated property below reads and writes through it.
     */
    private val prefs = BaseApplication.getAppContext()
        .getSharedPreferences("browser_preferences", Context.MODE_PRIVATE)

    //用户设置
    // 请求不跟踪
    var doNotTrackEnabled by prefs.bool("doNotTrackEnabled", false)

    // 启用用户流量优惠
    var saveDataEnabled by prefs.bool("saveDataEnabled", false)

    // 屏蔽身份头
    var removeIdentifyingHeadersEnabled by prefs.bool("removeIdentifyingHeadersEnabled", false)
    var textEncoding by prefs.string("textEncoding", "UTF-8")
    var textReflowEnabled by prefs.bool("textReflowEnabled", false)
    var blockImagesEnabled by prefs.bool("blockImagesEnabled", false)
    var useWideViewPortEnabled by prefs.bool("useWideViewPortEnabled", true)
    var overviewModeEnabled by prefs.bool("overviewModeEnabled", true)
    var textSize by prefs.int("textSize", 3)
    var desktopMode by prefs.bool("desktopMode", false)
    var blockIntent by prefs.bool("blockIntent", false)

    object UserAgents {
        @JvmField
        // 电脑版
        val DESKTOP_USER_AGENT: String =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/104.0.0.0 " +
                    "Safari/537.36"
    }
}
