/*
 * Builds ACTION_SEND intents and opens the system chooser to share plain text or a file. Files go
 * out as a FileProvider content URI with read permission granted to the receiver.
 */
package com.quatelin.browser.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.AppUtils
import com.quatelin.libbase.util.ToastHelper
import java.io.File

object ShareUtils {
    /** 分享一段文字  */
    fun shareText(activity: Activity, url: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)
        shareIntent.type = "text/plain"
        //设置弹出框标题
        activity.startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * Null context returns silently; a missing file shows failedToast instead. The default MIME
     * type is the Excel one.
     */
    fun shareFile(
        context: Context?, fileProviderPath: String?, file: File,
        failedToast: String = "", shareType: String = "application/vnd.ms-excel"
    ) {
        if (context == null) {
            return
        }
        if (file.exists()) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            // getUriForFile throws unless a provider declares this authority and covers the file's
            // path.
            val uri = FileProvider.getUriForFile(
                context, AppUtils.getAppPackageName() + ".fileprovider", file
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = shareType
            // Assigning flags replaces the grant added above, so the next line adds it again;
            // NEW_TASK lets a non-activity context start the chooser.
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(shareIntent, "分享文件"))
        } else {
            ToastHelper.showShort(failedToast)
        }
    }

    fun shareTitledText(context: Context, title: String, content: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // Title and content are joined as is, e.g. "A" and "B" send "AB".
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + content)
        shareIntent.type = "text/plain"
        //设置弹出框标题
        context.startActivity(Intent.createChooser(shareIntent, null))
    }
}
