package com.quatelin.libparse

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.prefs.AppPrefs
import parse.ShowStateManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.bean.AppConfigDto
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.libhttp.util.CryptoUtil
import com.quatelin.libhttp.util.OkHttpUtil
import com.quatelin.libparse.bean.ParseRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Headers
import okhttp3.Response
import app.m3u8.M3U8TagPatterns
import java.nio.charset.StandardCharsets

object SnifferConfig {

    // ============ 嗅探核心参数 ============
    var maxSourceBytes: Int = 1024 * 1024          // 单资源最大 1 MB
    var pollIntervalMs: Long = 500
    var idleTimeoutMs: Long  = 3_000
    var loadTimeoutMs: Long  = 6_000

    var sniffingEnabled: Boolean = false

    const val TAG = "嗅探-config"

    const val MAX_SNIFF_COUNT = 30

    /**
     * 1 * 1024 * 1024 = 1,048,576 bytes.
     */
    const val MAX_SOURCE_BYTES = 1 * 1024 * 1024

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    const val MAX_FILE_BYTES = 5 * 1024 * 1024

    val sniffSites: List<String> = listOf(
        "vimeo.com",
        "dailymotion.com",
        "reddit.com",
        "pexels.com",
    )

    val cdnSites: List<String> = listOf(
        "sacdnssedge.com",
    )

    /**
     * Decrypted on first read and cached by the default synchronized lazy. If decryption throws,
     * the exception reaches the reader, and the next access runs the initializer again.
     */
    val androidScript : String by lazy {
        loadAndroidScript()
    }

    /**
     * Read only by loadParseRules, and only when no rules are stored yet, so the asset is not
     * decrypted on the remote-success path.
     */
    val parseRuleJson : String by lazy {
        loadParseRule()
    }

    /**
     * Reads the raw asset bytes, decrypts them with CryptoUtil, then decodes the result as UTF-8.
     */
    private fun loadParseRule() : String{
        val byteADecrypt = CryptoUtil.decryptBytes(
            M3U8TagPatterns.readAsset("parse_rule.json")
        )
        return String(byteADecrypt, StandardCharsets.UTF_8)
    }

    private fun loadAndroidScript(): String{
        val byteADecrypt = CryptoUtil.decryptBytes(
            M3U8TagPatterns.readAsset("android.js")
        )
        return String(byteADecrypt, StandardCharsets.UTF_8)
    }

    /**
     * Keyed by exact host. The script returns the mini-player element's innerHTML, or
     * document.title when that element is absent.
     */
    val siteScripts: Map<String, String> = mapOf(
        "m.soundcloud.com" to """
            (function() {
                function getSoundName() {
                    const ele = document.querySelector('.MiniPlayer_MiniPlayerTrack__1u7j0');
                    return ele ? ele.innerHTML : document.title;
                }
                return getSoundName();
            })();
        """.trimIndent(),
    )

    var whiteSites: List<String>? = null
        private set
        get() {
            // A null field makes every read retry AppPrefs, so a config that appears later is
            // picked up. Once the field is non-null it is never re-read here.
            if (field == null) {
                val whiteSites =
                    AppPrefs.getAppConfig()?.whiteList?.sniffingSites?.filterNotNull()
                        ?.toList()
                field = whiteSites?.let {
                    ArrayList(it)
                }
                return field
            } else {
                return field
            }
        }

    var blackSites: List<String>? = null
        private set
        get() {
            if (field == null) {
                val blackSites =
                    AppPrefs.getAppConfig()?.blackList?.sniffingSites?.filterNotNull()
                        ?.toList()
                field = blackSites?.let {
                    ArrayList(it)
                }
                return field
            } else {
                return field
            }
        }

    var copyrightSites: List<String>? = null
        private set
        get() {
            if (field == null) {
                val sites =
                    AppPrefs.getAppConfig()?.blackList?.copyRightSites?.filterNotNull()
                        ?.toList()
                field = sites?.let {
                    ArrayList(it)
                }
                return field
            } else {
                return field
            }
        }

    /**
     * A null dto or a missing list sets the field to null, so the next read of that list falls
     * back to AppPrefs through its getter.
     */
    fun updateSiteLists(dto: AppConfigDto?){
        whiteSites = dto?.whiteList?.sniffingSites?.filterNotNull()?.toList()?.let { ArrayList(it) }
        blackSites = dto?.blackList?.sniffingSites?.filterNotNull()?.toList()?.let { ArrayList(it) }
        copyrightSites = dto?.blackList?.copyRightSites?.filterNotNull()?.toList()?.let { ArrayList(it) }

        LogUtils.eTag(TAG, "嗅探黑名单：${blackSites}, 白名单：${whiteSites}, 版权名单：${copyrightSites}")
    }

