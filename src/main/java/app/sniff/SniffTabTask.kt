/*
 * Listens to one OkWebView's navigation and lifecycle callbacks and drives media sniffing for that
 * tab. A SniffingController built in init holds the parsing state and reports back through lambdas
 * that forward to whichever SnifferView is attached at the time, so the view can come and go
 * without rebuilding the controller. On page start, or on a URL change to another directory, the
 * button is refreshed and startSniffingTab resets the controller and may inject JavaScript. Each
 * intercepted resource request is then handed to the controller, keyed by the tab's
 * label.createTime.
 */
package app.sniff

import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.WebResourceRequest

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.browser.core.OkWebView
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.libparse.SnifferConfig
import com.quatelin.libparse.native_.SniffingController

import parse.utils.MediaFilterRules
import parse.utils.ParseUtils
import parse.ShowStateManager

class SniffTabTask(private val okWebView: OkWebView) : OkWebView.OkWebViewListener {

    /**
     * Assigned in init; every use in this class goes through a safe call.
     */
    var sniffingController: SniffingController? = null

    /**
     * Null until attachController and again after detachButtonController; while it is null, button
     * updates and the controller's lambdas do nothing.
     */
    var snifferButtonController: SnifferView? = null

    private fun startSniffingTab(tabUid: Long, okWebView: OkWebView?) {
        // -1 marks a reset tab id, so neither the controller nor any script is touched.
        if (tabUid == -1L) {
            LogUtils.eTag(TAG, "重置id=$tabUid")
            return
        }

        // Runs before the checks below, which read the sniff URL from this same controller through
        // getSnifferUrl.
        sniffingController?.resetAndParse(okWebView?.currentUrl.orEmpty(), okWebView?.title.orEmpty())

        if(SnifferConfig.isAuditBlocked && !SnifferConfig.isCopyrightListed(getSnifferUrl())){
            // Parse rules are loaded only if not yet loaded, before the injectors consult
            // SnifferConfig.
            if(!SnifferConfig.jsRulesLoaded){
                SnifferConfig.loadParseRules()
            }

            // The general script skips itself for whitelisted URLs and for domains with a site
            // script, so it does not run alongside the site script.
            injectGeneralScript(okWebView)
            injectSiteScript(okWebView)
            injectWhitelistScript(okWebView)
        }
    }

    //特殊网站的js
    private fun injectSiteScript(okWebView: OkWebView?) {
        val sniffUrl = getSnifferUrl()
        // Site scripts are keyed by the sniff URL's domain name, while injectWhitelistScript keys
        // by the current URL's root domain.
        val script = ShowStateManager.getCookie(UrlUtils.getDomainName(sniffUrl))
        if (script.isNullOrEmpty()) {
            return
        }
        script.let {
            // The try/catch makes a throwing script return its error message as the result instead
            // of raising an uncaught error; with a null callback, that result is dropped.
            val scriptRun = StringBuilder().apply {
                append("try {")
                append("  $it; ")
                append(" } catch (error) {")
                append("  error.message")
                append(" }")
            }.toString()
            LogUtils.eTag(TAG, "特殊网站：${UrlUtils.getHost2(sniffUrl)}, 注入特定JS")
            okWebView?.webView?.evaluateJavascript(scriptRun, null)
        }
    }

    //白名单
    private fun injectWhitelistScript(okWebView: OkWebView?) {
        val url = okWebView?.currentUrl ?: ""
        val key = UrlUtils.getRootDomain(url)
        val script = ShowStateManager.getCookie(key)
        if (script != null) {
            // For a single-line script, trimIndent drops the blank first and last lines and the
            // 20-space indent, leaving just the script.
            val scriptAddListener = StringBuilder().apply {
                append("\n")
                append("                    ")
                append(script)
                append("\n")
                append("                    ")
            }.toString().trimIndent()
            LogUtils.eTag(TAG, "白名单：${UrlUtils.getHost2(url)}, 注入JS")
            okWebView?.webView?.evaluateJavascript(scriptAddListener, null)
        }
    }

    //通用
    private fun injectGeneralScript(okWebView: OkWebView?) {
        //只在符合规则的网址执行
        if (!MediaFilterRules. matchesUrl(getSnifferUrl())) {
            return
        }

        if (SnifferConfig.isWhiteListed(getSnifferUrl()) || hasSiteScript(getSnifferUrl())) {
            return
        }

        LogUtils.eTag(TAG, "通用js注入")

        val script = SnifferConfig.androidScript
        okWebView?.webView?.evaluateJavascript(script, null)
    }

    override fun onProgressChanged(okWebView: OkWebView?, progress: Int) {
        super.onProgressChanged(okWebView, progress)
    }

