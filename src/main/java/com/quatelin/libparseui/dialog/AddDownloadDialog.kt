/*
 * Shows a bottom-anchored dialog where the user types or pastes a web address and sends it to
 * parsing, either to download or to save to the cloud. onCreate wires the buttons, picks the icon
 * and title from linkMode, and fills the field from the constructor url or from the shared
 * AppState.baseUrl. Each edit writes the text back to AppState.baseUrl and calls updateButtons.
 * Both action buttons check the network, then getValidUrl, then open the parse route and close
 * through dismissWindow, which skips the exit event that dismiss records.
 */
package com.quatelin.libparseui.dialog

import android.app.Activity
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.webkit.URLUtil
import app.dialog2.CenteredDialog
import app.ui.sharing.AddDownloadBinding
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import router.CommonRouter

class AddDownloadDialog(val activity: Activity,val linkMode: Boolean=false,val url: String="",type: String) : CenteredDialog(activity, R.style.sdk_common_dialog){

    /**
     * Sent with every tracking event and passed to the parse route; showWithType replaces it.
     */
    var postType: String = type

    var binding: AddDownloadBinding

    init {
        binding = AddDownloadBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        window?.attributes = window?.attributes?.apply {
            // Portrait gets the full app width; any other requested orientation, including an
            // unspecified one, gets a fixed 375 dp.
            width = if (activity.requestedOrientation==SCREEN_ORIENTATION_PORTRAIT) {
                ScreenUtils.getAppScreenWidth()
            } else {
                375f.dpToPx()
            }
        }

        binding.ivClose.setSingleClickListener {
            dismiss()
        }

        binding.tvDownload.setSingleClickListener {
            PostTrackUtil.addDownloadDownload(postType)
            if (!NetworkUtils.isConnected()){
                ToastHelper.showShort(R.string.network_connection_failed.getString2())
                return@setSingleClickListener
            }
            // getValidUrl shows a toast and returns null for bad input, so the dialog stays open;
            // the boolean is true here and false for the cloud save below.
            getValidUrl()?.let {
                CommonRouter.openParse(context,true, it, postType)
                dismissWindow()
            }
        }

        binding.tvSaveCloud.setSingleClickListener {
            PostTrackUtil.addDownloadSave(postType)
            if (!NetworkUtils.isConnected()){
                ToastHelper.showShort(R.string.network_connection_failed.getString2())
                return@setSingleClickListener
            }
            getValidUrl()?.let {
                CommonRouter.openParse(context,false, it, postType)
                dismissWindow()
            }
        }

        binding.tvPaste.setSingleClickListener {
            val clipString = ClipboardUtils.getText().toString()
            if (clipString.isNotEmpty()){
                val str = if (!URLUtil.isHttpsUrl(clipString) && !URLUtil.isHttpUrl(clipString)) {
                    "https://$clipString"
                } else {
                    clipString
                }
                binding.editText.setText(str)
            } else {
                KeyboardUtils.showSoftInput(binding.editText)
            }

        }

        if (linkMode){
            binding.ivIcon.setImageResource(R.drawable.ic_parse_link)
            binding.tvTitle.text = R.string.add_link.getString2()
            binding.tvDownload.hide()
        }else{
            binding.ivIcon.setImageResource(R.drawable.ic_parse_download)
            binding.tvTitle.text = R.string.add_download.getString2()
        }

        val spanString = SpannableString(R.string.str_paste.getString2())
        spanString.setSpan(UnderlineSpan(), 0, R.string.str_paste.getString2().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvPaste.text = spanString

        val pasteString = R.string.str_paste.getString2()
        val embedHintString = R.string.str_paste_url_hint.getString2()
        // The number of leading spaces is the paste label length times getHintPadding, so a
        // 2-character label with a multiplier of 4 gives 8 spaces.
        val spaceString =" ".repeat(pasteString.length * getHintPadding())
        binding.editText.hint = spaceString+embedHintString

        binding.editText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Because every edit is stored here, a later dialog built with an empty url starts
                // from the last text typed.
                AppState.baseUrl = s.toString()
                updateButtons()
            }
        })

        // Login state only changes the paste colour and the buttons' selected state; it does not
        // block either action.
        if (CommonRouter.isLoggedIn()){
            binding.tvPaste.setTextColorRes(R.color.color_fc9549)
            binding.tvDownload.isSelected = true
            binding.tvSaveCloud.isSelected = true
        } else {
            binding.tvPaste.setTextColorRes(R.color.main_color)
            binding.tvDownload.isSelected = false
            binding.tvSaveCloud.isSelected = false
        }

        // A non-empty constructor url wins over the stored text.
        val finalUrl = url.ifEmpty { AppState.baseUrl }
        binding.editText.setText(finalUrl)
        updateButtons()
    }

    override fun dismiss() {
        // The exit event is recorded only while the dialog is showing, for the close button and
        // for Dialog.cancel, which calls dismiss.
        if (isShowing){
            super.dismiss()
            PostTrackUtil.addDownloadExit(postType)
        }
    }

    fun dismissWindow(){
        // Calls the base dismiss directly, so a successful submission is not recorded as an exit.
        super.dismiss()
    }

    fun isLinkMode(): Boolean {
        return linkMode
    }

    private fun updateButtons(){
        // Empty text dims both actions to 30% and disables them. Any text, even spaces, enables
        // them, because validity is checked only on tap.
        if (binding.editText.text.toString().isEmpty()){
            binding.tvPaste.show()
            binding.tvSaveCloud.isEnabled = false
            binding.tvDownload.isEnabled = false
            binding.tvSaveCloud.alpha = 0.3F
            binding.tvDownload.alpha = 0.3F
        } else {
            binding.tvPaste.hide()
            binding.tvSaveCloud.isEnabled = true
            binding.tvDownload.isEnabled = true
            binding.tvSaveCloud.alpha = 1.0F
            binding.tvDownload.alpha = 1.0F
        }
    }

    /**
     * The entry event is recorded on every call. The field is filled after show, so this text
     * replaces what onCreate set, and a null url clears the field and AppState.baseUrl.
     */
    fun showWithType(url: String?,postType: String){
        this.postType = postType
        PostTrackUtil.addDownloadEntry(postType)
        if (!isShowing){
            show()
        }
        setUrlText(url?: "")
    }

    fun setUrlText(url: String){
        binding.editText.setText(url)
    }

    private fun getHintPadding(): Int {
        val language = R.string.current_language.getString2()
        // The multiplier is 4 when the current_language string equals one of the two Chinese
        // names, and 2 otherwise.
        return when (language) {
            "简体中文","繁體中文"->4
            else->2
        }
    }

    // Returns the extracted url, or null after reporting it as invalid.
    private fun getValidUrl(): String? {
        val text = binding.editText.text.toString().trim()
        val url = UrlUtils.extractUrl(text)
        var newUrl: String? = url
        if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
            newUrl = "https://$url"
        }
        val isValidUrl = Patterns.WEB_URL.matcher(newUrl).matches()
        return if (isValidUrl) {
            url
        } else {
            ToastHelper.showShort(R.string.url_invalid_tip.getString2())
            PostTrackUtil.addDownloadError(postType, url)
            null
        }
    }

}
