package com.quatelin.browser.ui.pop.save

import android.content.Context
import android.view.View
import app.binding.DownloadConfirmBinding
import app.ui.popup.BottomSlidePopup
import com.quatelin.browser.R
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.util.FileNameEllipsizer
import com.quatelin.libbase.util.FileSizeFormatter

/**
 * Bottom popup confirming a download; showConfirm fills in name and size, wires the buttons and
 * shows it.
 */
class DownloadConfirmPop(context: Context) : BottomSlidePopup(context) {

    private lateinit var binding: DownloadConfirmBinding

    private fun onConfirmClick(cb: () -> Unit, pop: DownloadConfirmPop, view: View) {
        cb.invoke()
        pop.dismiss()
    }

    private fun onCancelClick(pop: DownloadConfirmPop, view: View) {
        pop.dismiss()
    }

    init {
        setContentView(R.layout.pop_download_confirm)
    }


    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DownloadConfirmBinding.bind(contentView)

    }

    /**
     * 从文件名中提取扩展名
     * 它首先找到文件名中第一个点号的位置，然后将该位置之后的部分作为扩展名提取出来
     * 如果文件名中不包含点号，则扩展名为空字符串
     *
     * @param name 文件名，可能包含扩展名，作为提取信息的来源
     * @return 返回提取出的扩展名字符串，如果文件名中没有扩展名，则返回空字符串
     */
    private fun extractExtension(name: String): String {

        // Uses the first dot, so "a.tar.gz" gives ".tar.gz"; the dot is kept and double quotes are
        // removed.
        val index = name.indexOf(".")
        var extName = ""
        if (index > -1) {
            extName = name.substring(index).replace("\"", "")
        }

        return extName
    }
    /**
     * 解析内容处置格式的字符串，提取文件名
     *
     * 此方法用于处理形如 "filename=文件名" 的字符串，从中提取出文件名部分
     *
     * @param str 包含内容处置信息的字符串
     * @return 返回提取到的文件名，如果未找到，则返回原始字符串
     */
    private fun parseContentDispositionName(str: String): String {

        var fileName = str
        val pre = "filename=\""
        val index = str.indexOf(pre)

        if (index > -1) {
            // Takes what follows filename=" up to the closing quote, e.g.
            // attachment; filename="a.mp4";filename*=utf-8''a.mp4 gives a.mp4.
            fileName = str.substring(index + pre.length).substringBefore("\"")
        }

        return fileName
    }

    /**
     * 应用文件名到弹出窗口中
     * 该方法用于解析文件名并将其设置到弹出窗口的指定位置，以优化文件名的显示
     *
     * @param pop 弹出窗口实例，提供对窗口组件的访问
     * @param url 文件的URL地址，用于解析文件名
     * @param contentDisposition 内容处置头中的文件名信息，用于解析文件名
     * @param tabTitle 标签页标题，作为文件名的后备选项
     */
    private fun applyFileName(pop: DownloadConfirmPop, url: String?, contentDisposition: String?, tabTitle: String) {
        pop.binding.apply {
            FileNameEllipsizer.setEllipsizedText(
                tvFileName,
                pop.resolveFileName(
                    url,
                    contentDisposition,
                    tabTitle
                )
            )
        }
    }
    /**
     * 解析文件名
     *
     * 本函数旨在从提供的参数中提取或生成一个合适的文件名
     * 它首先尝试从Content-Disposition字段中解析文件名，如果该字段为空或不含带引号的文件名，则尝试从URL中解析
     * 如果URL中也没有文件名，则使用提供的默认文件名
     *
     * @param url 文件的URL地址，可能为空
     * @param contentDisposition 来自HTTP响应头的Content-Disposition字段，可能为空
     * @param defaultName 默认的文件名，用于在无法解析实际文件名时提供
     * @return 返回解析或生成的文件名
     */
    fun resolveFileName(url: String?, contentDisposition: String?, defaultName: String): String {

        // Stays empty when the url is null or empty and the header holds no quoted name, or
        // parsing throws; defaultName only replaces an empty name taken from the url, e.g. one
        // ending in "/".
        var fileName = ""

        if (contentDisposition.isNullOrEmpty() || !contentDisposition.contains("filename=\"")) {//没有文件名
            if (!url.isNullOrEmpty()) {
                try {
                    fileName = url.substringAfterLast("/")//可能有问题含？？？参数
                    if (fileName.contains("?")) {
                        fileName = fileName.substringBefore("?")//获取链接参数之外的字符串
                        extractExtension(fileName)
                    } else {
                        extractExtension(url)
                    }

                    if (fileName.isEmpty()) {
                        fileName = defaultName
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            try {//Content-Disposition: attachment; filename="qvod.mp4";filename*=utf-8''qvod.mp4
                extractExtension(contentDisposition)
                fileName = parseContentDispositionName(contentDisposition)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return fileName
    }
    /**
     * 显示确认框方法
     *
     * 本方法负责展示一个下载确认的弹窗，包括文件名、大小等信息，并允许用户确认或取消下载操作
     *
     * @param url 下载文件的URL
     * @param contentDisposition HTTP响应头中的Content-Disposition字段，用于获取文件名
     * @param tabTitle 网页的标题，用于在文件名无法获取时作为替代
     * @param size 文件的大小，用于显示文件的详细大小信息
     * @param cb 用户确认下载后的回调函数，默认为无操作
     */
    fun showConfirm(
        url: String?,
        contentDisposition: String?,
        tabTitle: String,
        size: Long,
        cb: () -> Unit = {},
    ) {
        val pop = this

        // Needs binding from onViewCreated; calling earlier throws
        // UninitializedPropertyAccessException.
        binding.apply {
            // Deferred with post so ellipsizing runs after this call, once tvFileName has been
            // laid out.
            tvFileName.post {
                applyFileName(pop, url, contentDisposition, tabTitle)
            }

            tvSize.setTextSafe(FileSizeFormatter.formatSize(size.toFloat()))

            // Listeners are replaced on every call, so the latest cb wins; cb runs before the
            // popup is dismissed.
            tvDownload.setSingleClickListener { onConfirmClick(cb, pop, it) }
            tvCancel.setSingleClickListener { onCancelClick(pop, it) }
        }

        showPopupWindow()
    }
}
