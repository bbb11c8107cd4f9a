// Stand-in for EasyWindow (com.github.getActivity:EasyWindow, not served): a view added to the
// window manager as an overlay, with the members the app calls.
package com.hjq.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hjq.window.draggable.BaseDraggable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class EasyWindow<X extends EasyWindow<?>> {
    private static final List<EasyWindow<?>> windows = new ArrayList<>();

    public interface OnClickListener<V extends View> {
        void onClick(EasyWindow<?> window, V view);
    }

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final FrameLayout decorView;
    private View contentView;
    private BaseDraggable draggable;
    private String tag;
    private boolean showing;

    public EasyWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        decorView = new FrameLayout(context);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Any context gets the overlay window type here, which needs the draw-over-other-apps
        // permission; EasyWindow built from an Activity instead shows the view in that Activity's
        // own window, with no such permission.
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public X setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, decorView, false);
        decorView.removeAllViews();
        decorView.addView(contentView);
        if (draggable != null) draggable.start(this);
        return (X) this;
    }

    public View getContentView() {
        return contentView;
    }

    public View getDecorView() {
        return decorView;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return params;
    }

    public <V extends View> V findViewById(int id) {
        return contentView == null ? null : (V) contentView.findViewById(id);
    }

    public X setDraggable(BaseDraggable draggable) {
        this.draggable = draggable;
        if (contentView != null) draggable.start(this);
        return (X) this;
    }

    public X setAnimStyle(int id) {
        params.windowAnimations = id;
        return (X) this;
    }

    public <V extends View> X setOnClickListener(int id, OnClickListener<V> listener) {
        View view = findViewById(id);
        if (view != null) view.setOnClickListener(v -> listener.onClick(this, (V) v));
        return (X) this;
    }

    public X setTag(String tag) {
        this.tag = tag;
        return (X) this;
    }

    public String getTag() {
        return tag;
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        return (X) this;
    }

    public X setXOffset(int px) {
        params.x = px;
        return (X) this;
    }

    public X setYOffset(int px) {
        params.y = px;
        return (X) this;
    }

    public void updateLocation(int x, int y) {
        params.x = x;
        params.y = y;
        if (showing) windowManager.updateViewLayout(decorView, params);
    }

    public X show() {
        if (!showing) {
            windowManager.addView(decorView, params);
            showing = true;
            windows.add(this);
        }
        return (X) this;
    }

    public boolean isShowing() {
        return showing;
    }

    public void cancel() {
        if (showing) {
            windowManager.removeViewImmediate(decorView);
            showing = false;
        }
    }

    public void recycle() {
        cancel();
        windows.remove(this);
    }

    public static void recycleAll() {
        for (EasyWindow<?> window : new ArrayList<>(windows)) window.recycle();
    }

    public static boolean existShowing(String tag) {
        for (EasyWindow<?> window : windows) if (window.showing && tag.equals(window.tag)) return true;
        return false;
    }
}
