/*
 * Provides sharing helpers: copying a link to the clipboard with a toast, opening a share popup
 * for a list of items, checking whether certain social apps are installed, and composing share
 * text. shareFiles caps a share at 100 items. A larger list first shows a dialog whose callback
 * passes a position to continueShareLimited. When that position is 1, it calls shareFiles again
 * with only the first 100 items, and that second pass opens SharePop directly. The companion
 * object keeps no state, and every method takes its Context or data as arguments.
 */
package share.util

import share.ShareItem
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.dialog2.showTitleAlterDialog
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.bean.ShareUrlBean
import com.quatelin.libresource.R
import com.quatelin.libshare.enums.ShareMenuEnum
import com.quatelin.libshare.ui.widght.SharePop

/**
 * 分享工具类
 */
class ShareHelper {

    companion object {

        /**
         * 复制内容到剪贴板，并显示提示信息
         */
        @SuppressLint("WrongConstant")
        fun copyToClipboard(context: Context, label: String, link: String) {
            // The safe cast yields null when the service is not a ClipboardManager; the copy is
            // then skipped, but the success toast still shows.
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = ClipData.newPlainText(label, link)
            clipboard?.setPrimaryClip(clip)

            ToastHelper.showShort(context.getString(R.string.copy_success))
        }

        private fun continueShareLimited(
            context: Context,
            shareList: List<ShareItem>,
            callback: (() -> Unit)?,
            posi: Int
        ) {
            // Only position 1 continues the share; any other value does nothing.
            if (posi == 1) {
                // For example, 150 items become 100, which passes the size check in shareFiles and
                // opens the popup.
                shareFiles(context, shareList.take(100), callback)
            }
        }

        /**
         * 超过 100 个文件时弹窗提示，确认后只分享前 100 个
         */
        fun shareFiles(
            context: Context,
            shareList: List<ShareItem>,
            callback: (() -> Unit)? = null
        ) {
            // Exactly 100 items are not over the limit and go straight to the popup.
            if (shareList.size > 100) {
                showTitleAlterDialog(
                    context = context,
                    title = getString2(R.string.exceeded_quantity_limit),
                    content = getString2(R.string.you_can_share_the_first_100_files),
                    submitText = getString2(R.string.continue_single),
                    customCallBack = {
                        continueShareLimited(context, shareList, callback, it)
                    })
            } else {
                SharePop(context, shareList, callback).showPopupWindow()
            }
        }

        /**
         * Check if the app is installed
         */
        fun isAppInstalled(context: Context, platform: ShareMenuEnum): Boolean {
            // Platforms not listed here return false without querying the package manager.
            val packageName = when (platform) {
                ShareMenuEnum.FACEBOOK -> "com.facebook.katana"
                ShareMenuEnum.LINE -> "jp.naver.line.android"
                ShareMenuEnum.X -> "com.twitter.android"
                ShareMenuEnum.TELEGRAM -> "org.telegram.messenger"
                ShareMenuEnum.INS -> "com.instagram.android"
                else -> return false
            }

            // Scans the installed-package list for an exact name match, so the result depends on
            // which packages the platform lets this app see.
            return context.packageManager.getInstalledPackages(0).any { it.packageName == packageName }
        }

        /**
         * 生成分享内容
         */
        fun buildShareText(
            bean: ShareUrlBean?,
            shareTitle: String,
            isTg: Boolean = true
        ): String {
            // A null bean yields empty text rather than a partial message.
            if (bean == null) return ""
            val shareLink =
                getString2(R.string.share_sign_link) + bean.shareUrl
            val shareContent = getString2(R.string.share_sign_content)

            // The text is built as a title line, then a link line, then an extract-code line only
            // when isTg is false, then the content with no trailing newline.
            return buildString {
                append("$shareTitle\n")
                append("$shareLink\n")
                // extract code
                if (!isTg) append(
                    "${getString2(R.string.share_sign_extract_code)}${bean.extractCode}\n"
                )
                append(shareContent)
            }
        }
    }
}
