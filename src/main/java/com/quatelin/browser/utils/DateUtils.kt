/*
 * Turns epoch-millisecond timestamps into display strings and day checks, using the device's
 * default time zone. formatRelativeDate tries today first, then yesterday by reformatting the time
 * as yyyy-MM-dd for isYesterday, and otherwise picks a date pattern from the app language.
 * isSameDay compares two formatDate strings.
 */
package com.quatelin.browser.utils

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.hjq.language.MultiLanguages
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.getString2
import com.quatelin.libresource.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateUtils {

    companion object DateHelper {
        //时间格式化
        fun formatDate(time: Long): String {
            // Default locale; the pattern has no time part, which is what lets isSameDay compare
            // whole days.
            val format = SimpleDateFormat("dd/MM/yyyy")
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            return format.format(calendar.time)
        }

        //判断是否是昨天
        fun isYesterday(dateStr: String?): Boolean {
            // Null counts as not yesterday; any other input must match yyyy-MM-dd exactly, since
            // the check is a plain string comparison.
            if (dateStr == null) {
                return false
            }
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val date = Date()
            val c = Calendar.getInstance()
            c.time = date
            // Calendar.add rolls month and year, so on the first of a month this lands on the last
            // day of the previous month.
            c.add(Calendar.DATE, -1)
            val yesterday = sdf.format(c.time) //昨天
            return dateStr == yesterday
        }

        /**
         * Returns a localized today or yesterday label, else the date in the app language: Chinese
         * as yyyy/MM/dd, the in and hi codes as dd/MM/yyyy, and others with an abbreviated month
         * name.
         */
        @SuppressLint("SimpleDateFormat")
        fun formatRelativeDate(time: Long): String {
            return if (TimeUtils.isToday(time)) {
                getString2(R.string.str_common_today)
            } else if (isYesterday(TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(time))) {
                getString2(R.string.yesterday)
            } else {
                // Falls back to the application context when no activity is on top.
                val context = ActivityUtils.getTopActivity() ?: BaseApplication.getInstance()
                val currentLanguage =
                    MultiLanguages.getAppLanguage(context)
                val format = when (currentLanguage.language) {
                    Locale.SIMPLIFIED_CHINESE.language -> {
                        SimpleDateFormat("yyyy/MM/dd", currentLanguage)
                    }
                    Locale.TRADITIONAL_CHINESE.language -> {
                        SimpleDateFormat("yyyy/MM/dd", currentLanguage)
                    }
                    Locale("in").language -> {
                        SimpleDateFormat("dd/MM/yyyy", currentLanguage)
                    }
                    Locale("hi").language -> {
                        SimpleDateFormat("dd/MM/yyyy", currentLanguage)
                    }
                    else -> {
                        SimpleDateFormat("MMM dd,yyyy", currentLanguage)
                    }
                }
                val format1 = format.format(time)
                format1
            }
        }

        /**
         * Two times one minute apart across local midnight give different strings, so this returns
         * false for them.
         */
        fun isSameDay(time1: Long, time2: Long): Boolean = formatDate(time1) == formatDate(time2)
    }

}
