/*
 * Maps resolution labels to a rank. The placeholder "--" is 0, then 180P through 4320P are 1 to 11
 * in ascending order, so comparing two ranks compares two resolutions. The String constants repeat
 * the same labels that the map uses as keys.
 */
package com.quatelin.libbase.util;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class ResolutionLabels {
    @NotNull
    public static final String label2160p = "2160P";
    @NotNull
    public static final String label180p = "180P";
    @NotNull
    public static final String label270p = "270P";
    @NotNull
    public static final String label1440p = "1440P";
    @NotNull
    public static final String label480p = "480P";
    @NotNull
    public static final String label720p = "720P";
    @NotNull
    public static final String label360p = "360P";
    @NotNull
    public static final String emptyLabel = "--";
    @NotNull
    public static final String label540p = "540P";
    @NotNull
    public static final String label240p = "240P";
    @NotNull
    public static final String label1080p = "1080P";
    @NotNull
    public static final String label4320p = "4320P";
    @NotNull
    public static final ResolutionLabels INSTANCE = new ResolutionLabels();
    /**
     * Built once through Kotlin's mapOf from literal keys that match the constants above. A label
     * that is not a key, such as "1080p" in lower case, gives null from get, so callers need a
     * default. Example: "720P" gives 7 and "1440P" gives 9, so 1440P ranks higher.
     */
    @NotNull
    public static final Map<String, Integer> labelIndexMap = MapsKt.mapOf(TuplesKt.to("--", 0),
            TuplesKt.to("180P", 1), TuplesKt.to("240P", 2), TuplesKt.to("270P", 3),
            TuplesKt.to("360P", 4), TuplesKt.to("480P", 5), TuplesKt.to("540P", 6),
            TuplesKt.to("720P", 7), TuplesKt.to("1080P", 8), TuplesKt.to("1440P", 9),
            TuplesKt.to("2160P", 10), TuplesKt.to("4320P", 11));

    /**
     * Returns the same static map each time; no copy is made.
     */
    @NotNull
    public final Map<String, Integer> getLabelIndexMap() {
        return labelIndexMap;
    }
}
