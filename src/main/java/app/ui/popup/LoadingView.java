/*
 * Contract for views that show and hide a loading indicator and expose a lifecycle coroutine
 * scope. DefaultImpls provides static no-op bodies plus a helper that fills in the default
 * message.
 */
package app.ui.popup;

import androidx.lifecycle.LifecycleCoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/* 
 * 加载视图接口
 */
public interface LoadingView {

    
    /**
     * 显示 LoadingView
     * @param message 加载信息
     */
    void showLoading(@Nullable String message);
    
    /**
     * 隐藏 LoadingView
     */
    void dismissLoading();
    
    @NotNull LifecycleCoroutineScope getScope();

    final class DefaultImpls {
        public static void showLoading(@NotNull LoadingView loadingView, @Nullable String message) {}

        public static void dismissLoading(@NotNull LoadingView loadingView) {}

        /**
         * When bit 0 of mask is set, the caller omitted message, so null is passed on; a non-null
         * handler throws UnsupportedOperationException instead.
         */
        public static void showLoading$default(LoadingView loadingView, String message, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showLoading");
            }
            loadingView.showLoading((mask & 1) != 0 ? null : message);
        }
    }
}
