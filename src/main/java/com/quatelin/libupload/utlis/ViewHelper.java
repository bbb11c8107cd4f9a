/*
 * Static helpers that set a sort label's text and arrow icon from an integer sort type, and that
 * fade and disable a view. Both methods skip any view passed as null, so callers can hand in
 * optional widgets without checking them first.
 */
package com.quatelin.libupload.utlis;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.libbase.common.CommonExtKt;
import com.quatelin.libresource.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewHelper {
    @NotNull
    public static final ViewHelper instance = new ViewHelper();

    /**
     * The text comes from the sort key and the icon from the direction: 1 gives the modified label
     * with ic_sort_up, 2 name with ic_sort_down, 3 name with ic_sort_up, 4 size with ic_sort_down,
     * and 5 size with ic_sort_up.
     */
    public static void setSortLabel(@Nullable TextView tvLabel, @Nullable ImageView imgLabel, int sortType) {
        switch (sortType) {
            case 1:
                if (tvLabel != null) {
                    tvLabel.setText(CommonExtKt.getString2(R.string.str_modified_sort));
                }
                if (imgLabel != null) {
                    imgLabel.setImageResource(R.mipmap.ic_sort_up);
                    return;
                }
                return;
            case 2:
                if (tvLabel != null) {
                    tvLabel.setText(CommonExtKt.getString2(R.string.str_name_sort));
                }
                if (imgLabel != null) {
                    imgLabel.setImageResource(R.mipmap.ic_sort_down);
                    return;
                }
                return;
            case 3:
                if (tvLabel != null) {
                    tvLabel.setText(CommonExtKt.getString2(R.string.str_name_sort));
                }
                if (imgLabel != null) {
                    imgLabel.setImageResource(R.mipmap.ic_sort_up);
                    return;
                }
                return;
            case 4:
                if (tvLabel != null) {
                    tvLabel.setText(CommonExtKt.getString2(R.string.str_size_sort));
                }
                if (imgLabel != null) {
                    imgLabel.setImageResource(R.mipmap.ic_sort_down);
                    return;
                }
                return;
            case 5:
                if (tvLabel != null) {
                    tvLabel.setText(CommonExtKt.getString2(R.string.str_size_sort));
                }
                if (imgLabel != null) {
                    imgLabel.setImageResource(R.mipmap.ic_sort_up);
                    return;
                }
                return;
            // Any other value, including 0 or a negative number, falls back to the modified label
            // with ic_sort_down, which makes it the opposite direction of type 1.
            default:
                if (tvLabel != null) {
                    tvLabel.setText(CommonExtKt.getString2(R.string.str_modified_sort));
                }
                if (imgLabel != null) {
                    imgLabel.setImageResource(R.mipmap.ic_sort_down);
                    return;
                }
                return;
        }
    }

    /**
     * Alpha is 1.0 when enabled and 0.2 when disabled, so a disabled view stays visible but faded;
     * setEnabled is then applied with the same flag.
     */
    public static void setViewEnabled(@Nullable View view, boolean enabled) {
        if (enabled) {
            if (view != null) {
                view.setAlpha(1.0f);
            }
        } else if (view != null) {
            view.setAlpha(0.2f);
        }
        if (view != null) {
            view.setEnabled(enabled);
        }
    }
}
