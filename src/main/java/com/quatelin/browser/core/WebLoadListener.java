/*
 * Single callback handing over a WebView and the non-null header map of a loaded resource.
 */
package com.quatelin.browser.core;

import android.webkit.WebView;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 网页加载监听
 */
public interface WebLoadListener {

    void onResourceLoad(@NotNull WebView webView, @NotNull Map<String, String> headers);
}
