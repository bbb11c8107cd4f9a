/*
 * Mutable holder that pairs an m3u8 URL, which starts as an empty string, with a list of ts URLs,
 * which stays null until setTsUrls is called.
 */
package com.quatelin.room.bean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class M3U8DataBean {
  private @Nullable String m3u8Url = "";

  private @Nullable List<String> tsUrls;

  public final @Nullable String getM3u8Url() {
    return this.m3u8Url;
  }

  public final void setM3u8Url(@Nullable String m3u8Url) {
    this.m3u8Url = m3u8Url;
  }

  public final @Nullable List<String> getTsUrls() {
    return this.tsUrls;
  }

  public final void setTsUrls(@Nullable List<String> tsUrls) {
    this.tsUrls = tsUrls;
  }
}
