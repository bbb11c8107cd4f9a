/*
 * Exposes methods that page JavaScript can call through @JavascriptInterface once this object is
 * registered on a WebView. Most of them only log what the page sends under the "JavaObj" tag.
 * getIframeContent is the one that passes data on, handing its two strings to the
 * loadIframeContent callback given at construction.
 */
package com.quatelin.libparse.js

import android.webkit.JavascriptInterface

import com.blankj.utilcode.util.LogUtils

/**
 * The constructor callback is the only way page data leaves this class, and either argument may
 * arrive as null.
 */
class JavaObjBridge(
   private val loadIframeContent: (String?, String?) -> Unit
)  {

    companion object{
        private const val TAG = "JavaObj"
    }

    @JavascriptInterface
    fun showSource(html: String?) {
        LogUtils.eTag(TAG, "showSource html == $html")
    }

    @JavascriptInterface
    fun startAnalysis() {
    }

    @JavascriptInterface
    fun getIframeContent(str: String?, url: String?) {
        LogUtils.eTag(TAG, "getIframeContent str == $str")
        // Interface methods run on the WebView's JavaScript thread rather than the main thread, so
        // the callback runs there too.
        loadIframeContent(str,url)
    }

    @JavascriptInterface
    fun getIframeContents(str: String?) {
        LogUtils.eTag(TAG, "getIframeContents$str")
    }
    @JavascriptInterface
    fun showDescription(str: String) {
        LogUtils.eTag(TAG, "showDescription str == $str")
    }
    @JavascriptInterface
    fun onVideoInfo(info: String) {
        LogUtils.eTag(TAG, "onVideoInfo == $info")
    }

    @JavascriptInterface
    fun showFail(message: String) {
        // Delegating here means both failure entry points produce the same single "showOnError"
        // log line.
        showOnError()
    }

    @JavascriptInterface
    fun showOnError() {
        LogUtils.eTag(TAG, "showOnError")
    }

    @JavascriptInterface
    fun getReferer(str: String) {
        LogUtils.eTag(TAG, "getReferer  == $str")
    }

    @JavascriptInterface
    fun onLongClickIndex(indexStr: String) {
        LogUtils.eTag(TAG, "onLongClickIndex == $indexStr")
    }

    /**
     * 记录网页传来的请求参数
     * @param type 请求方法
     * @param url 请求的地址
     * @param header 头部
     * @param body 请求参数
     */
    @JavascriptInterface
    fun nativeRequest(type: String?, url: String?, header: String?, body: String?, tag: String?, returnData: String?) {
        // Each argument is logged on its own line under the same tag, and a null argument prints
        // as the text "null" through the string template.
        LogUtils.eTag(TAG, "nativeRequest")
        LogUtils.eTag(TAG, "method == $type")
        LogUtils.eTag(TAG, "url == $url")
        LogUtils.eTag(TAG, "header == $header")
        LogUtils.eTag(TAG, "param == $body")
        LogUtils.eTag(TAG, "action == $tag")
        LogUtils.eTag(TAG, "config == $returnData")
    }
}
