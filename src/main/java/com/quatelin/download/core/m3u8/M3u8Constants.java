/*
 * Holds the HLS (M3U8) playlist tag names, encryption method names and precompiled regular
 * expressions for reading values out of playlist lines. All members are static constants, so no
 * state is shared beyond them. In each pattern, group 1 captures the value.
 */
package com.quatelin.download.core.m3u8;

import java.util.regex.Pattern;

public class M3u8Constants {

    public static final String METHOD_NONE = "NONE";
    public static final String METHOD_AES_128 = "AES-128";
    public static final String METHOD_SAMPLE_AES = "SAMPLE-AES";
    public static final String METHOD_SAMPLE_AES_CTR = "SAMPLE-AES-CTR";
    public static final String METHOD_SAMPLE_AES_CENC = "SAMPLE-AES-CENC";

    public static final String KEYFORMAT_IDENTITY = "identity";

    public static final String EXT_PREFIX = "#EXT";

    public static final String TAG_ALLOW_CACHE = "EXT-X-ALLOW-CACHE";
    public static final String TAG_BYTERANGE = "#EXT-X-BYTERANGE";
    public static final String TAG_DISCONTINUITY = "#EXT-X-DISCONTINUITY";
    public static final String TAG_ENDLIST = "#EXT-X-ENDLIST";
    public static final String TAG_EXTM3U = "#EXTM3U";
    public static final String TAG_INF = "#EXTINF";
    public static final String TAG_KEY = "#EXT-X-KEY";
    public static final String TAG_MAP = "#EXT-X-MAP";
    public static final String TAG_MEDIA_SEQUENCE = "#EXT-X-MEDIA-SEQUENCE";
    public static final String TAG_PLAYLIST_TYPE = "#EXT-X-PLAYLIST-TYPE";
    public static final String TAG_STREAM_INF = "#EXT-X-STREAM-INF";
    public static final String TAG_TARGET_DURATION = "#EXT-X-TARGETDURATION";
    public static final String TAG_VERSION = "#EXT-X-VERSION";


    public static final Pattern REGEX_ATTR_BYTERANGE = Pattern.compile("BYTERANGE=\"(\\d+(?:@\\d+)?)\\b\"");

    public static final Pattern REGEX_BYTERANGE = Pattern.compile("#EXT-X-BYTERANGE:(\\d+(?:@\\d+)?)\\b");

    /**
     * The \b needs a digit before the boundary, so "#EXTINF:10.," backtracks past the dot and
     * yields 10.
     */
    public static final Pattern REGEX_INF_DURATION = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");

    /**
     * The IV value stops at the first comma, dot or asterisk.
     */
    public static final Pattern REGEX_IV = Pattern.compile("IV=([^,.*]+)");

    public static final Pattern REGEX_KEYFORMAT = Pattern.compile("KEYFORMAT=\"(.+?)\"");

    public static final Pattern REGEX_MEDIA_SEQUENCE = Pattern.compile("#EXT-X-MEDIA-SEQUENCE:(\\d+)\\b");

    /**
     * Group 2 forces a comma or line end after the name, so for METHOD=SAMPLE-AES-CTR the shorter
     * SAMPLE-AES alternative fails and the full name is captured.
     */
    public static final Pattern REGEX_METHOD = Pattern.compile("METHOD=(NONE|AES-128|SAMPLE-AES|SAMPLE-AES-CENC|SAMPLE-AES-CTR)\\s*(,|$)");

    public static final Pattern REGEX_PLAYLIST_TYPE = Pattern.compile("#EXT-X-PLAYLIST-TYPE:(.+)\\b");

    public static final Pattern REGEX_TARGET_DURATION = Pattern.compile("#EXT-X-TARGETDURATION:(\\d+)\\b");

    /**
     * The lazy .+? stops at the first closing quote, so later quoted attributes are not swallowed.
     */
    public static final Pattern REGEX_URI = Pattern.compile("URI=\"(.+?)\"");

    public static final Pattern REGEX_VERSION = Pattern.compile("#EXT-X-VERSION:(\\d+)\\b");
}
