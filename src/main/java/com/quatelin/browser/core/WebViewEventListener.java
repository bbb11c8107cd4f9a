/*
 * Callback contract through which a WebView host reports page loading, tab and window changes,
 * file choosers, SSL and HTTP errors, navigation and full-screen views to one listener. All
 * methods but two are abstract, so an implementer must supply every one; onSizeChanged defaults to
 * doing nothing and the two-argument onShowCustomView delegates to the three-argument form.
 */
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

    // 隐藏错误页
    void onDismiss();

    // 页面加载进度变化事件
    void onScrollChanged(@NotNull WebView view, int progress);

    // 多窗口创建事件
    void onCreateWindow(@NotNull Message resultMsg, long fromLabelId, @NotNull String fromLabelUrl);

    // 页面加载完成事件（选中文字分享）
    void onPageFinished(@Nullable String url);

    // 网页已有新的标题、图标或网址：保存标签
    void onTabClosed(@NotNull OkWebView tab);

    // 标题到达
    void onTabRemoved(@Nullable OkWebView tab);

    // 主框架URL变化事件 网页加载完成后URL
    void onLoadUrl(@Nullable String url, @NotNull String title, boolean isNavigating);

    // 页面加载完成事件
    void onTabAdded(@Nullable OkWebView tab);

    // 下载监听：网页加载失败
    void onDownloadRequest(@NotNull String url, @NotNull String err);

    // HTTP 错误
    void onErrorReceived(@NotNull String failingUrl, int errorCode);

    // SSL错误处理
    void onReceivedSslError(@NotNull WebView view, @NotNull SslErrorHandler handler, @Nullable SslError error);

    /**
     * Does nothing by default, so listeners relying on this default ignore scroll offsets.
     */
    default void onSizeChanged(int scrollX, int scrollY) {
    }

    // 文件选择回调（Android 4.1+）
    void onOpenFileChooser(@NotNull ValueCallback<Uri> uploadMsg);

    // 文件选择回调（Android 5.0+）
    void onShowFileChooser(@NotNull ValueCallback<Uri[]> filePathCallback, @NotNull WebChromeClient.FileChooserParams fileChooserParams);

    // 关闭窗口事件
    void onCloseWindow(@NotNull OkWebView tab);

    // 窗口请求关闭
    void onTabSelected(@NotNull OkWebView tab);

    // 标签显示
    void onTabMoved(@Nullable OkWebView tab, @NotNull OkWebView newTab, boolean isNewTab);

    // 网页加载状态
    void onLoadingChanged(boolean isLoading);

    // 标签更新
    void onLabelSelected(@NotNull Label label);

    // 选中文字搜索
    void onSearch(@Nullable String search);

    // 选中文字分享
    void onUrlChanged(@NotNull String message);

    /**
     * Takes no arguments, unlike onErrorReceived, so an implementer gets no failing URL or error
     * code here.
     */
    void onReceivedError();

    // 缩放变化
    void onProgressChanged(float progress);

    /**
     * These navigation calls pass no WebView or tab, so the implementer must act on whichever tab
     * it tracks itself.
     */
    void onGoBack();

    void onGoForward();

    void onStopLoading();

    void onReload();

    /**
     * The only abstract method with a result; the implementer returns a boolean rather than just
     * reacting to the press.
     */
    boolean onBackPressed();

    // 退出全屏模式事件
    void onClearHistory();

    /**
     * When called without requestedOrientation, requestedOrientation is -1.
     */
    void onShowCustomView(@NotNull View view, @NotNull WebChromeClient.CustomViewCallback callback, int requestedOrientation);

    /**
     * Forwards with -1, so an implementer that handles only the three-argument overload still
     * receives calls made without an orientation.
     */
    default void onShowCustomView(@NotNull View view, @NotNull WebChromeClient.CustomViewCallback callback) {
        onShowCustomView(view, callback, -1);
    }
}
