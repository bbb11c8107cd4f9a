package app.util.locale

import com.blankj.utilcode.util.TimeUtils
import java.util.Calendar

object TimeFormatter {

    // Takes a timestamp in seconds; the year is only shown when it differs from the current one.
    fun formatMillis(seconds: Long): String {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Input is seconds; multiplied by 1000 because Calendar and millis2String take
        // milliseconds.
        val otherCalendar = Calendar.getInstance().apply { timeInMillis = seconds * 1000 }
        val otherYear = otherCalendar.get(Calendar.YEAR)

        // Year shown only across years, e.g. "03/05 14:30" versus "2023/03/05 14:30".
        val format = if (currentYear == otherYear) "MM/dd HH:mm" else "yyyy/MM/dd HH:mm"
        return TimeUtils.millis2String(seconds * 1000, format)
    }

}
