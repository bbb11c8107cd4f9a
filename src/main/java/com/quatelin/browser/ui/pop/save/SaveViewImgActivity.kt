/*
 * Shows a single image full screen with its name and a back button. Callers open it through start,
 * which packs the image path or URL and the name into intent extras. The lazy properties read
 * those extras back on first access, in initView.
 */
package com.quatelin.browser.ui.pop.save

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.FileUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import app.binding.SaveImageBinding
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R

/**
 * 查看图片
 */
class SaveViewImgActivity : BaseParseActivity<SaveImageBinding>(SaveImageBinding::inflate) {

    /**
     * Null when the activity was started without this extra; lazy, so the intent is read once.
     */
    private val imgUrl by lazy {
        intent?.getStringExtra(EXTRA_IMG_URL)
    }

    private val imgName by lazy {
        intent?.getStringExtra(EXTRA_IMG_NAME)
    }

    companion object {

        private const val EXTRA_IMG_URL = "extra_img_url"
        private const val EXTRA_IMG_NAME = "extra_img_name"

        fun start(context: Context, imgUrl: String, imgName: String) {
            val starter = Intent(context, SaveViewImgActivity::class.java)
                .putExtra(EXTRA_IMG_URL, imgUrl)
                .putExtra(EXTRA_IMG_NAME, imgName)
            context.startActivity(starter)
        }

    }

    /**
     * Light status icons, a black navigation bar and no system-window fitting, so the image can
     * draw behind the bars while they stay shown.
     */
    override fun initStatusBar() {
        immersionBar {

            statusBarDarkFont(false)
            navigationBarColor(R.color.color_black)
            navigationBarDarkIcon(false)
            fitsSystemWindows(false)
            hideBar(BarHide.FLAG_SHOW_BAR)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.backButton.setSingleClickListener {
            finish()
        }

        binding.imageName.text = imgName

        // Local files and remote images are loaded differently
        if (FileUtils.isFile(imgUrl)) {
            binding.photoView.loadImage(imgUrl)
        } else {
            binding.photoView.loadImage(imgUrl, R.drawable.file_default_icon_image)
        }
    }
}
