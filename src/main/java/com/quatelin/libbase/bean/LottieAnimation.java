/*
 * Maps each bottom tab and the pull-to-refresh indicator to the asset path of its Lottie JSON
 * file. getValue returns that path.
 */
package com.quatelin.libbase.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LottieAnimation {
    HOME("lottie/tab_lottie_home.json"),
    GAME("lottie/tab_lottie_game.json"),
    EXPLORE("lottie/tab_lottie_explore.json"),
    CHAT("lottie/tab_lottie_chat.json"),
    MINE("lottie/tab_lottie_mine.json"),
    PULL_REFRESH("lottie/custom_lottie_pull_refresh.json");

    /**
     * Built once at class load, so getEntries returns the same list and does not copy values() on
     * every call.
     */
    private static final EnumEntries<LottieAnimation> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    LottieAnimation(String str) {
        this.value = str;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<LottieAnimation> getEntries() {
        return $ENTRIES;
    }
}