    /**
     * True whenever openAudit is not exactly true. For example, when appConfig is null the result
     * is true.
     */
    val isAuditBlocked: Boolean get() {
        val openAudit = AppConstants.appConfig?.openAudit

        return openAudit != true
    }

    /**
     * An empty or null list matches nothing. A URL whose root domain equals an entry counts as
     * listed.
     */
    fun isBlackListed(href: String): Boolean {
        val black = blackSites
        if (black.isNullOrEmpty()) return false
        val host = UrlUtils.getRootDomain(href)
        return black.any { host == it }
    }

    fun shouldSniff(url: String): Boolean =
        isAuditBlocked && !isBlackListed(url) && !isWhiteListed(url)

    fun isWhiteListed(href: String): Boolean {
        val white = whiteSites
        if(white.isNullOrEmpty()) return false
        val host = UrlUtils.getRootDomain(href)
        return white.any { host == it }
    }

    fun isCopyrightListed(href: String): Boolean {
        val sites = copyrightSites
        if (sites.isNullOrEmpty()) return false
        val host = UrlUtils.getRootDomain(href)
        return sites.any { host == it }
    }

    var jsRules: String? = null

    /**
     * Set by both the remote and the bundled path. On the remote path it is set before the JSON is
     * parsed.
     */
    var jsRulesLoaded: Boolean = false
        private set


    /**
     * The lock covers only the null check and the launch. The request runs later on
     * Dispatchers.IO, so several calls can each start their own request.
     */
    @Synchronized
    fun loadJsRules(context: Context, rulesUrl: String? = null) {
        if (rulesUrl.isNullOrEmpty()) {
            return
        }
        
        BaseApplication.appScope.launch(Dispatchers.IO){
            // The version, a fixed source tag and the current time in milliseconds are encrypted
            // and sent in the XSign header alongside the plain values.
            val xSign = "CurrentVersion:${getVersionCode(context)},Source:SampleApp||${System.currentTimeMillis()}"
            val encryptString = CryptoUtil.encryptString(xSign)
            val myHeader = Headers.Builder()
                .add("CurrentVersion",  getVersionCode(context).toString())
                .add("source",  "SampleApp").add("XSign",  encryptString)
                .build()

            try{
                val response: Response = OkHttpUtil.post(rulesUrl,myHeader)
                if(response.isSuccessful){
                    val string = response.body?.string()
                    jsRulesLoaded = true
                    // On success, the remote rules are saved even if rules are already stored.
                    val list = GsonUtils.fromJson(string, Array<ParseRule>::class.java)
                    ShowStateManager.saveRules(list.toList())
                    LogUtils.eTag(TAG, "成功加载JS解析规则: $string")
                } else {
                    // Falls back to the bundled rules on a non-success status. Any exception
                    // thrown in the try block, parsing included, takes the same path.
                    loadParseRules()
                }
            }catch (e : Throwable){
                loadParseRules()
            }

        }
    }

    fun loadParseRules(){
        try {
            // Bundled rules only fill an empty store, so they never replace rules already saved.
            // Any exception is caught and leaves the store unchanged.
            if(ShowStateManager.parseRule.isNullOrEmpty()){
                val list = GsonUtils.fromJson(parseRuleJson, Array<ParseRule>::class.java)
                jsRulesLoaded = true
                ShowStateManager.saveRules(list.toList())
            }
        }catch (e : Throwable){
        }
    }

    /** Where the JS rules come from: a setting (system property `quatelin.jsRulesUrl`); the default is the code's placeholder host. */
    var jsRulesUrl: String = System.getProperty("quatelin.jsRulesUrl") ?: "https://jsapi.example/v2"

    /**
     * Uses whatever jsRulesUrl holds at call time.
     */
    fun loadDefaultJsRules(context: Context) {
        loadJsRules(context, jsRulesUrl)
    }


    /**
     * Returns -1 when the package lookup throws NameNotFoundException or returns null.
     */
    fun getVersionCode(context: Context): Int {
        var versionCode = -1
        try {
            val packageManager: PackageManager = context.packageManager
            val packageName: String = context.packageName
            val packageInfo: PackageInfo? = packageManager.getPackageInfo(packageName, 0)
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }
}
