/*
 * Acts as a pull-to-refresh header for the SmartRefresh layout, showing a looping Lottie animation
 * while the user pulls and a result text when refreshing ends. onInitialized keeps the kernel and
 * asks for a transparent background. onStateChanged drives the view. A pull starts the animation
 * and hides the title, and the None state stops the animation and clears the drawable, so the next
 * pull builds a new one. onFinish stops the animation, shows the success or fail text unless
 * showStateText is set, and returns the delay the layout waits before finishing. The state texts
 * are plain fields read at each change.
 */
package com.quatelin.libbase.widget;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.LogUtils;
import com.quatelin.libbase.bean.LottieAnimation;
import com.quatelin.libbase.util.LottieDrawableFactory;
import com.quatelin.libresource.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import androidx.annotation.NonNull;

import android.graphics.drawable.Animatable;

public class CommonRefreshHead extends SimpleComponent implements RefreshHeader {

    public static final String HEAD_TAG = "DaBanRefreshHead";
    public String twoLevelText;
    public ImageView imageView;
    public Context context;
    public String pullDownText;
    public TextView titleView;
    public String failText;
    public String loadingText;
    public String releaseToRefreshText;
    public RefreshKernel refreshKernel;
    /**
     * When true, onFinish leaves the title as it is; when false (the default) it shows the result
     * text.
     */
    public boolean showStateText = false;
    public String refreshingText;
    public String successText;

    public CommonRefreshHead(Context context) {
        this(context, null);
    }

    /**
     * The layout must be inflated into this view first, because the findViewById calls below
     * search the children it adds.
     */
    public CommonRefreshHead(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        View.inflate(context, com.quatelin.libbase.R.layout.layout_daban_refresh_head, this);
        successText = context.getString(R.string.refresh_head_success);
        imageView = findViewById(com.quatelin.libbase.R.id.img_refresh);
        titleView = findViewById(com.quatelin.libbase.R.id.tv_refresh);
    }

    /**
     * Stopping first hides the image, so only the result text is visible. The returned 300 is the
     * time in milliseconds the layout keeps the header shown before finishing.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        stopLottieAnimation();
        if (!showStateText) {
            titleView.setVisibility(View.VISIBLE);
            if (success) {
                titleView.setText(successText);
            } else {
                titleView.setText(failText);
            }
        }
        LogUtils.dTag("test_log", "onFinish");
        return 300;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Called by the layout before use; the stored kernel is the handle for requests to the refresh
     * layout.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        //保存刷新内核实例
        refreshKernel = kernel;
        //请求以透明色绘制背景
        kernel.requestDrawBackgroundFor(this, ContextCompat.getColor(context, R.color.color_transparent));
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }


    //状态改变
    @Override
    public void onStateChanged(@NonNull RefreshLayout refresh, @NonNull RefreshState previousState, @NonNull RefreshState newState) {
        LogUtils.dTag("test_log", "newStatus:" + newState + "oldState:" + previousState.isFinishing + "newState:" + newState.isFinishing);
        switch (newState) {
            case None:
                LogUtils.dTag("test_log", "onStateChanged_stop");
                stopLottieAnimation();
                // Removing the drawable makes the next startLottieAnimation take its null branch
                // and create a fresh looping drawable.
                imageView.setImageDrawable(null);
                break;
            case PullDownToRefresh:
                startLottieAnimation();
                // The title is hidden by startLottieAnimation, so this text is set but not seen
                // until onFinish shows the title.
                titleView.setText(pullDownText);
                break;
            case RefreshReleased:
                titleView.setText(refreshingText);
                break;
            case ReleaseToRefresh:
                titleView.setText(releaseToRefreshText);
                break;
            case Refreshing:
                titleView.setText(refreshingText);
                break;
            case Loading:
                titleView.setText(loadingText);
                break;
            case ReleaseToTwoLevel:
                titleView.setText(twoLevelText);
                break;
            default:
                break;
        }
    }

    /**
     * stop the animation
     */
    public final void stopLottieAnimation() {
        imageView.setVisibility(View.GONE);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof LottieDrawable && ((LottieDrawable) drawable).isRunning()) {
            ((LottieDrawable) drawable).stop();
        }
    }

    /**
     * start the anim
     */
    public final void startLottieAnimation() {
        // While pulling, the image is shown and the title is hidden, so only the animation is
        // visible.
        imageView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        Drawable drawable = imageView.getDrawable();
        // The first start creates and assigns the drawable. Later, a running one gets cancelAnimation,
        // setProgress(0.0f) and playAnimation, and a stopped one is left untouched.
        if (drawable == null) {
            LottieDrawable lottieDrawable = LottieDrawableFactory.Companion.createDrawable(LottieAnimation.PULL_REFRESH, imageView);
            imageView.setImageDrawable(lottieDrawable);
            // Looping keeps the animation going for as long as the pull or refresh lasts.
            lottieDrawable.loop(true);
            lottieDrawable.playAnimation();
        } else {
            if (drawable instanceof LottieDrawable && ((LottieDrawable) drawable).isRunning()) {
                ((LottieDrawable) drawable).cancelAnimation();
                ((LottieDrawable) drawable).setProgress(0.0f);
                ((LottieDrawable) drawable).playAnimation();
            }
        }
    }

    /**
     * start the anim
     */
    public final void startAnimatedDrawable() {
        Drawable drawable = imageView.getDrawable();
        // Acts only on Animatable drawables, not on the LottieDrawable set by
        // startLottieAnimation.
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }


    /**
     * Stops the looping animation so it does not keep running once the header leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLottieAnimation();
    }
}
