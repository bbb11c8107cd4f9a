package com.quatelin.cloud.media;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public interface MediaProvider {
    @NotNull
    List<Integer> getCodes();

    boolean isSupported();

    int getIndex();

    /**
     * The returned pair is never null, and its LinkedHashMap keeps entries in insertion order.
     */
    @NotNull
    Pair<String, LinkedHashMap<String, String>> getHeaderPair();

    boolean isPaused();

    void reset();

    /** Source type 0 is the tab with every item of the kind. */
    default boolean isAllTab() {
        return getIndex() == 0;
    }
}
