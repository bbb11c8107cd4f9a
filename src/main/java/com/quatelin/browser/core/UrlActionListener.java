package com.quatelin.browser.core;

import org.jetbrains.annotations.Nullable;

/**
 * Every callback may receive a null URL, so implementations must check it.
 */
public interface UrlActionListener {
    void onOpenUrl(@Nullable String url);
    void onCopyUrl(@Nullable String url);
    void onShareUrl(@Nullable String url);
}