    override fun onUrlChanged(okWebView: OkWebView?, url: String?) {
        // Ignored while either URL is empty; a new page in the same directory keeps the current
        // sniff session.
        if (!okWebView?.currentUrl.isNullOrEmpty() && getSnifferUrl().isNotEmpty()) {
            if (!ParseUtils.isSameDirectory(okWebView?.currentUrl, getSnifferUrl())) {
                updateSnifferForUrl(okWebView?.currentUrl ?: "")

                // Keyed by this task's own OkWebView label, not by the callback argument.
                startSniffingTab(this.okWebView.label.createTime, okWebView)
            }
        }
    }

    override fun onPageFinished(okWebView: OkWebView?, url: String?) {
        super.onPageFinished(okWebView, url)

        sniffingController?.setTitle(url)
    }

    override fun onTitleChanged(okWebView: OkWebView?, url: String) {
        // An empty string is passed when CookieManager has no cookie for the URL.
        sniffingController?.setCookie(CookieManager.getInstance().getCookie(url) ?: "")

        if (url.contains("facebook.com")) {
            ShowStateManager.facebookCookies = CookieManager.getInstance().getCookie(url)
        }
    }

    override fun onIconReceived(okWebView: OkWebView?, icon: Bitmap?, url: String?) {
        super.onIconReceived(okWebView, icon, url)
    }

    override fun onPageStarted(okWebView: OkWebView?, url: String?, favicon: Bitmap?) {
        okWebView?.webView?.let { KeyboardUtils.hideSoftInput(it) }
        // Refreshes the button for the new URL before the sniffing reset.
        updateSnifferForUrl(okWebView?.currentUrl ?: "")

        startSniffingTab(this.okWebView.label.createTime, okWebView)
    }

    //拦截请求
    override fun onResourceRequest(okWebView: OkWebView?, request: WebResourceRequest?) {
        super.onResourceRequest(okWebView, request)

        if (!SnifferConfig.shouldSniff(okWebView?.currentUrl ?: "")) {
            return
        }

        if (SnifferConfig.isCopyrightListed(okWebView?.currentUrl ?: "")) {
            return
        }

        val snifferUrl = getSnifferUrl()

        // When request is null, request?.url.toString() yields the text "null", because toString
        // is defined on nullable receivers.
        sniffingController?.parseNative(this.okWebView.label.createTime, snifferUrl, request?.url.toString(), request?.requestHeaders, request?.method)
    }

    override fun onAttach(okWebView: OkWebView?) {
        // Binds with the same createTime key that parseNative receives.
        sniffingController?.bindWebView(okWebView?.webView, this.okWebView.label.createTime)
    }

    override fun onDestroy() {
        sniffingController?.release()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onShouldOverrideUrl(okWebView: OkWebView, request: WebResourceRequest) {
        super.onShouldOverrideUrl(okWebView, request)
    }

    /**
     * 隐藏更新嗅探按钮
     */
    fun updateSnifferForUrl(url: String) {
        if (SnifferConfig.shouldSniff(url)) {
            snifferButtonController?.setDownloading(SnifferConfig.isCopyrightListed(url))

            snifferButtonController?.reset()
        } else {
            snifferButtonController?.hide()
        }
    }

    /**
     * 是否存在网站专用js
     */
    fun hasSiteScript(url: String): Boolean {
        return ShowStateManager.getCookie(UrlUtils.getDomainName(url)) != null
    }

    /**
     * 绑定按钮控制器
     */
    fun attachController(snifferButtonController: SnifferView) {
        this.snifferButtonController = snifferButtonController

        // Syncs a newly attached view with the current page using the same rule as
        // updateSnifferForUrl, except that the controller shows it through showIfWhiteLinks
        // instead of reset.
        if (SnifferConfig.shouldSniff(okWebView.currentUrl)) {
            this.snifferButtonController?.setDownloading(SnifferConfig.isCopyrightListed(okWebView.currentUrl))

            sniffingController?.showIfWhiteLinks()
        } else {
            this.snifferButtonController?.hide()
        }
    }

    fun detachButtonController() {
        this.snifferButtonController = null
    }

    fun getSnifferUrl(): String {
        // Returns an empty string when the controller is null or has no href, and onUrlChanged
        // treats that as no active session.
        return sniffingController?.getHref().orEmpty()
    }

    internal companion object {

        const val TAG = "嗅探-SniffTabTask"
    }

    init {
        // 初始化嗅探控制器
        sniffingController = SniffingController(
            "web",
            { snifferButtonController?.dismissPanel() }, // dismissPopView
            { downloadEntity -> snifferButtonController?.showDownloadEntity(downloadEntity) }, // onDownloadShow
            { parseResult -> snifferButtonController?.showParseResult(parseResult) }, // onParseFinished
            { attach -> snifferButtonController?.attachWebView(attach, okWebView.webView) }, // onAttach
            { snifferButtonController?.show() } // showSniffer
        )
    }
}
