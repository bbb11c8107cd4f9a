/*
 * Represents one row of a date-grouped photo and video list, either a date header or a media item,
 * and turns its date into display text. getFastBarText builds a slash-separated label straight
 * from the digits of dateTitle. getShowDate instead formats createTime with a pattern chosen by
 * app language, and uses the length of dateTitle only to pick between year, month and day detail.
 * Both methods put the day or month first for the "in" and "hi" languages. Because the class is
 * Serializable, it can be placed in a Bundle or Intent.
 */
package com.quatelin.cloud.bean

import android.content.Context
import com.hjq.language.MultiLanguages
import java.io.Serializable
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 媒体列表条目包装类（Photos/Videos 混合列表中的每一项）。
 *
 * **设计说明：**
 * - [isTitle]=true 的是日期标题项。
 * - [dateTitle] 是 yyyy、yyyyMM 或 yyyyMMdd 格式的日期键。
 */
class PhotosWrapBean : Serializable {
    /** 是否为视频。 */
    var isVideo: Boolean = false
    /** 文件 id。 */
    var fileId: Int = 0
    /** 日期键（yyyy、yyyyMM 或 yyyyMMdd 格式）。 */
    var dateTitle: String = ""
    /** 关联的 id 列表。 */
    var idsList: MutableList<Int>? = null
    /** 标题索引。 */
    var titleIndex: Int = 0
    /** 是否为标题项（日期分隔符）。 */
    var isTitle: Boolean = false
    /** Unix 时间戳（秒），用于显示完整日期。 */
    var createTime: Long = 0
    /** 条目高度。 */
    var itemHeight = 0
    /** 偏移高度。 */
    var offsetHeight = 0
    /** 时长。 */
    var duration: Long = 0

    /** 真实位置。 */
    var realPosition = 0

    /**
     * 获取快速跳转条（fastBar）显示的文本。
     * 根据本地化语言的日期格式风格返回对应格式的日期文本。
     */
    fun getFastBarText(context: Context): String {
        // Only the language part of the app locale is compared; the country is ignored.
        val currentLanguage = MultiLanguages.getAppLanguage(context)
        return when (dateTitle.length) {
            // Month key: "202403" gives "2024/03", or "03/2024" for the "in" and "hi" languages.
            6 -> {
                if (currentLanguage.language in arrayOf(
                        Locale("in").language,
                        Locale("hi").language
                    )
                ) {
                    "${dateTitle.substring(4, 6)}/${dateTitle.substring(0, 4)}"
                } else {
                    "${dateTitle.substring(0, 4)}/${dateTitle.substring(4, 6)}"
                }
            }
            // Day key: "20240315" gives "2024/03/15", or "15/03/2024" for the "in" and "hi"
            // languages.
            8 -> {
                if (currentLanguage.language in arrayOf(
                        Locale("in").language,
                        Locale("hi").language
                    )
                ) {
                    "${dateTitle.substring(6, 8)}/${dateTitle.substring(4, 6)}/${
                        dateTitle.substring(
                            0,
                            4
                        )
                    }"
                } else {
                    "${dateTitle.substring(0, 4)}/${dateTitle.substring(4, 6)}/${
                        dateTitle.substring(
                            6,
                            8
                        )
                    }"
                }
            }
            else -> dateTitle
        }
    }

    /**
     * 获取该日期标题项的完整日期显示文本。
     * 针对不同语言调整日期格式风格。
     */
    fun getShowDate(context: Context): String {
        // A year-only key such as "2024" is shown as it is, with no locale formatting.
        if (dateTitle.length == 4){
            return dateTitle
        }
        val currentLanguage = MultiLanguages.getAppLanguage(context)
        // Simplified and traditional Chinese share the same language code "zh", so both use this
        // branch.
        val dateFormatter = when (currentLanguage.language) {
            Locale.SIMPLIFIED_CHINESE.language,Locale.TRADITIONAL_CHINESE.language -> {
                if (dateTitle.length == 6){
                    SimpleDateFormat(
                        "yyyy/MM", currentLanguage
                    )
                }else{
                    SimpleDateFormat(
                        "yyyy/MM/dd EEEE", currentLanguage
                    )
                }
            }

            // Numeric, day-first patterns with no weekday.
            Locale("in").language,
            Locale("hi").language -> {
                if (dateTitle.length == 6){
                    SimpleDateFormat(
                        "MM/yyyy", currentLanguage
                    )
                }else{
                    SimpleDateFormat(
                        "dd/MM/yyyy", currentLanguage
                    )
                }
            }

            else -> {
                // Every other language gets abbreviated month names and, for day keys, the
                // weekday, both in the app language.
                if (dateTitle.length == 6){
                    SimpleDateFormat(
                        "MMM yyyy", currentLanguage
                    )
                }else{
                    SimpleDateFormat(
                        "EEEE - MMM dd, yyyy", currentLanguage
                    )
                }
            }
        }
        // createTime is in seconds, so it is multiplied by 1000 for milliseconds (1700000000
        // becomes 1700000000000). The printed date therefore comes from createTime in the default
        // time zone, not from the digits of dateTitle. A zero value prints the epoch.
        return dateFormatter.format(Date(createTime * 1000))
    }
}
