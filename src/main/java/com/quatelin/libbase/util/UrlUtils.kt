/*
 * Turns URLs and free text into other strings: service query URLs built on urlEncode, host and
 * domain pieces read with URL or Uri, checks on page addresses, and loadable addresses made from
 * typed input. Parsing failures are caught and fall back to the input or an empty string.
 * getCachedFaviconPath prefers the cache file that getCacheIconPath names after getHost, and
 * formatUrl and fixUrl both route through normalizeUrl.
 */
package com.quatelin.libbase.util

import android.net.Uri
import android.util.Patterns
import android.webkit.URLUtil
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

object UrlUtils {

    fun getFaviconUrl(domain: String?, size: Int) :String {
        return  "https://www.google.com/s2/favicons?domain=$domain&sz=$size"
    }

    fun getLensSearchUrl(url: String?): String? {
        url ?: return null
        val encodedUrl = urlEncode(url)
        return encodedUrl?.let {
            "https://lens.google.com/uploadbyurl?url=$it"
        }
    }

    // 获取域名
    fun getRootDomain(url: String): String {
        return try {
            val host = URL(url).host
            val parts = host.split(".")
            if (parts.size > 1) {
                parts[parts.size - 2] + "." + parts.last()
            } else {
                host
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun getDomainName(url: String): String {
        return try {
            val host = URL(url).host
            val parts = host.split(".")
            if (parts.size > 1) {
                parts[parts.size - 2]
            } else {
                host
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun urlEncode(str: String): String? {
        return try {
            // Form encoding: spaces become + and reserved characters become percent escapes.
            URLEncoder.encode(str, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            str
        }
    }

    fun extractUrl(input: String): String {
        val urlPattern = Regex("""(?:https?://|www\.)\S+""")
        val allMatches = urlPattern.findAll(input).map { it.value }.toList()

        return allMatches.firstOrNull() ?: input
    }


    fun getUriPath(it: String?) :String {
        var uri =""
        try {
            // Uses the raw string when the URI has no path; null input always ends as an empty
            // string.
            uri = Uri.parse(it).path ?: it ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            uri = it ?: ""
        }
        return uri
    }
    val fetchCodeLabels = listOf(
        "Fetch Code:", "निकालने का कोड:", "Kode ekstrak:",
        "提取码：", "提取码:", "提取碼：", "提取碼:"
    )

    fun extractFetchCode(input: String): String? {
        val regexPattern = fetchCodeLabels.joinToString("|") { Regex.escape(it) }
        // Labels are escaped and joined as alternatives; group 2 is the word characters after a
        // label and optional whitespace, so "Fetch Code: ab12" gives ab12.
        val regex = Regex("""($regexPattern)\s*(\w+)""")
        val match = regex.find(input)
        return match?.groups?.get(2)?.value
    }


    fun getCachedFaviconPath(url: String?, size: Int): String {
        url ?: return ""
        // The whole url is passed as the favicon domain when no cached file exists.
        val cachePath = getCacheIconPath(url)
        return if (FileUtils.isFileExists(cachePath)) {
            cachePath
        } else getFaviconUrl(url, size)
    }

    fun getTranslateTextUrl(text: String): String? {
        val langCode = Locale.getDefault().language
        val encodedText = urlEncode(text)
        return encodedText?.let {
            "https://translate.google.com/#view=home&op=translate&sl=auto&tl=$langCode&text=$it"
        }
    }

    fun isLikelyUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        if (!url.contains(".")) return false
        if (url.length <= 2) return false
        if (url.endsWith("/")) return false

        // 避免像 "Hello/World" 这种
        val slashCount = url.count { it == '/' }
        if (slashCount <= 1) return false

        return true
    }


    fun isAboutBlank(str:String):Boolean{
        return str=="about:blank" || str=="https://about:blank"  || str=="http://about:blank"
    }
    fun isEmptyOrAboutBlank(s: String?):Boolean{

        return s.isNullOrEmpty() || isAboutBlank(s)
    }



    fun isWebErrorPage(s: String?):Boolean{
        // Prefix check, so the error page with a query or fragment still counts; null gives false.
        return s?.startsWith("file:///android_asset/WebErrorPage.html") ?: false
    }

    fun getOriginUrl(s: String?):String? {
        var domainName = s
        try {
            val url = URL(s)
            domainName = url.protocol + "://" + url.host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return domainName
    }
    fun getUrlWithoutQuery(s: String?):String? {
        var domainName = s
        try {
            val url = URL(s)
            domainName = url.protocol + "://" + url.host + url.path
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return domainName
    }
    fun getGoogleSearchUrl(text: String): String {
        val encodedText = urlEncode(text)
        return if (encodedText == null) ""
        else "https://www.google.com/search?q=$encodedText"
    }

    fun getTranslatePageUrl(url: String): String? {
        val langCode = Locale.getDefault().language
        val encodedUrl = urlEncode(url)
        return if (encodedUrl == null) null

        else "https://translate.google.com/translate?sl=auto&tl=$langCode&u=$encodedUrl"
    }

   fun encodeQueryWithPercent20(s:String?):String?{
       s ?: return null
       var str = s
       try {
           // URLEncoder writes a literal plus as %2B, so this replacement only turns spaces into
           // %20.
           str =  URLEncoder.encode(s, "UTF-8").replace("\\+".toRegex(), "%20")
       } catch (e: UnsupportedEncodingException) {
           e.printStackTrace()
       }
       return str
   }

    // Cached favicon file, named after the url's host
    fun getCacheIconPath(url: String?): String {
        url ?: return ""
        return "${Utils.getApp().cacheDir}/${getHost(url)}.png"
    }

    fun getHost(url: String?): String {
        var host = ""
        if (!url.isNullOrEmpty()) {
            try {
                Uri.parse(url).host?.let { host = it }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return host
    }

    fun getHost2(url: String?): String = getHost(url)

    fun extractHost(url: String?): String = getHost(url)

    /**
     * What the user typed, as a page to load: a URL with a scheme stays as it is, a bare address
     * gets https://, anything else becomes a Google search. Null or blank gives "".
     */
    fun normalizeUrl(input: String?): String {
        val text = input?.trim() ?: return ""
        if (text.isEmpty()) return ""
        if (URLUtil.isValidUrl(text) || text.startsWith("about:") || text.startsWith("javascript:")) return text
        if (!text.contains(' ') && Patterns.WEB_URL.matcher(text).matches()) return "https://$text"
        return getGoogleSearchUrl(text)
    }

    fun formatUrl(url: String): String = normalizeUrl(url)

    /**
     * With search, text that is no address becomes a search; without, an address only gets its
     * scheme.
     */
    fun fixUrl(url: String, search: Boolean): String {
        // Without search, any string that is no valid URL just gets the prefix.
        return if (search || URLUtil.isValidUrl(url)) normalizeUrl(url) else "https://$url"
    }

}
