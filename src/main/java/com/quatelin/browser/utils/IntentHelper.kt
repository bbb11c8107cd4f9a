/*
 * Collects stateless helpers: color math on packed RGB ints, a filename extension lookup, building
 * a mail intent, checking intent handlers, and launching apps for intent URIs met while browsing.
 * handleIntentUrl parses the URI and removes its explicit target, then takes one of three paths.
 * It opens a market search when nothing resolves but a package is named, returns false for URLs
 * matching URL_PATTERN, or starts the resolved activity. URL_PATTERN is the only shared state.
 */
package com.quatelin.browser.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebView
import com.blankj.utilcode.util.LogUtils
import java.net.URISyntaxException
import java.util.regex.Pattern

object IntentHelper {
    @JvmField
    val URL_PATTERN: Pattern = Pattern.compile("(?i)((?:http|https|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)")

    // Weighted gray value of the color; anything below 0x727272 counts as dark
    fun isDarkColor(i: Int): Boolean {
        val gray = (((((i shr 16) and 0xff) * 0.3f).toInt() and 0xff)
                + ((((i shr 8) and 0xff).toFloat() * 0.59).toInt() and 0xff)
                + (((i and 0xff).toFloat() * 0.11).toInt() and 0xff)) and 0xff
        // Alpha is ignored. White gives 76 + 150 + 28 = 254, so 0xFEFEFE is above the limit and
        // white is not dark.
        return (gray shl 8) + gray + (gray shl 16) < 7500402
    }

    // Mixes both colors per channel, f being the weight of the first; the result is opaque
    fun blendColors(i: Int, i2: Int, f: Float): Int {
        // Input alpha is dropped. For example, 0xFF0000 and 0x0000FF at f = 0.5 give red 127 and
        // blue 127, so the result is 0xFF7F007F.
        val f2 = 1.0f - f
        return (((i and 0xff) * f + (i2 and 0xff) * f2).toInt() and 0xff) or
                (0xff000000.toInt()
                        or (((((i shr 16) and 0xff) * f + ((i2 shr 16) and 0xff) * f2).toInt() and 0xff) shl 16)
                        or (((((i shr 8) and 0xff) * f + ((i2 shr 8) and 0xff) * f2).toInt() and 0xff) shl 8))
    }

    fun getFileExtension(filename: String): String? {
        // Splits at the first dot, so "a.tar.gz" gives "tar.gz" and ".bashrc" gives "bashrc". A
        // name with no dot, or one ending in its first dot, gives null.
        val indexOf = filename.indexOf('.') + 1
        return if (indexOf <= 0 || filename.length <= indexOf) null else filename.substring(indexOf)
    }

    fun handleIntentUrl(context: Context, webView: WebView?, url: String): Boolean {
        val intent: Intent = try {
            // A malformed URI is logged and reported as not handled.
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            LogUtils.eTag("tabShow", "Bad URI $url: ${e.message}")
            return false
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // Clearing component and selector leaves resolution implicit, so only activities accepting
        // a BROWSABLE intent for this data qualify.
        intent.component = null
        intent.selector = null
        // With no handler, a named package leads to a market search for it and counts as handled.
        // Without a package, the call returns false.
        if (context.packageManager.resolveActivity(intent, 0) == null) {
            val str2: String? = intent.getPackage()
            return if (str2 == null) false else {
                val intent2 = Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pname:$str2"))
                intent2.addCategory(Intent.CATEGORY_BROWSABLE)
                context.startActivity(intent2)
                true
            }
        }
        if (webView != null) {
            // The origin is recorded as the WebView's hashCode, not a stable id.
            intent.putExtra("URL_INTENT_ORIGIN", webView.hashCode())
        }
        // The match is checked only after resolution and the market fallback, so a matching URL
        // with a resolvable handler is still never launched here.
        return if (URL_PATTERN.matcher(url).matches()) {
            false
        } else try {
            context.startActivity(intent)
            true
        } catch (e2: Exception) {
            e2.printStackTrace()
            false
        }
    }

    /**
     * str2 is the subject, str3 the body and str4 a single CC address. A null str4 stores a null
     * CC extra.
     */
    fun createEmailIntent(address: String, str2: String?, str3: String?, str4: String?): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        intent.putExtra(Intent.EXTRA_TEXT, str3)
        intent.putExtra(Intent.EXTRA_SUBJECT, str2)
        intent.putExtra(Intent.EXTRA_CC, str4?.let { arrayOf(it) })
        intent.type = "message/rfc822"
        return intent
    }

    fun canResolveWithDataAuthorities(context: Context, intent: Intent): Boolean {
        // GET_RESOLVED_FILTER fills ResolveInfo.filter. The result is true only when some matching
        // activity's filter declares at least one data authority.
        val queryIntentActivities = context.packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
        if (queryIntentActivities.isEmpty()) {
            return false
        }
        for (next in queryIntentActivities) {
            val intentFilter = next.filter
            if (intentFilter != null && intentFilter.countDataAuthorities() != 0) {
                return true
            }
        }
        return false
    }
}
