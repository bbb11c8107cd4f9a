/*
 * Collects top-level Kotlin helpers into one JVM class: view visibility, text and margin setters,
 * number, size, duration and relative-time formatting, file-extension tests on strings, MD5 hex
 * strings, Gson round-trips, Glide image loading, debounced clicks, keyword highlighting and
 * measure-based ellipsizing. String lookups go through getString2, which prefers an alive
 * activity's context, and formatRelativeTime builds its phrases on it. The two ellipsizing setters
 * show the raw text at once, then post the measuring step, because it needs the view's layout and
 * width. The image loaders return early unless ActivityUtils reports the view's context as an
 * alive activity. onTextChangedFlow pairs with TextChangedWatcher, which pushes each edit into the
 * flow's channel.
 */
@file:JvmName("CommonExtKt")

package com.quatelin.libbase.common

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.gson.reflect.TypeToken
import com.hjq.language.MultiLanguages
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libresource.R
import app.glide.okhttp.CacheKeyGlideUrl
import app.glide.okhttp.CallbackRequestListener
import app.glide.okhttp.GlideUrlModel
import session.UserSession
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.MultiTransformation
import java.io.UnsupportedEncodingException
import java.math.RoundingMode
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Formatter
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.max
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * A null resId leaves the current text unchanged; a non-null one is resolved through getString2,
 * so an alive activity's resources are used when one exists.
 */
fun TextView?.setTextFromResId(resId: Int?) {
    resId?.let { this?.text = it.getString2() }
}

/**
 * Writes visibility only when it differs, so a view already in that state gets no redundant
 * setVisibility call; hide and show below follow the same rule.
 */
