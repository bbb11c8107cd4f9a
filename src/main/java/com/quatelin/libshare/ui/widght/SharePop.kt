/*
 * Bottom sliding popup that shares a list of items: it shows a five-column grid of share menu
 * entries, asks the server for a share link, then passes the link text to a target app, the system
 * share sheet or the clipboard. A click goes to shareToApp or shareVia. Each checks connectivity,
 * requests the link through createShareLink behind a loading view, and on success dispatches,
 * dismisses, invokes onDismissCallback and reports a success event. Failures show a toast and
 * report a failure event. validityDays is shared state: the validity picker sets it, and both link
 * requests and success tracking read it. binding is assigned only in onViewCreated, so it must be
 * created before any menu or picker callback runs.
 */
package com.quatelin.libshare.ui.widght

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.facebook.FacebookSdk
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ShareUrlBean
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libhttp.util.UnixTimeUtil
import com.quatelin.libshare.R
import com.quatelin.libresource.R as ResR
import com.quatelin.libshare.enums.ShareMenuEnum
import share.ShareItem
import app.prefs.AppPrefs
import session.UserSession
import app.share.binding.PopLayoutShareBinding
import app.ui.adapter.ShareMenuAdapter
import app.ui.popup.BottomSlidePopup
import app.ui.popup.LoadingView
import share.util.ShareHelper
import java.util.Date
import java.util.HashMap

