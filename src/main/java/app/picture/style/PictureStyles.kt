/*
 * Builds the PictureSelectorStyle for the picture selector from three sub-styles: a main list
 * style with a custom selection-number drawable on a white background, a hidden title bar, and a
 * bottom bar. Each call to create makes new style objects, and the context supplies the bottom
 * bar's colors and strings.
 */
package app.picture.style

import android.content.Context
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ColorUtils
import com.luck.picture.lib.R
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle

class PictureStyles {
    companion object {
        /**
         * Needs a Context that can resolve the library's color and string resources, while
         * ColorUtils resolves the main list color without it.
         */
        fun create(context: Context): PictureSelectorStyle {
            val selectMainStyle = SelectMainStyle().apply {
                //已选序号背景
                setSelectBackground(R.drawable.my_num_selector)
                //列表背景色
                setMainListBackgroundColor(ColorUtils.getColor(R.color.ps_color_white))
            }
            val titleBarStyle = TitleBarStyle().apply {
                // The title bar is hidden, so the selector shows no title bar of its own.
                setHideTitleBar(true)
            }
            val bottomNavBarStyle = BottomNavBarStyle().apply {
                setBottomNarBarHeight(0)
                setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(context,R.color.ps_color_half_grey))
                //预览
                setBottomPreviewNormalText(context.getString(R.string.ps_preview))
                //预览文字颜色
                setBottomPreviewNormalTextColor(ContextCompat.getColor(context,R.color.ps_color_9b))
                //预览文字大小
                setBottomPreviewNormalTextSize(16)
                //是否显示完成中的数量圆点
                setCompleteCountTips(false)
                //预览(带数字)
                setBottomPreviewSelectText(context.getString(R.string.ps_preview_num))
                //预览(带数字)文字颜色
                setBottomPreviewSelectTextColor(ContextCompat.getColor(context,R.color.ps_color_white))
            }

            // Only these three sub-styles are set here; every other part of PictureSelectorStyle
            // keeps what its no-arg constructor gives.
            return PictureSelectorStyle().apply {
                //标题栏样式
                setTitleBarStyle(titleBarStyle)
                //底部导航栏样式
                setBottomBarStyle(bottomNavBarStyle)
                // 主题选择配置
                setSelectMainStyle(selectMainStyle)
            }
        }
    }
}
