/*
 * Turns a display name into a Locale, applies it app-wide with MultiLanguages and then restarts
 * the app through CommonRouter. An exception from either step is caught and logged instead of
 * propagating.
 */
package app.util.locale

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.hjq.language.MultiLanguages
import java.util.Locale
import router.CommonRouter

object LanguageManager {

    /**
     * setLanguage matches entries by position, so reordering this list changes which locale each
     * name selects.
     */
    val languages = listOf(
        "English",
        "हिंदी",
        "Indonesia",
        "繁體中文",
        "简体中文",
    )

    fun setLanguage(context: Context, string: String) {
        runCatching {
            MultiLanguages.setAppLanguage(
                context,
                when (string) {
                    // Names outside these cases, such as "Deutsch", fall back to Locale.US.
                    languages.first() -> Locale.US
                    languages[1] -> Locale("hi", "IN")
                    languages[2] -> Locale("in", "ID")
                    languages[3] -> Locale.TRADITIONAL_CHINESE
                    languages[4] -> Locale.SIMPLIFIED_CHINESE
                    "Português" -> Locale("pt", "PT")
                    else -> Locale.US
                }
            )
            CommonRouter.restartApp(context)
        }.onFailure {
            LogUtils.eTag("LanguageSettingActivity", "setLanguage failed: $it")
        }
    }

}
