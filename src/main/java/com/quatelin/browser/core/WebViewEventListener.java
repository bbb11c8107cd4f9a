package com.quatelin.browser.core;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quatelin.room.bean.Label;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * WebView 事件监听接口
 * 处理各种WebView相关的事件回调
 */
public interface WebViewEventListener {

    // 页面开始加载事件
    void onPageStarted();

    // 页面加载进度变化事件
    void onProgressChanged(float progress);

    // 多窗口创建事件
    void onCreateWindow(@NotNull Message resultMsg, long id, @NotNull String url);

    // 页面加载完成事件
    void onPageFinished();

    // 进入全屏模式事件
    void onEnterFullscreen();

    void onReceivedTitle(@Nullable OkWebView webView);

    void onScrollChanged(@NotNull WebView view, int scrollY);

    // 主框架URL变化事件 网页加载完成后URL
    void onUrlChanged(@Nullable String url);

    // 页面加载完成事件
    void onPageLoaded(@NotNull OkWebView webView);

    // URL重定向检测
    void onRedirect(@Nullable String url, @NotNull String title, boolean isRedirect);

    // 下载监听
    void onDownload(@NotNull String url, @NotNull String mimeType);

    // SSL错误处理
    void onReceivedSslError(@NotNull WebView view, @NotNull SslErrorHandler handler, @Nullable SslError error);

    // 视图尺寸变化事件
    void onSizeChanged(int height, int left);

    // 文件选择回调（Android 4.1+）
    void openFileChooser(@NotNull ValueCallback<Uri> uploadMsg);

    // 文件选择回调（Android 5.0+）
    void onShowFileChooser(@NotNull ValueCallback<Uri[]> filePathCallback, @NotNull WebChromeClient.FileChooserParams fileChooserParams);

    // 关闭窗口事件
    void onCloseWindow(@NotNull Label label);

    // 多窗口显示事件
    void onOpenWindow(@Nullable OkWebView webView, @NotNull OkWebView newWebView, boolean isOpenWindow);

    // 页面加载事件
    void onPageLoading();

    // 嗅探
    void onSniff(@Nullable String url);

    // 网络错误事件
    void onReceivedError(@NotNull String url, int errorCode);

    // 切换页面
    void onSwitchPage(@Nullable OkWebView webView);

    // 关闭所有标签页事件
    void onCloseAllTabs();

    //网页切换
    void onWebViewSwitched(@NotNull OkWebView webView);

    // 退出全屏模式事件
    void onExitFullscreen();

    /**
     * When called through the default helper below, requestedOrientation is -1.
     */
    void onShowCustomView(@NotNull View view, @NotNull WebChromeClient.CustomViewCallback callback, int requestedOrientation);

    void onHideCustomView();

    void onStateChanged(boolean state);

    void onLoadUrl(@NotNull String url);

    /**
     * Static helpers that supply default behaviour, taking the listener explicitly as their first
     * argument.
     */
    final class WebViewEventListenerDefaults {
        /**
         * Does nothing, so listeners relying on this default ignore size changes.
         */
        public static void onSizeChanged(@NotNull WebViewEventListener self, int i, int i2) {
        }

        // 默认参数调用：未传入 requestedOrientation 时使用 -1
        public static void onShowCustomViewDefault(WebViewEventListener webViewEventListener, View view, WebChromeClient.CustomViewCallback customViewCallback, int i, int i2, Object obj) {
            // A non-null marker means a super call with default arguments, which this target
            // cannot perform, so it throws.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onShowCustomView");
            }
            // Mask bit 4 flags the third parameter, requestedOrientation, as not passed. With mask
            // 4, any given i becomes -1.
            if ((i2 & 4) != 0) {
                i = -1;
            }
            // Forwards to the listener's own implementation after defaults are applied.
            webViewEventListener.onShowCustomView(view, customViewCallback, i);
        }
    }
}
