/*
 * Shows custom-layout toasts, keeping only the latest one alive. Each public show method resolves
 * a string (from a resource id if needed) and calls postToast$default, where mask bits pick
 * default duration or offset. postToast then drops null or blank text and moves to the UI thread,
 * where displayToast cancels the tracked toast, inflates the layout and shows a new one.
 * currentToast is the only shared state, read and cleared by cancelToast.
 */
package com.quatelin.libbase.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.quatelin.libbase.base.BaseApplication;
import com.quatelin.libbase.common.CommonExtKt;
import com.quatelin.libresource.R;

import java.lang.ref.WeakReference;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * Toast 控制类
 */
public final class ToastHelper {

    @NotNull
    public static final ToastHelper INSTANCE = new ToastHelper();

    /**
     * 当前显示的 Toast，以弱引用持有
     */
    @Nullable
    public static WeakReference<Toast> currentToast;

    /**
     * 带垂直偏移显示短时 Toast
     */
    public static void showWithOffset(@Nullable String msg, int yOffset) {
        // Mask 2 forces duration 0 (the short length) and keeps the given offset.
        postToast$default(INSTANCE, msg, 0, yOffset, 2, null);
    }

    /**
     * 展示长时间toast
     *
     * @param msg Toast 内容
     */
    public static void showLong(@Nullable String msg) {
        // Mask 4 keeps the long duration and replaces the offset with 130 dp.
        postToast$default(INSTANCE, msg, Toast.LENGTH_LONG, 0, 4, null);
    }

    /**
     * @param msg Toast 内容
     */
    public static void showShortRes(@Nullable @androidx.annotation.Nullable Integer msg) {
        // The id is turned into text on the caller's thread; a null id gives null text, which
        // postToast ignores.
        String msg2 = msg == null ? null : CommonExtKt.getString2(msg);
        // Mask 6 sets both defaults: short duration and a 130 dp offset.
        postToast$default(INSTANCE, msg2, 0, 0, 6, null);
    }

    /**
     * @param msg Toast 内容
     */
    public static void showLongRes(@Nullable @androidx.annotation.Nullable Integer msg) {
        String msg2 = msg == null ? null : CommonExtKt.getString2(msg);
        showLong(msg2);
    }

    /**
     * @param msg           Toast 内容
     * @param duration      显示时长
     * @param verticalOffset 垂直偏移
     */
    public static void displayToast(String msg, int duration, int verticalOffset) {
        // Cancels whatever toast is still tracked before a new one replaces the reference.
        INSTANCE.cancelOnUiThread();
        BaseApplication app = BaseApplication.Companion.getInstance();
        View inflate = View.inflate(app, R.layout.ok_toast_view_layout, null);
        TextView tvContent = inflate.findViewById(R.id.tvToastContent);
        tvContent.setText(msg);

        Toast toast = new Toast(app);
        // Held weakly, so this field does not keep a toast alive; cancelToast copes with a cleared
        // reference.
        currentToast = new WeakReference<>(toast);
        toast.setDuration(duration);
        toast.setView(inflate);
        // With bottom gravity, the offset lifts the toast up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, verticalOffset);
        toast.show();
    }

    /**
     * postToast 的默认参数版本：mask 含 2 时时长取短时，含 4 时偏移取 130dp
     */
    public static void postToast$default(ToastHelper helper, String msg, int duration, int yOffset, int mask, Object unused) {
        // Example: showShort passes mask 6, so duration becomes 0 and yOffset becomes dpToPx(130),
        // whatever values were passed in. The last argument is not read.
        helper.postToast(msg, (mask & 2) != 0 ? 0 : duration, (mask & 4) != 0 ? CommonExtKt.dpToPx(130.0F) : yOffset);
    }

    /**
     * @param msg      Toast 内容
     * @param duration 显示时长
     * @param yOffset  垂直偏移
     */
    public static void postToast(String msg, int duration, int yOffset) {
        // Null, empty or whitespace-only text shows nothing and leaves any current toast in place.
        if (msg != null && !StringsKt.isBlank(msg)) {
            ThreadUtils.runOnUiThread(() -> displayToast(msg, duration, yOffset));
        }
    }

    public static void cancelOnUiThread() {
        ThreadUtils.runOnUiThread(ToastHelper::cancelToast);
    }

    /**
     * Clearing the field after cancel makes a second call a no-op.
     */
    public static void cancelToast() {
        if (currentToast != null) {
            Toast toast = currentToast.get();
            if (toast != null) {
                toast.cancel();
            }
            currentToast = null;
        }
    }

    /**
     * 带垂直偏移显示短时 Toast
     */
    public static void showResWithOffset(@Nullable @androidx.annotation.Nullable Integer msg, int yOffset) {
        String msg2 = msg == null ? null : CommonExtKt.getString2(msg);
        // Same as showWithOffset, but the text comes from a resource id.
        postToast$default(INSTANCE, msg2, 0, yOffset, 2, null);
    }

    /**
     * @param msg Toast 内容
     */
    public static void showShort(@Nullable String msg) {
        postToast$default(INSTANCE, msg, 0, 0, 6, null);
    }
}