class SharePop(
    private var context: Context,
    private var shareList: List<ShareItem>,
    private val onDismissCallback: (() -> Unit)? = null
) : BottomSlidePopup(context) {
    /**
     * Days the link stays valid. -1, the default and the picker's last option, means no expiry,
     * and reportShareTrack treats any value <= 0 that way.
     */
    private var validityDays: Int = -1
    private lateinit var binding: PopLayoutShareBinding


    /**
     * Created on the first Facebook share and reused afterwards. The context is cast straight to
     * Activity, so this popup must be built with an Activity context for that path.
     */
    private var shareDialog: ShareDialog? = null

    private var adapter: ShareMenuAdapter? = null

    /**
     * Built once on the first open and reused, so later opens keep the same selection callback.
     */
    private var sharePopup: SelectValidityTimePopup? = null

    init {
        setContentView(R.layout.pop_layout_share)
    }


    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Binds the root found in the inflated content. setupViews depends on this binding, so the
        // order here matters.
        binding = PopLayoutShareBinding.bind(findViewById(R.id.mainView))
        setupViews()
    }

    private fun setupViews() {
        binding.ryShareMenu.layoutManager = GridLayoutManager(context, 5)
        adapter = ShareMenuAdapter()
        // The position is looked up in the adapter's items, so a position out of range gives null
        // and nothing happens. The click is tracked right after dispatch, before any asynchronous
        // share result is known.
        adapter?.setOnItemClickListener { adapter, _, position ->
            adapter.items.getOrNull(position)?.let {
                when (it) {
                    ShareMenuEnum.FACEBOOK,
                    ShareMenuEnum.INS,
                    ShareMenuEnum.X,
                    ShareMenuEnum.LINE,
                    ShareMenuEnum.TELEGRAM -> shareToApp(it)

                    ShareMenuEnum.PUBLIC,
                    ShareMenuEnum.PROTECTED,
                    ShareMenuEnum.MORE -> shareVia(it)
                }
                PostTrackUtil.shareClick(it.typeName)
            }
        }
        binding.ryShareMenu.adapter = adapter
        // The menu shows every enum entry in declaration order except TELEGRAM.
        val platform: MutableList<ShareMenuEnum> = ShareMenuEnum.entries.toMutableList()
        //删除telegram
        platform.remove(ShareMenuEnum.TELEGRAM)
        adapter?.submitList(platform)

        binding.imgPwClose.setSingleClickListener {
            dismiss()
        }
        binding.layoutTime.setSingleClickListener {
            showValidityPopup()
        }
    }

    private fun showValidityPopup() {
        if (sharePopup == null) {
            sharePopup =
                SelectValidityTimePopup(context, onSelectedCallback = { position ->
                    when (position) {
                        0 -> {
                            validityDays = 1
                            binding.tvValidityTime.text = context.getString(ResR.string.share_validity_one)
                        }

                        1 -> {
                            validityDays = 7
                            binding.tvValidityTime.text = context.getString(ResR.string.share_validity_two)
                        }

                        2 -> {
                            validityDays = 14
                            binding.tvValidityTime.text =
                                context.getString(ResR.string.share_validity_three)
                        }

                        3 -> {
                            validityDays = 30
                            binding.tvValidityTime.text = context.getString(ResR.string.share_validity_four)
                        }

                        4 -> {
                            validityDays = -1
                            binding.tvValidityTime.text = context.getString(ResR.string.share_validity_five)
                        }
                    }
                })
        }
        sharePopup?.showPopupWindow()
    }

    // 生成分享链接文案所需的 name
    private fun getShareName2(): String {
        // Gives the name used in share text and tracking. An empty list gives an empty string and
        // one item gives its name. Several items give the first name formatted into a string
        // resource, so items named A, B and C format the resource with "A".
        return when {
            shareList.isEmpty() -> ""
            shareList.size == 1 -> shareList[0].shareName
            else -> getString2(ResR.string.and_other_files, shareList[0].shareName.toString())
        }
    }

    // 收集 shareIds
    fun getShareIds(): List<Int> =
        shareList.map { it.shareId }

    /**
     * 分享到 Facebook 使用 ShareDialog
     */
    private fun shareToFacebook(bean: ShareUrlBean?) {
        // Without an initialized SDK it shows a failure toast and returns without failure
        // tracking. A null bean also does nothing.
        if (!FacebookSdk.isInitialized()) {
            ToastHelper.showShortRes(ResR.string.share_common_fail)
            return
        }
        bean?.let {
            if (shareDialog == null) {
                shareDialog = ShareDialog(context as Activity)
            }

            // The quote is the same share text that the other channels send, so every channel
            // carries matching wording.
            val linkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(it.shareUrl))
                .setQuote(ShareHelper.buildShareText(it, getShareName2()))
                .build()

            shareDialog?.show(linkContent, ShareDialog.Mode.NATIVE)
        }
    }

    // 上报分享成功埋点
    private fun reportShareTrack(bean: ShareUrlBean?,  isPublic: Boolean = true) {
        // Success event built from the returned bean, the current user and the local clock. A
        // missing bean or nickname is recorded as an empty string.
        PostTrackUtil.shareSuccess(HashMap<String, String>().apply {
            put("url", bean?.shareUrl ?: "")
            put("share_name", getShareName2())
            put("create_id", UserSession.userId.toString())
            put(
                "create_name",
                AppPrefs.getUserInfo()?.nickName ?: ""
            )
            put(
                "create_time",
                TimeUtils.date2String(
                    Date(UnixTimeUtil.getUnixTime())
                )
            )

            // Expiry is computed from the current time at report time, not taken from the server
            // response. For example, validityDays 7 gives now plus seven days, formatted.
            val expireTime : String = if (validityDays <= 0) "永久有效" else formatExpireDate(validityDays)
            put("expiration_time", expireTime)
            put("type", if (isPublic) "public" else "protected")
            put("code", bean?.extractCode ?: "")
        })
    }

    /**
     * The Long literal makes the multiplication Long, so larger day counts do not overflow Int.
     * For example, 30 days gives 2,592,000,000 ms, which is above Int's maximum.
     */
    private fun formatExpireDate(days: Int): String {
        return TimeUtils.date2String(
            Date(
                UnixTimeUtil.getUnixTime() + days * 86400000L
            )
        )
    }

    /**
     *  生成分享链接；由外部传入 onSuccess/onFailure 回调。
     */
    private fun createShareLink(
        shareType: Int,
        dateNum: Int,
        onFailure: (String) -> Unit,
        onSuccess: (ShareUrlBean?) -> Unit
    ) {
        // An empty list returns without calling either callback, so the popup stays open with no
        // feedback. The request also runs only if the context implements LoadingView; otherwise
        // nothing happens. A null failure message becomes an empty string.
        if (shareList.isEmpty()) return
        (context as? LoadingView)?.let {
            it.launchWithLoadingAndCollect(
                requestBlock = {
                    val shareIds = getShareIds()
                    OkRepository.createShare(shareType, dateNum, shareIds)
                },
                listenerBuilder = {
                    setOnSuccess { bean -> onSuccess(bean) }
                    setOnFailure { _, message ->
                        onFailure(message ?: "")
                    }
                }
            )
        }
    }


    /**
     * 通用的分享流程，适用于 "更多" 选项 → 系统分享框
     */
    private fun shareGeneric(message: String, bean: ShareUrlBean?) {
        // If the share sheet cannot be started, this shows a toast and reports a failure that
        // still carries the created link.
        try {
            context.startActivity(IntentUtils.getShareTextIntent(message))
        } catch (e: Exception) {
            ToastHelper.showShortRes(ResR.string.share_common_fail)
            trackShareError(bean, e.message ?: "")
        }
    }

    private fun shareToPackage(packageName: String, bean: ShareUrlBean?) {
        // A null bean returns silently, with no toast or tracking.
        if (bean == null) return
        val intent = Intent(Intent.ACTION_SEND).apply {
            // The send intent is limited to one package. If that app cannot receive it,
            // startActivity throws, and the catch below turns that into a toast and failure
            // tracking.
            type = "text/*"
            setPackage(packageName)
            putExtra(
                Intent.EXTRA_TEXT,
                ShareHelper.buildShareText(bean, getShareName2())
            )
        }
        // Only this one package target gets the new-task flag.
        if (packageName == "com.instagram.android") {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastHelper.showShortRes(ResR.string.share_common_fail)
            trackShareError(bean, e.message ?: "")
        }
    }

    // 分享到 Twitter（即 X）
    private fun shareToTwitter(bean: ShareUrlBean?) =
        shareToPackage("com.twitter.android", bean)

    // 分享到 Instagram
    private fun shareToInstagram(bean: ShareUrlBean?) =
        shareToPackage("com.instagram.android", bean)

    // 分享到 Telegram
    private fun shareToTelegram(bean: ShareUrlBean?) =
        shareToPackage("org.telegram.messenger", bean)

    // 分享到 LINE
    private fun shareToLine(bean: ShareUrlBean?) =
        shareToPackage("jp.naver.line.android", bean)

    /**
     * 复制公开链接到剪贴板（传递分享文本）
     */
    private fun savePublicLink(shareLink: String) {
        // Only the clipboard label separates this from savePrivacyLink.
        ShareHelper.copyToClipboard(context, "publicLink", shareLink)
    }

    /**
     * 复制私密链接到剪贴板（传递分享文本）
     */
    private fun savePrivacyLink(shareLink: String) {
        ShareHelper.copyToClipboard(context, "privacyLink", shareLink)
    }

    /**
     * 适用于 公开链接、私密链接、更多（系统分享框）
     */
    private fun shareVia(menu: ShareMenuEnum) {
        // When offline this returns with a toast and no failure tracking, before any request is
        // made.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShortRes(ResR.string.network_connection_failed)
            return
        }
        // PROTECTED requests share type 2 and every other entry requests type 1. All of them use
        // the currently selected validity.
        createShareLink(
            shareType = if (menu == ShareMenuEnum.PROTECTED) 2 else 1,
            dateNum = validityDays,
            onFailure = { message ->
                onShareFailed(menu, message)
            },
            onSuccess = {
                if (TextUtils.isEmpty(it?.shareUrl)) {
                    // A null or empty URL counts as a failure, and return@createShareLink leaves
                    // only this success lambda.
                    onShareFailed(menu, "分享shareUrl为空")
                    return@createShareLink
                }
                when (menu) {
                    ShareMenuEnum.PUBLIC -> savePublicLink(ShareHelper.buildShareText(it, getShareName2()))
                    // The protected text is built with the third argument false, which differs
                    // from the public and share sheet text.
                    ShareMenuEnum.PROTECTED -> savePrivacyLink(
                        ShareHelper.buildShareText(it, getShareName2(), false)
                    )
                    ShareMenuEnum.MORE -> shareGeneric(ShareHelper.buildShareText(it, getShareName2()), it)
                    else -> Unit
                }
                dismiss()
                onDismissCallback?.invoke()
                reportShareTrack(
                    bean = it,
                    isPublic = when (menu) {
                        // Only PROTECTED is reported as protected. MORE is reported as public.
                        ShareMenuEnum.PUBLIC -> true
                        ShareMenuEnum.PROTECTED -> false
                        else -> true
                    }
                )
            }
        )
    }

    /**
     * 处理分享链接失败，埋点 + 提示
     */
    private fun onShareFailed(menu: ShareMenuEnum, message: String) {
        // The share sheet option shows the generic failure message, and the copy options show the
        // copy failure message.
        when (menu) {
            ShareMenuEnum.MORE -> ToastHelper.showShortRes(ResR.string.share_common_fail)
            else -> ToastHelper.showShortRes(ResR.string.copy_failed)
        }
        // No link exists at this point, so the failure event has an empty url.
        trackShareError(null, message, menu != ShareMenuEnum.PROTECTED)
    }

    /**
     * 适用于 社交平台（facebook、instagram、twitter、Telegram、Line）等
     */
    private fun shareToApp(menu: ShareMenuEnum) {
        // The install check comes before the network check, so a missing app is tracked as a
        // failure even when offline. Callers pass only social entries, so menu != PROTECTED is
        // true on every path here.
        val installed = ShareHelper.isAppInstalled(context, menu)
        if (!installed) {
            ToastHelper.showShortRes(ResR.string.share_app_not_install)
            trackShareError(null, "分享应用未安装", menu != ShareMenuEnum.PROTECTED)
            return
        }

        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShortRes(ResR.string.network_connection_failed)
            return
        }

        val onFailed: (String) -> Unit = { message ->
            ToastHelper.showShortRes(ResR.string.share_common_fail)
            trackShareError(null, message, menu != ShareMenuEnum.PROTECTED)
        }

        // Social targets always request share type 1, the same type that shareVia uses for
        // non-protected entries.
        createShareLink(
            shareType = 1,
            dateNum = validityDays,
            onFailure = { onFailed(it) },
            onSuccess = {
                if (TextUtils.isEmpty(it?.shareUrl)) {
                    onFailed("分享shareUrl为空")
                    return@createShareLink
                }
                when (menu) {
                    // Dismissal and success reporting below run after this dispatch, whether or
                    // not the launch inside it reached its catch block.
                    ShareMenuEnum.FACEBOOK -> shareToFacebook(it)
                    ShareMenuEnum.INS -> shareToInstagram(it)
                    ShareMenuEnum.X -> shareToTwitter(it)
                    ShareMenuEnum.LINE -> shareToLine(it)
                    ShareMenuEnum.TELEGRAM -> shareToTelegram(it)
                    else -> Unit
                }
                dismiss()
                onDismissCallback?.invoke()
                reportShareTrack(it)
            }
        )
    }


    /**
     * Failure events share the url, share_name, create_id and type keys with success events but
     * carry no time or code fields.
     */
    private fun trackShareError(bean: ShareUrlBean?, message: String, isPublic: Boolean = true) {
        PostTrackUtil.shareFail(HashMap<String, String>().apply {
            put("url", bean?.shareUrl ?: "")
            put("share_name", getShareName2())
            put("create_id", UserSession.userId.toString())
            put("type", if (isPublic) "public" else "protected")
            put("error_message", message)
        })
    }
}
