/*
 * A menu popup anchored at the end edge for landscape video, filling BaseMenuPop's two groups from
 * a bound layout. clRadio children become primary items labelled from
 * VideoPlayActivity.SCALE_MODE_NAMES, and clSpeed children become secondary items labelled from
 * SPEED_LABELS. The constructor sizes the popup, and onViewCreated sets gravity, background and
 * click handling. Picking an item passes its child index to the matching listener and dismisses
 * the popup, as does a tap on the container.
 */
package com.quatelin.media.video.pop

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libresource.R
import com.quatelin.media.video.VideoPlayActivity

import app.binding2.VideoMenuLandPopLayoutBinding

class MenuLandPop(context: Context) : BaseMenuPop(context) {
    private val binding: VideoMenuLandPopLayoutBinding =
        VideoMenuLandPopLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        contentView = binding.root
        // 覆盖导航栏模式
        setOverlayNavigationBarMode(805306368)
        // 设置宽高
        val screenHeight = ScreenUtils.getScreenHeight()
        height = screenHeight
        // Both width and height are set to the screen height, so the popup is square.
        width = screenHeight
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // 设置PopupWindow位置在屏幕末端一侧
        popupGravity = Gravity.END
        // 添加背景
        setBackground(R.drawable.bg_video_pop_land)
        // 覆盖导航栏
        setOverlayNavigationBar(true)
        // 设置容器点击事件，点击关闭弹窗
        binding.container.setSingleClickListener {
            dismiss()
        }
        // 初始化一级菜单选项点击事件和选项文本
        val size1 = binding.clRadio.childCount
        // The child index is the item's identity: it is both the listener argument and the label
        // index, so the order of clRadio children must match SCALE_MODE_NAMES. Children beyond the
        // array get a null label from getOrNull.
        for (i in 0 until size1) {
            val itemView = binding.clRadio.getChildAt(i)
            itemView.setSingleClickListener {
                getPrimaryListener()?.invoke(i)
                dismiss()
            }
            (itemView as? TextView)?.let { msgView ->
                msgView.setTextFromResId(VideoPlayActivity.SCALE_MODE_NAMES.getOrNull(i))
            }
            // Views are registered in child order, so the primary index passed to selectItems
            // lines up with the index the listener receives.
            getPrimaryViews().add(itemView)
        }
        // 初始化二级菜单选项点击事件和选项文本
        val size2 = binding.clSpeed.childCount
        // Speeds follow the same scheme: the order of clSpeed children must match SPEED_LABELS,
        // and its position in getSecondaryViews matches the secondary listener index.
        for (i in 0 until size2) {
            val itemView = binding.clSpeed.getChildAt(i)
            itemView.setSingleClickListener {
                getSecondaryListener()?.invoke(i)
                dismiss()
            }
            (itemView as? TextView)?.let { msgView ->
                msgView.setTextSafe(VideoPlayActivity.SPEED_LABELS.getOrNull(i))
            }
            getSecondaryViews().add(itemView)
        }
    }

    override fun onCreateShowAnimation(): Animation {
        // The popup slides in from the end edge, matching the END gravity set in onViewCreated.
        return AnimationUtils.loadAnimation(context, R.anim.end_slide_in)
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.end_slide_out)
    }
}