fun View.makeInvisible() {
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

fun View.hide() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun TextView?.setTextSafe(value: CharSequence?) {
    this?.text = value
}

/**
 * resId must be a color resource, resolved by ColorUtils; setTextColorValue below takes an already
 * resolved ARGB value instead.
 */
fun TextView?.setTextColorRes(resId: Int) {
    this?.setTextColor(ColorUtils.getColor(resId))
}

fun View.show() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun TextView?.setTextColorValue(color: Int) {
    this?.setTextColor(color)
}

/**
 * Each null argument leaves that margin as it is. Returns with no change when the view is null or
 * its params are not MarginLayoutParams.
 */
fun View?.setMargins(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    val layoutParams = this?.layoutParams as? MarginLayoutParams ?: return
    start?.let { layoutParams.marginStart = it }
    end?.let { layoutParams.marginEnd = it }
    top?.let { layoutParams.topMargin = it }
    bottom?.let { layoutParams.bottomMargin = it }
    // Assigning layoutParams back is what makes the view request a new layout; changing the margin
    // fields alone would not.
    this?.layoutParams = layoutParams
}

/**
 * Under 10000 prints the full number with the default locale's grouping, e.g. 9999 gives "9,999".
 * Negative values also take this branch.
 */
fun Int.formatCount() :String{
    return when {
        this < 10000 -> String.format("%,d", this)
        this in 10000..<1000000 -> {
            val value = this / 1_000.0
            // A zero remainder means whole thousands: 12000 gives 12.0 and "12k", while 12345
            // gives 12.345 and "12.3k".
            if (value % 1 == 0.0) {
                String.format("%.0fk", value)
            } else {
                String.format("%.1fk", value)
            }
        }
        else -> {
            // Integer division truncates, so 2,900,000 gives "2M".
            val valueInMillions = this / 1_000_000
            String.format("%dM", valueInMillions)
        }
    }
}

/**
 * Looks up a public method named getThemeResId on Activity by reflection and invokes it on this
 * instance. Any exception, including the method not being found, is printed and yields null, and
 * so does a result that is not an Int.
 */
fun Activity.getThemeResId(): Int? {
    return try {
        val method = Activity::class.java.getMethod("getThemeResId")
        val result = method.invoke(this)
        result as? Int
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Only the end of the whole string is tested, after lowercasing with Locale.US so that
 * locale-specific case rules cannot change the letters. Null or blank gives false, and a bare
 * "png" is false because the dot is part of each suffix.
 */
fun String?.isImage(): Boolean {
    if (this.isNullOrBlank()) return false
    val lower = this.lowercase(Locale.US)
    return lower.endsWith(".jpg") ||
            lower.endsWith(".jpeg") ||
            lower.endsWith(".png") ||
            lower.endsWith(".gif") ||
            lower.endsWith(".bmp") ||
            lower.endsWith(".tiff") ||
            lower.endsWith(".tif") ||
            lower.endsWith(".webp") ||
            lower.endsWith(".svg") ||
            lower.endsWith(".heic") ||
            lower.endsWith(".heif") ||
            lower.endsWith(".raw") ||
            lower.endsWith(".psd") ||
            lower.endsWith(".ico") ||
            lower.endsWith(".eps") ||
            lower.endsWith(".avif")
}

fun String?.isVideo(): Boolean {
    if (this.isNullOrBlank()) return false
    val lower = this.lowercase(Locale.US)
    return lower.endsWith(".mp4") ||
            lower.endsWith(".avi") ||
            lower.endsWith(".mov") ||
            lower.endsWith(".wmv") ||
            lower.endsWith(".flv") ||
            lower.endsWith(".mkv") ||
            lower.endsWith(".webm") ||
            lower.endsWith(".m4v") ||
            lower.endsWith(".mpg") ||
            lower.endsWith(".mpeg") ||
            lower.endsWith(".3gp") ||
            lower.endsWith(".ogv") ||
            lower.endsWith(".vob") ||
            lower.endsWith(".rmvb") ||
            lower.endsWith(".rm") ||
            lower.endsWith(".ts") ||
            lower.endsWith(".mts") ||
            lower.endsWith(".asf") ||
            lower.endsWith(".m3u8")
}

/**
 * Produces 32 lowercase hex digits. Each byte is masked to 0..255 before conversion and padded to
 * two digits, e.g. byte 0x0A gives "a" and then "0a". Blank input is returned unchanged, not
 * hashed.
 */
fun String.md5Hex(): String {
    if (this.isBlank()) return this
    val digest = java.security.MessageDigest.getInstance("MD5").digest(this.toByteArray(Charsets.UTF_8))
    return buildString {
        digest.forEach { b ->
            val v = (b.toInt() and 0xFF).toString(16)
            if (v.length == 1) append('0')
            append(v)
        }
    }
}

fun String?.isSubtitle(): Boolean {
    if (this.isNullOrBlank()) return false
    val lower = this.lowercase(Locale.US)
    return lower.endsWith(".srt")
}

/**
 * Same digest as md5Hex, cut to its first 16 hex digits, i.e. the first 8 digest bytes. Blank
 * input is returned unchanged.
 */
fun String.md5Prefix(): String {
    if (this.isBlank()) return this
    val digest = java.security.MessageDigest.getInstance("MD5").digest(this.toByteArray(Charsets.UTF_8))
    return buildString {
        digest.forEach { b ->
            val v = (b.toInt() and 0xFF).toString(16)
            if (v.length == 1) append('0')
            append(v)
        }
    }.substring(0, 16)
}

/**
 * Suffix-only test, so "backup.tar.gz" counts through ".gz".
 */
fun String?.isArchive(): Boolean {
    if (this.isNullOrBlank()) return false
    val lower = this.lowercase(Locale.US)
    return lower.endsWith(".zip") || lower.endsWith(".rar") || lower.endsWith(".7z") || lower.endsWith(".tar") || lower.endsWith(".gz")
}

fun String?.isPdf(): Boolean {
    if (this.isNullOrBlank()) return false
    val lower = this.lowercase(Locale.US)
    return lower.endsWith(".pdf")
}

fun String?.isText(): Boolean {
    if (this.isNullOrBlank()) return false
    val lower = this.lowercase(Locale.US)
    return lower.endsWith(".txt")
}

fun String?.isDocument(): Boolean {
    if (this.isNullOrBlank()) return false
    val lower = this.lowercase(Locale.US)
    return lower.endsWith(".doc") || lower.endsWith(".docx")
}

fun String?.isSpreadsheet(): Boolean {
    if (this.isNullOrBlank()) return false
    val lower = this.lowercase(Locale.US)
    return lower.endsWith(".xls") || lower.endsWith(".xlsx")
}

fun String?.isPresentation(): Boolean {
    if (this.isNullOrBlank()) return false
    val lower = this.lowercase(Locale.US)
    return lower.endsWith(".ppt") || lower.endsWith(".pptx")
}

fun String?.isAudio(): Boolean {
    if (this.isNullOrBlank()) return false
    val lower = this.lowercase(Locale.US)
    return lower.endsWith(".mp3") ||
            lower.endsWith(".wav") ||
            lower.endsWith(".flac") ||
            lower.endsWith(".aac") ||
            lower.endsWith(".ogg") ||
            lower.endsWith(".wma") ||
            lower.endsWith(".m4a") ||
            lower.endsWith(".alac") ||
            lower.endsWith(".aiff") ||
            lower.endsWith(".pcm") ||
            lower.endsWith(".opus") ||
            lower.endsWith(".amr")
}

/**
 * True for a video or audio suffix; image suffixes are not included.
 */
fun String?.isMedia(): Boolean {
    return this.isVideo() || this.isAudio()
}

/**
 * True for every Int except 6.
 */
val Int.isNotType6: Boolean
    get() = this != 6

/**
 * The receiver is a count of seconds. 3725 gives h=1, m=2, s=5 and "1:02:05"; 125 has no hours and
 * gives "02:05". Null gives null.
 */
fun Long?.formatDuration(): String? {
    if (this == null) return null
    val s = this % 60
    val m = (this / 60) % 60
    val h = this / 3600
    val sb = StringBuilder()
    val formatter = Formatter(sb, Locale.getDefault())
    return if (h > 0) formatter.format("%d:%02d:%02d", h, m, s).toString()
    else formatter.format("%02d:%02d", m, s).toString()
}

/**
 * The receiver is epoch milliseconds; null or negative gives "". A time in the future has a
 * negative difference and so falls into the "just now" branch.
 */
fun Long?.formatRelativeTime(): String {
    if (this == null || this < 0) return ""
    val currentMillis = System.currentTimeMillis()
    val timeDiff = currentMillis - this

    val oneMinuteMillis = 60 * 1000L
    val oneHourMillis = 60 * oneMinuteMillis
    val oneDayMillis = 24 * oneHourMillis

    val currentCalendar = Calendar.getInstance()
    val targetCalendar = Calendar.getInstance().apply { timeInMillis = this@formatRelativeTime }
    val isSameYear = currentCalendar[Calendar.YEAR] == targetCalendar[Calendar.YEAR]

    return when {
        timeDiff < oneMinuteMillis -> R.string.just_now.getString2()
        timeDiff < oneHourMillis -> {
            val minutes = (timeDiff / oneMinuteMillis).toInt()
            // The count is passed to both the singular and the plural resource as a format
            // argument.
            return if (minutes == 1) R.string.minute_ago.getString2(minutes)
            else
                R.string.minutes_ago.getString2(minutes)
        }

        // Checked before the hours branch, so a target of 23:00 seen at 02:00 the next day gives
        // "yesterday 23:00" instead of "3 hours ago". Differences under an hour still take the
        // minute branches above.
        currentCalendar[Calendar.DAY_OF_YEAR] - targetCalendar[Calendar.DAY_OF_YEAR] == 1 && isSameYear -> {
            // 昨天
            val timeFormat = TimeUtils.millis2String(targetCalendar.timeInMillis, "HH:mm")
            R.string.yesterday.getString2() + " $timeFormat"
        }

        timeDiff < oneDayMillis -> {
            val hours = (timeDiff / oneHourMillis).toInt()
            return if (hours == 1) R.string.hour_ago.getString2(hours)
            else
                R.string.hours_ago.getString2(hours)
        }

        else -> {
            // Anything at least a day old, other than yesterday, shows a date and time, and the
            // year appears only when it differs from the current one.
            val format = if (isSameYear) "MM/dd HH:mm" else "yyyy/MM/dd HH:mm"
            TimeUtils.millis2String(targetCalendar.timeInMillis, format)
        }
    }
}

/** The call form most callers use: getString2(R.string.x, args). */
@JvmName("getString2Of")
fun getString2(resId: Int, vararg args: Any?): String = resId.getString2(*args)

/**
 * Resolves through the last alive activity in ActivityUtils' list, so that activity's resource
 * configuration applies. With no args the no-format overload is used, so a literal "%" in the
 * string is left as is. If the activity lookup throws, for example on mismatched arguments, or no
 * activity is alive, StringUtils.getString resolves the string instead.
 */
fun Int.getString2(vararg args: Any?): String {
    val resId = this
    val activity: Context? = ActivityUtils.getActivityList()?.lastOrNull { activity ->
        ActivityUtils.isActivityAlive(activity)
    }
    if (activity!=null) {
        return try {
            if (args.isEmpty()) activity.getString(
                resId
            ) else activity.getString(
                resId, *args
            )
        } catch (e: Exception) {
            StringUtils.getString(resId, *args)
        }
    }
    return StringUtils.getString(resId, *args)
}

/**
 * Returns the text with at most one colored span. With useChar each character of keyWord becomes
 * its own query, tried in order. For each query an exact-case match is tried before a
 * case-insensitive one, and the first hit ends the whole loop, so "ab" with useChar highlights
 * only the first "a" it finds. An empty keyWord in useChar mode yields no span.
 */
fun highlightKeyword(text: String, keyWord: String, useChar: Boolean = false): SpannableStringBuilder {
    return SpannableStringBuilder(text).apply {
        try {
            val totalQuery: List<String> = if (useChar) {
                keyWord.toCharArray().map { it.toString() }.toList()
            }else{
                listOf(keyWord)
            }
            for (query in totalQuery) {
                // 对 query 中的特殊字符进行转义
                val escapedQuery = query.replace(Regex("([*()])"), "\\\\$1")

                // 优先尝试精确匹配
                val pattern = Pattern.compile(escapedQuery)
                val matcherExact = pattern.matcher(text)
                if (matcherExact.find()) {
                    setSpan(
                        ForegroundColorSpan(ColorUtils.getColor(R.color.main_color)),
                        matcherExact.start(),
                        matcherExact.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Stops after the first highlight, across all queries.
                    break
                }

                // 精确匹配失败后尝试忽略大小写的匹配
                val patternCaseInsensitive = Pattern.compile("(?i)$escapedQuery")
                val matcherCaseInsensitive = patternCaseInsensitive.matcher(text)
                if (matcherCaseInsensitive.find()) {
                    setSpan(
                        ForegroundColorSpan(ColorUtils.getColor(R.color.main_color)),
                        matcherCaseInsensitive.start(),
                        matcherCaseInsensitive.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    break
                }
            }

        } catch (e: Exception) {
            // Any exception leaves the text without a span and is only logged.
            LogUtils.dTag("test_log", "高亮出错:${e.message}")
        }
    }
}

/**
 * Null or blank gives "". Otherwise form-encodes as UTF-8, so a space becomes "+", e.g. "a b&c"
 * gives "a+b%26c".
 */
@Throws(UnsupportedEncodingException::class)
fun String?.urlEncode(): String {
    if (this.isNullOrBlank()) {
        return ""
    }
    return URLEncoder.encode(this,"UTF-8")
}

/**
 * Scales by the application's display density, then adds 0.5 before truncating, which rounds
 * positive values half up: at density 2.75, 10dp is 27.5 and becomes 28.
 */
fun Int.dpToPx(): Int {
    return (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        BaseApplication.instance.resources.displayMetrics
    ) + 0.5F).toInt()
}

fun Float.dpToPx(): Int {
    return (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        BaseApplication.instance.resources.displayMetrics
    ) + 0.5F).toInt()
}

/** The forms the player and its screens write: 16f.dpToPx and dpToPx(90f). */
val Float.dpToPx: Int get() = dpToPx()

/**
 * Same result as the extension. The JvmName is needed because this function and Float.dpToPx()
 * would otherwise both compile to a static dpToPx(float).
 */
@JvmName("dpToPxOf")
fun dpToPx(dp: Float): Int = dp.dpToPx()

/** The forms the player writes: hide(view), show(view), makeInvisible(view). */
@JvmName("hideView")
fun hide(view: View) = view.hide()

/**
 * Like hide(view) above, it gets its own JvmName because the extension with the same name compiles
 * to the same static signature.
 */
@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("makeViewInvisible")
fun makeInvisible(view: View) = view.makeInvisible()

 /**
  * The anonymous TypeToken subclass keeps the reified T, including generic arguments such as
  * List<Foo>, for Gson. Any parse exception yields null; the function must be inline for T to be
  * reified.
  */
 inline fun <reified T> String.fromJson(): T? {
    return try {
        GsonUtils.fromJson(this, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        null
    }
}

/**
 * Any serialization exception yields "".
 */
fun <T> T.toJson() : String{
     return  try {
        GsonUtils.toJson(this)
     }catch (e :Exception){
        ""
     }
}

/**
 * The JvmName keeps this from clashing with the Long?.formatFileSize() extension below, which
 * compiles to the same static signature.
 */
@JvmName("formatFileSizeOf") fun formatFileSize(size: Long?): String = size.formatFileSize

/**
 * Uses 1024 steps. Null or under 1024 bytes gives "0KB". KB uses integer division, so 1536 gives
 * "1KB". MB keeps one floored decimal: 1,572,864 gives "1.5MB", and an exact 1 MiB gives "1MB"
 * because "#.#" drops a zero fraction.
 */
val Long?.formatFileSize: String
    get() = when {
        this != null && this >= 1024L -> when {
            this < 1024L * 1024 -> "${this / 1024}KB"
            this < 1024L * 1024 * 1024 -> {

                // The decimal symbols follow the app language chosen through MultiLanguages, so
                // the separator may be a comma. The top activity is used, or the application when
                // there is none.
                val format =
                    DecimalFormat(
                        "#.#",
                        DecimalFormatSymbols(
                            MultiLanguages.getAppLanguage(
                                ActivityUtils.getTopActivity() ?: BaseApplication.instance
                            )
                        )
                    )
                format.roundingMode = RoundingMode.FLOOR
                "${format.format(this / (1024F * 1024))}MB"
            }

            // Whole gibibytes print without decimals, e.g. "2GB". Other sizes use "#.00" floored,
            // so 1.5 GiB gives "1.50GB".
            this % (1024L * 1024 * 1024) == 0L -> "${this / (1024L * 1024 * 1024)}GB"
            else -> {
                val format =
                    DecimalFormat(
                        "#.00",
                        DecimalFormatSymbols(
                            MultiLanguages.getAppLanguage(
                                ActivityUtils.getTopActivity() ?: BaseApplication.instance
                            )
                        )
                    )
                format.roundingMode = RoundingMode.FLOOR
                "${format.format(this / (1024F * 1024 * 1024))}GB"
            }
        }

        else -> "0KB"
    }

/**
 * Decodes as a Bitmap. An optional transformation runs after CenterCrop through
 * MultiTransformation. The placeholder is shown while loading and also on error, and every decoded
 * and source form goes to the disk cache.
 */
fun ImageView.loadImage(url: Any?, @DrawableRes placeholder: Int = 0, useBitCenter: Transformation<Bitmap>? = null, callback: CallbackRequestListener<Bitmap>? = null) {
    val activity: Context = context ?: return
    if(!ActivityUtils.isActivityAlive(activity)){
        return
    }
    var requestBuilder: RequestBuilder<Bitmap> = Glide.with(activity)
        .asBitmap()
        .load(url)
    useBitCenter?.let { transform ->
        requestBuilder = requestBuilder.transform(MultiTransformation(CenterCrop(), transform))
    }
    callback?.let {
        requestBuilder = requestBuilder.listener(callback)
    }
    requestBuilder
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(placeholder)
        .error(placeholder)
        .into(this)
}

/**
 * The callbackFlow producer scope is itself a SendChannel, so it is handed to the watcher.
 * awaitClose keeps the flow open until the collector cancels, then removes the watcher so the
 * EditText no longer feeds a closed channel. Each collection adds its own watcher, and only later
 * edits are emitted, not the text already present.
 */
fun EditText.onTextChangedFlow(): Flow<String> = callbackFlow {
    val textWatcher = TextChangedWatcher(this)
    addTextChangedListener(textWatcher)
    awaitClose {
        removeTextChangedListener(textWatcher)
    }
}

fun TextView.setEllipsizedText(
    text: String?,
    finalText: String?,
    callback: ((String) -> Unit)? = null
) {
    // A non-blank finalText is shown as is. Otherwise the text is shown at once, so that a reader
    // of the view sees it, and measuring is posted so that it runs once the view has a layout and width.
    if (!finalText.isNullOrBlank()) {
        setTextSafe(finalText)
    } else {
        setTextSafe(text)
        // If the view still has no layout when the posted block runs, ellipsizeKeepSuffix returns
        // without setting text or calling the callback.
        post {
            ellipsizeKeepSuffix(text, callback)
        }
    }
}

/**
 * Measures the text as one line against the layout width. When it does not fit, it keeps "..."
 * plus the last three characters before the final dot plus the extension, and cuts the head one
 * character at a time until the result fits. For example, "holiday_video_final.mp4" keeps the tail
 * "...nal.mp4" and starts from "holiday_video...nal.mp4".
 */
private fun TextView.ellipsizeKeepSuffix(text: String?, callback: ((String) -> Unit)?) {
    try {
        val textView = this
        val layout = textView.layout ?: return
        val textPaint = textView.paint
        val availableWidth = layout.width
        if (textPaint.measureText(text) > availableWidth) {
            val length = text?.length ?: 0
            // With no dot the whole text is kept here, so the tail becomes the last three
            // characters of the text.
            val fileNameWithoutSuffix = text.orEmpty().substringBeforeLast('.', text.orEmpty())
            val suffix = text?.substring(fileNameWithoutSuffix.length - 3, length)
            val ellipsizedSuffix = "...$suffix"
            // The first candidate has the original length; each loop step removes one more
            // character before the tail.
            var index = length - ellipsizedSuffix.length
            var newText: String = "${text?.substring(0, index)}$ellipsizedSuffix"
            while (textPaint.measureText(newText) > availableWidth) {
                index--
                newText = "${text?.substring(0, index)}$ellipsizedSuffix"
            }
            setTextSafe(newText)
            callback?.invoke(newText)
        } else {
            setTextSafe(text)
            callback?.invoke(text ?: "")
        }
    }catch (e: Throwable){
        callback?.invoke(text ?: "")
        setTextSafe(text)
    }
}

/**
 * Forces END ellipsizing so that the layout reports an ellipsis count, which ellipsizeByLines
 * reads after the posted measurement.
 */
fun TextView.setEllipsizedByLines(
    text: String?,
    finalText: String?,
    isFile: Boolean = true,
    suffixLength: Int = 3,
    keyWord: String? = "",
    callback: ((String) -> Unit)? = null
) {
    if (ellipsize != TextUtils.TruncateAt.END) {
        ellipsize = TextUtils.TruncateAt.END
    }
    if (!finalText.isNullOrBlank()) {
        setTextSafe(finalText)
    } else {
        setTextSafe(text)
        post {
            ellipsizeByLines(text, suffixLength, isFile, keyWord, callback)
        }
    }
}

/**
 * Reads the ellipsis count of line maxLines-1, clamped to at least 0. With no ellipsis the text is
 * shown as is, highlighted when keyWord is set. Otherwise the lines before the layout's last line
 * are kept, and that last line is rebuilt as its own start plus "..." plus a tail, then shortened
 * until it fits the width.
 */
private fun TextView.ellipsizeByLines(
    text: String?,
    suffixLength: Int,
    isFile: Boolean,
    keyWord: String?,
    callback: ((String) -> Unit)?
) {
    try {
        val textView =this
        val layout = textView.layout?: return
        val textPaint = textView.paint
        val availableWidth = layout.width
        val ellipsisCount =
            layout.getEllipsisCount(max(textView.maxLines - 1, 0))
        if (ellipsisCount <= 0) {
            callback?.invoke(text?:"")
            if(keyWord.isNullOrEmpty()){
                setTextSafe(text)
            }else{
                setTextSafe(highlightKeyword(text?:"", keyWord))
            }
        } else {
            val length = text?.length ?: 0
            // With isFile the tail starts suffixLength characters before the last dot: for
            // "report.pdf" and 3 that gives index 3 and the tail "...ort.pdf". Without isFile it
            // is the last suffixLength characters.
            var index = if (isFile) text!!.substringBeforeLast('.', text).length - suffixLength else length - suffixLength
            val ellipsizedSuffix = "...${text?.substring(max(index,0), max(length,0))}"
            val start = layout.getLineStart(layout.lineCount - 1)
            // The last line's text runs from start up to the point where the tail, together with
            // its "...", fits back into the original length.
            index = length - ellipsizedSuffix.length
            val secondLastLine = text?.substring(0, start)
            var lastLine = "${text?.substring(start,index)}$ellipsizedSuffix"
            while (textPaint.measureText(lastLine) > availableWidth) {
                index -= 1
                lastLine = "${text?.substring(start,index)}$ellipsizedSuffix"
            }
            // The explicit "\n" keeps the break where the layout placed it, so the rebuilt part
            // begins on its own line.
            val newText = if (TextUtils.isEmpty(secondLastLine)) lastLine else "$secondLastLine\n$lastLine"
            LogUtils.wTag("devuser","showFitFileName result: $secondLastLine $lastLine")
            if(keyWord.isNullOrEmpty()){
                setTextSafe(newText)
            }else{
                setTextSafe(highlightKeyword(newText, keyWord))
            }
            // The callback gets the plain text; the highlight is applied only to what the view
            // shows.
            callback?.invoke(newText)
        }
    }catch (e: Throwable){
        callback?.invoke(text ?: "")
        setTextSafe(text)
    }
}

/**
 * Global debouncing shares one interval across all views registered this way, while
 * setSingleClickListener below debounces each view separately.
 */
fun View.setGlobalClickListener(
    mClickInterval: Long = 500L,
    block: (View) -> Unit
) {
    ClickUtils.applyGlobalDebouncing(this, mClickInterval) {
        block(this)
    }
}

fun View.setSingleClickListener(
    mClickInterval: Long = 500L,
    block: (View) -> Unit
) {
    ClickUtils.applySingleDebouncing(this, mClickInterval) {
        block(this)
    }
}

/**
 * Network URL strings are wrapped in CacheKeyGlideUrl; other sources pass through as they are. No
 * placeholder is shown while loading, only on error.
 */
fun ImageView.loadDrawable(url: Any?, @DrawableRes placeholder: Int = 0, callback: CallbackRequestListener<Drawable>? = null) {
    val activity: Context = context ?: return
    if(!ActivityUtils.isActivityAlive(activity)){
        return
    }
    Glide.with(context)
        .load(if(url is String && URLUtil.isNetworkUrl(url)) CacheKeyGlideUrl(url) else url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .listener(callback)
        .error(placeholder)
        .into(this)
}

fun ImageView.loadImageWithHeaders(
    url: Any?,
    @DrawableRes placeholder: Int = 0,
    useBitCenter: Transformation<Bitmap>? = null,
    headers: Map<String, String>? = null,
    callback: CallbackRequestListener<Bitmap>? = null
) {

    val activity: Context = context ?: return
    if(!ActivityUtils.isActivityAlive(activity)){
        return
    }

    val loadUrl: Any? = if (url is String && URLUtil.isNetworkUrl(url)) {
        val builder = LazyHeaders.Builder()
        headers?.forEach {
            // Only entries whose key is exactly "Cookie" or "Referer" are forwarded; every other
            // header is dropped.
            if(it.key== "Cookie" || it.key== "Referer"){
                builder.addHeader(
                    it.key,it.value
                )
            }
        }
        val lazyHeaders = builder.build()
        CacheKeyGlideUrl(url, lazyHeaders)
    } else {
        url
    }

    var requestBuilder  = Glide
        .with(activity)
        .asBitmap()
        .load(loadUrl)

    useBitCenter?.let { transform ->
        requestBuilder = requestBuilder.transform(MultiTransformation(CenterCrop(), transform))
    }
    callback?.let {
        requestBuilder = requestBuilder.listener(callback)
    }
    requestBuilder
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(placeholder)
        .error(placeholder)
        .into(this)
}

/**
 * Loads a GlideUrlModel built from id and defaultHeight. The defaultHeight default is read from
 * UserSession on every call.
 */
fun ImageView.loadSizedImage(
    id: Int,
    @DrawableRes placeholder: Int = 0,
    useBitCenter: Transformation<Bitmap>? = null,
    callback: CallbackRequestListener<Bitmap>? = null,
    defaultHeight: Int = UserSession.defaultHeight(),
) {
    val activity: Context = context ?: return
    if(!ActivityUtils.isActivityAlive(activity)){
        return
    }
    var requestBuilder  = Glide
        .with(activity)
        .asBitmap()
        .load(GlideUrlModel(id, defaultHeight))
    useBitCenter?.let { transform ->
        requestBuilder = requestBuilder.transform(MultiTransformation(CenterCrop(), transform))
    }
    callback?.let {
        requestBuilder = requestBuilder.listener(callback)
    }
    requestBuilder
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(placeholder)
        .error(placeholder)
        .into(this)
}

/**
 * Returns null when the view is null or its parent is not a ViewGroup, and Unit after a removal.
 */
fun View?.removeFromParent(): Unit? = this?.let { (it.parent as? ViewGroup)?.removeView(it) }

/** The call forms of [formatFileSize] and [formatDuration] and of [getString2] that some files use. */
fun Long?.formatFileSize(): String = formatFileSize

/**
 * Its own JvmName is needed because Long?.formatDuration() compiles to the same static signature.
 */
@JvmName("formatDurationOf")
fun formatDuration(duration: Long?): String? = duration.formatDuration()

/**
 * Same lookup and fallbacks as getString2.
 */
fun getString(resId: Int, vararg args: Any?): String = getString2(resId, *args)

/** [loadDrawable] with a bitmap transformation (the lists' cover borders). */
fun ImageView.loadDrawable(url: Any?, @DrawableRes placeholder: Int, transformation: Transformation<Bitmap>) {
    // Returns when the context is null or not an alive activity. The transformation is applied on
    // its own, without the CenterCrop that loadImage adds.
    if (!ActivityUtils.isActivityAlive(context ?: return)) return
    Glide.with(context)
        .load(if (url is String && URLUtil.isNetworkUrl(url)) CacheKeyGlideUrl(url) else url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transform(transformation)
        .error(placeholder)
        .into(this)
}

/** Shows [text] with [keyWord] highlighted, as the file lists do; no keyword shows it plain. */
fun TextView.setTextStyled(text: String?, keyWord: String?) {
    if (keyWord.isNullOrEmpty()) setTextSafe(text) else setTextSafe(highlightKeyword(text ?: "", keyWord))
}
