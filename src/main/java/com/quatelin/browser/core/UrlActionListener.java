/*
 * Callbacks for downloading, copying or sharing text; only onDownload accepts a null value.
 */
package com.quatelin.browser.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UrlActionListener {
    void onDownload(@Nullable String url);
    void onCopy(@NotNull String text);
    void onShare(@NotNull String text);
}
