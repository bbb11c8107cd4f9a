/*
 * Turns a share's expiry timestamp into a localized label: formatExpireDate handles the permanent
 * case and computes the remaining gap, which formatToNow rounds up to whole hours or days.
 */
package com.quatelin.libhttp.bean;

import kotlin.ranges.RangesKt;

import com.quatelin.libbase.common.CommonExtKt;
import com.quatelin.libhttp.util.UnixTimeUtil;
import com.quatelin.libresource.R;

import org.jetbrains.annotations.NotNull;

public final class ShareInfoKt {

    public static final int STATUS_VALID = 1;
    public static final int STATUS_CANCEL = 2;
    public static final int STATUS_EXPIRED = 3;
    public static final int STATUS_INVALID = 4;

    public static final int TYPE_PUBLIC = 1;
    public static final int TYPE_PRIVACY = 2;

    public static final int FOLDER = 1;
    public static final int FILE = 2;

    @NotNull
    public static final String formatExpireDate(long time) {
        // Zero yields the permanent label; otherwise seconds become milliseconds and the current
        // time plus 1000 is subtracted, slightly shortening the gap.
        return time == 0 ? CommonExtKt.getString2(R.string.permanent) : formatToNow(time * 1000L - (UnixTimeUtil.Companion.getUnixTime() + 1000));
    }

    private static String formatToNow(long oldDate) {
        // Gaps up to 23 hours (82,800,000) use hours; e.g. 5,400,000 gives 1.5, rounded up to 2.
        if (((float) 23) * 3600.0f * 1000.0f >= (float) oldDate) {
            int ceil = RangesKt.coerceAtLeast((int) (float) Math.ceil(RangesKt.coerceAtMost(oldDate / (3600.0f * 1000.0f), 2.1474836E09F)), 1);
            return ceil == 1 ? CommonExtKt.getString2(R.string.expires_in_one_hour, Integer.valueOf(ceil)) : CommonExtKt.getString2(R.string.expires_in_several_hours, Integer.valueOf(ceil));
        }
        // Longer gaps count days rounded up: 90,000,000 gives about 1.04, so 2; zero or negative
        // gaps take the hour branch, raised to 1.
        int ceil2 = RangesKt.coerceAtLeast((int) (float) Math.ceil(RangesKt.coerceAtMost(oldDate / 8.64E7f, 2.1474836E09F)), 1);
        return ceil2 == 1 ? CommonExtKt.getString2(R.string.expires_in_one_day, Integer.valueOf(ceil2)) : CommonExtKt.getString2(R.string.expires_in_several_days, Integer.valueOf(ceil2));
    }

}
