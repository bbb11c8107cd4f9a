/*
 * Shows a centered popup menu after a long press in a web view, offering to copy or share a link
 * and to copy, download or share an image. The constructor's type picks which half of the menu is
 * hidden and which of url or imageUrl each action uses. As soon as the view is created, it starts
 * fetching the shareable URL into the external cache directory on an IO coroutine and keeps the
 * result in cachedFile so a later share can reuse it. Downloads pass through a storage permission
 * request on older Android versions and a duplicate check against the download queue before a task
 * reaches DownloadManager. Every action except an image share attempted offline dismisses the
 * popup at once, while asynchronous work completes afterwards on the application scope.
 */
package com.quatelin.browser.ui.pop

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.URLUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.quatelin.browser.utils.ShareUtils
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask
import app.binding.LongClickMenuBinding
import app.dialog2.showNoTitleAlterDialog
import download.utils.DownloadUtils
import razerdp.basepopup.BasePopupWindow
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * type is compared with TYPE_IMAGE, TYPE_MEDIA and TYPE_LINK; the default -1 matches none of them,
 * so both menu sections stay visible and both URL getters return null.
 */
class WebViewLongClickPop(
    private val context: Context,
    private val sourceLink: String?,
    private val imageUrl: String?,
    private val url: String?,
    private val type: Int = -1,
    private val iconUrl: String = "",
) : BasePopupWindow(context) {
    /**
     * Assigned in onViewCreated, so it must not be read before the content view exists.
     */
    private lateinit var binding: LongClickMenuBinding
    /**
     * Holds the result of the first completed fetch, which may be null after a failed download; a
     * null value makes the next request download again.
     */
    private var cachedFile: File? = null

    init {
        setContentView(com.quatelin.browser.R.layout.pop_webview_long_click)
    }


    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setPopupGravity(Gravity.CENTER)
        val binding = LongClickMenuBinding.bind(contentView)
        this.binding = binding


        binding.copyLink.setSingleClickListener {
            onCopyLinkClick()
        }

        binding.shareLink.setSingleClickListener {
            onShareLink()
        }

        binding.copyImageLink.setSingleClickListener {
            onCopyImageLink()
        }

        binding.downloadImage.setSingleClickListener {
            onDownloadImage()
        }

        binding.shareImage.setSingleClickListener {
            onShareImage()
        }

        // TYPE_MEDIA and any other value fall through here, leaving both sections and the divider
        // visible.
        when (type) {
            TYPE_LINK -> {
                binding.linkLayout.hide()
                binding.divider.hide()
            }

            TYPE_IMAGE -> {
                binding.imageLayout.hide()
                binding.divider.hide()
            }
        }

        // Prefetches the image so that a later share can be served from cachedFile; a share tapped
        // before this fetch finishes starts a second download.
        withDownloadedFile { file ->
            ignoreFile(file)
        }
    }

    private fun onCopyLinkClick() {
        dismiss()
        val linkUrl = getCopyableUrl()
        if (linkUrl != null) {
            copyToClipboard(linkUrl)
        } else {
            ToastUtils.showShort(R.string.copy_failed)
        }
    }

    private fun onShareLink() {
        dismiss()
        val linkUrl = getCopyableUrl()
        if (linkUrl != null) {
            // Requires the popup's context to be an Activity; any other Context makes this cast
            // throw.
            ShareUtils.shareTitledText(context as Activity, "", linkUrl)
        }
    }

    private fun onCopyImageLink() {
        dismiss()
        val shareableUrl = getShareableUrl()
        if (shareableUrl != null) {
            copyToClipboard(shareableUrl)
        } else {
            ToastUtils.showShort(R.string.copy_failed)
        }
    }

    private fun onDownloadImage() {
        if (getShareableUrl() != null) {
            // API 29 and below still ask for the storage permission group; the callback calls
            // downloadMedia only when it is granted.
            if (Build.VERSION.SDK_INT <= 29) {
                PermissionUtils.permission("STORAGE")
                    .callback(DownloadPermissionCallback(this))
                    .request()
            } else {
                downloadMedia()
            }
        }
        // Dismissal happens right away, without waiting for the permission result; the callback
        // still holds the popup and can start the download later.
        dismiss()
    }

    private fun onShareImage() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShortRes(R.string.network_connection_failed)
            return
        }
        // A null file, from a failed download, is passed through and ignored by shareImageFile.
        withDownloadedFile { imageFile ->
            shareImageFile(this, imageFile)
        }
        dismiss()
    }

    fun withDownloadedFile(callback: (File?) -> Unit) {
        cachedFile?.let {
            callback(it)
            return
        }
        // When the type yields no shareable URL, the callback is never invoked.
        val imageUrl = getShareableUrl()
        if (imageUrl != null) {
            getBitmapFromUrl(imageUrl) { file ->
                cacheFileAndNotify(this, callback, file)
            }
        }
    }

    private fun getBitmapFromUrl(url: String, callback: (File?) -> Unit) {
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            // The target name comes from the URL, so two URLs with the same derived name overwrite
            // the same cache file.
            val file = File(context.externalCacheDir, DownloadUtils.getFileNameFromUrl(url))
            var connection: HttpURLConnection? = null

            try {
                val connectionReal = URL(url).openConnection()
                connection = FirebasePerfUrlConnection.instrument (connectionReal) as HttpURLConnection

                // Some image hosts check the Referer header, so the base of the image URL is sent
                // when one can be derived.
                val refererUrl = DownloadUtils.getBaseUrl(url)
                if (!TextUtils.isEmpty(refererUrl)) {
                    connection.setRequestProperty("Referer", refererUrl)
                }
                connection.doInput = true
                connection.connect()
                val inputStream = connection.inputStream
                val outputStream = FileOutputStream(file)
                // Copies in 4 KiB chunks until read returns -1 at end of stream.
                val buffer = ByteArray(1024 * 4)
                var bytesRead = inputStream.read(buffer)
                while (bytesRead != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                    bytesRead = inputStream.read(buffer)
                }
                outputStream.close()
                inputStream.close()
                // Callbacks touch UI and the popup's state, so both the success and failure paths
                // switch back to the main thread.
                withContext(Dispatchers.Main) {
                    callback(file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            } finally {
                connection?.disconnect()
            }
        }
    }

    fun parseExtension(videoUrl: String): String {
        try {
            var fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1)
            if (fileName.contains("?")) {
                val segments = fileName.split("?")
                if (segments.size > 1) {
                    fileName = segments[0]
                    val extensionIndex = fileName.lastIndexOf(".")
                    if (extensionIndex > -1) {
                        return fileName.substring(extensionIndex).replace("\"", "")
                    }
                }
            } else {
                val extensionIndex = fileName.lastIndexOf(".")
                if (extensionIndex > -1) {
                    return fileName.substring(extensionIndex).replace("\"", "")
                }
            }
        } catch (e: Exception) {
            LogUtils.eTag("WebViewLongClickPop",e.message)
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Only media and link types expose url here; image and unknown types yield null.
     */
    fun getShareableUrl(): String? {
        return when (type) {
            TYPE_MEDIA, TYPE_LINK -> url
            else -> null
        }
    }

    private fun getCopyableUrl(): String? {
        return when (type) {
            // For images, url is preferred and imageUrl is the fallback; media returns imageUrl,
            // while link and unknown types return null.
            TYPE_IMAGE -> url ?: imageUrl
            TYPE_MEDIA -> imageUrl
            else -> null
        }
    }

    fun copyToClipboard(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is not shown to the user; only the text is copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("playerId", text))
        ToastHelper.showShort(context.getString(R.string.copy_success))
        dismiss()
    }

    fun downloadMedia() {
        // Both URLUtil checks return false for null, so url is non-null past this guard and the
        // later url!! cannot throw.
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            ToastHelper.showShortRes(R.string.str_toast_download_url_fail)
            return
        }

        val downloadAction = {
            startDownload(this)
        }
        val hasBeenDownloaded = DownloadQueueManager.containsUrl(url!!)
        if (hasBeenDownloaded) {
            // When the URL is already in the download queue, the user must confirm; only action 1
            // starts another download.
            showNoTitleAlterDialog(
                context,
                context.getString(R.string.has_bean_downloaded_tip),
                submitText = context.getString(R.string.str_media_download),
            ) { action ->
                if (action == 1) {
                    downloadAction()
                }
            }
        } else {
            downloadAction()
        }
    }

    class DownloadPermissionCallback(private val popupWindow: WebViewLongClickPop) : PermissionUtils.SimpleCallback {
        /**
         * Grant leads straight to downloadMedia, while denial does nothing and the popup is
         * already dismissed.
         */
        override fun onGranted() = onDownloadPermissionGranted(popupWindow)

        override fun onDenied() {
        }
    }

    companion object {
        const val TYPE_IMAGE: Int = 1
        const val TYPE_MEDIA: Int = 2
        const val TYPE_LINK: Int = 3

        /**
         * Caches the file before notifying, so the callback and any later withDownloadedFile call
         * see the same value.
         */
        private fun cacheFileAndNotify(popupWindow: WebViewLongClickPop, callback: (File?) -> Unit, file: File?) {
            popupWindow.cachedFile = file
            callback(file)
        }

        private fun ignoreFile(file: File?) {
            // 忽略文件操作，如果没有后续工作
        }

        private fun onDownloadPermissionGranted(popupWindow: WebViewLongClickPop) {
            popupWindow.downloadMedia()
        }

        /**
         * A null url or sourceLink becomes an empty string, and the source page also serves as the
         * download's referer.
         */
        private fun startDownload(popupWindow: WebViewLongClickPop) {
            val task = CustomDownLoadTask().apply {
                url = popupWindow.url ?: ""
                sourceLink = popupWindow.sourceLink ?: ""
                fileType = "image"
                putFromType("web_file")
                putReferer(popupWindow.sourceLink ?: "")
            }
            DownloadManager.startDownloadTasks(listOf(task))
        }

        private fun shareImageFile(popupWindow: WebViewLongClickPop,  imageFile: File?) {
            // Sharing is skipped when the download failed and no file exists.
            imageFile?.let {
                ShareUtils.shareFile(popupWindow.context, "", it, shareType = "image/*")
            }
        }
    }
}
