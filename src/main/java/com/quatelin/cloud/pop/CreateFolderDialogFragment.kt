/*
 * Shows a bottom-anchored dialog for naming a new folder or renaming an existing item, checking
 * the typed name on every edit and handing the outcome to resultCallback. Callers set either
 * setNameAndParentId or setCloudItem before the view is created, because the title and the name
 * field read cloudItem and folderName once in onViewCreated. A text watcher keeps the confirm
 * button's state in step with the name. Confirm calls FolderDialogViewModel.createFolder or rename
 * and shows a spinning loading overlay until the view model calls back. On success the callback
 * gets the item and the dialog closes; on failure the keyboard comes back, and a failed rename
 * also shows the returned message.
 */
package com.quatelin.cloud.pop

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.CreateFolderBinding
import app.dialog2.showTitleAlterDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.quatelin.cloud.viewmodel.FolderDialogViewModel
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R
import com.quatelin.room.bean.CloudItem

class CreateFolderDialogFragment : DialogFragment() {

    private var _binding: CreateFolderBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; using it outside that window throws.
     */
    private val binding get() = _binding!!

    private val viewModel: FolderDialogViewModel by lazy {
        ViewModelProvider(this)[FolderDialogViewModel::class.java]
    }

    private var loadingAnimator: ObjectAnimator? = null
    /**
     * Matches any name containing one of / : ? " < > | or a backslash anywhere in the string.
     */
    private var illegalCharRegex = ".*[/:?\"<>|\\\\].*".toRegex()

    /**
     * Receives the created or renamed item on success; it is cleared in onDestroyView so no result
     * is delivered after the view is gone.
     */
    var resultCallback: ((CloudItem?) -> Unit)? = null

    /**
     * Initial text of the input; replaced by setNameAndParentId or setCloudItem, and compared
     * against in rename mode to detect an unchanged name.
     */
    private var folderName = getString2(R.string.str_new_folder)

    /**
     * Non-null means rename mode: it selects the title, the confirm path and the same-name check.
     */
    private var cloudItem: CloudItem? = null

    /**
     * 当前父级文件夹Id
     */
    private var parentFolderId = -1

    /**
     * The parent id is passed to createFolder; when this is never called, -1 is sent.
     */
    fun setNameAndParentId(name: String, p: Int) {
        folderName = name
        parentFolderId = p
    }

    fun setCloudItem(cloudItem: CloudItem) {
        this.cloudItem = cloudItem
        // A null item name falls back to the default new-folder label.
        this.folderName = cloudItem.name ?: getString2(R.string.str_new_folder)
    }

    /**
     * Message from a failed rename; empty keeps the hint line hidden.
     */
    private var errorText: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        _binding = CreateFolderBinding.inflate(inflater, container, false)

        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                windowAnimations = R.style.BottomAnimation
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingAnimator?.cancel()
        resultCallback = null
        _binding = null
    }

    private var singleLineMode = false
    private var extension = ""
    /**
     * Returns false whenever the original name had no extension. Example: original "a.txt" stores
     * "txt"; "a.pdf" gives "pdf" and "a" gives "", so both count as changed.
     */
    private fun isExtensionChanged(c: String): Boolean {
        if (TextUtils.isEmpty(extension)) return false
        val index = c.lastIndexOf('.')
        return extension != (if (index != -1) c.substring(index + 1) else "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before initNameField, so the initial setText also runs this watcher. The
        // default name therefore enables confirm in create mode, while an unchanged rename name
        // leaves it disabled.
        binding.etFolderName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Runs once only; it moves the cursor to the end, which initNameField then overrides
            // with its own selection.
            if (!singleLineMode) {
                binding.etFolderName.maxLines = 1
                binding.etFolderName.isSingleLine = true
                binding.etFolderName.ellipsize = TextUtils.TruncateAt.END
                singleLineMode = true
                binding.etFolderName.setSelection(s?.length ?: 0)
            }
            val name = s.toString().trim()
            // Calling setText again re-enters this watcher with 100 characters, so the cut happens
            // only once. The checks below still use the longer name.
            if (name.length > 100) {
                val v = name.substring(0, 100)
                binding.etFolderName.setText(v)
                binding.etFolderName.setSelection(v.length)
            }
            when {
                // Whitespace-only input trims to empty, which disables confirm without showing the
                // rule text.
                isBlankName(name) -> hideRexTip()
                isSameAsCurrentName(name) -> hideRexTip()
                containsIllegalChars(name) -> showRexDescription()
                else -> enableConfirm()
            }
        }
    })
        // Clears errorText's hint at start, since errorText is still empty here.
        binding.container.isEnabled = false
        initLoadingAnimator()
        initNameField()
        refreshErrorText()
        binding.llLoading.setSingleClickListener(block = ::onLoadingClick)

        if (cloudItem != null) {
            binding.textView2.text = getString2(R.string.str_rename_file)
        } else {
            binding.textView2.text = getString2(R.string.str_create_folders)
        }

        binding.ivClose.setSingleClickListener(block = ::onCloseClicked)
        binding.btnConfirm.setSingleClickListener(block = ::onConfirmClicked)
        // Delayed so the keyboard opens after the dialog window is laid out.
        binding.root.postDelayed({ showInputKeyboardIfBound() }, 200)
    }

    private fun initLoadingAnimator() {
        // One full turn every 500 ms, repeated until cancelled; started and stopped by showLoading
        // and dismissLoading.
        loadingAnimator = ObjectAnimator.ofFloat(binding.ivLoading, "rotation", 0f, 360f).apply {
            duration = 500
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    private fun initNameField() {
        binding.etFolderName.setText(folderName)
        val index = folderName.lastIndexOf('.')
        if (index != -1) {
            extension = folderName.substring(index + 1)
            // Selects only the base name, e.g. "report.pdf" selects indices 0 to 6, so typing
            // replaces the name but keeps ".pdf".
            binding.etFolderName.setSelection(0, index)
        } else {
            extension = ""
            binding.etFolderName.setSelection(0, folderName.length)
        }
    }

    /**
     * Replacing "" with "" leaves the string as it is, so this is true only for an empty name.
     */
    fun isBlankName(name: String) = name.replace("", "").isEmpty()

    /**
     * Only applies in rename mode; in create mode typing the default name back is still accepted.
     */
    fun isSameAsCurrentName(name: String): Boolean {
        return !TextUtils.isEmpty(folderName) && name == folderName && cloudItem != null
    }

    private fun hideRexTip() {
        binding.tvRex.makeInvisible()
        binding.btnConfirm.isEnabled = false
        binding.btnConfirm.isSelected = false
    }

    private fun showRexDescription() {
        binding.tvRex.show()
        binding.tvRex.text = getString2(R.string.str_create_folder_rex_des)
        binding.btnConfirm.isEnabled = false
        binding.btnConfirm.isSelected = false
    }

    private fun enableConfirm() {
        binding.tvRex.makeInvisible()
        binding.btnConfirm.isEnabled = true
        binding.btnConfirm.isSelected = true
    }

    private fun refreshErrorText() {
        if (TextUtils.isEmpty(errorText)) {
            binding.tvRex.makeInvisible()
        } else {
            binding.tvRex.text = errorText
            binding.tvRex.show()
        }
    }

    fun containsIllegalChars(name: String): Boolean {
        return name.contains(illegalCharRegex)
    }

    private fun onLoadingClick(v: View) {}

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    /**
     * Rename mode warns first when the extension differs; in the choice callback, 1 proceeds with
     * the rename and any other value closes without renaming.
     */
    private fun onConfirmClicked(v: View) {
        if (cloudItem != null) {
            if (isExtensionChanged(binding.etFolderName.text.toString().trim())) {
                showTitleAlterDialog(
                    activity,
                    getString2(R.string.str_tip_change_file_type_fail_title),
                    getString2(R.string.str_tip_change_file_type_fail_content),
                    getString2(R.string.cancel),
                    getString2(R.string.confirm)
                ) {
                    if (it == 1) {
                        renameFolder()
                    } else {
                        dismiss()
                    }
                }
                return
            }
            renameFolder()
            return
        }
        createFolder()
    }

    override fun dismiss() {
        super.dismiss()
        loadingAnimator?.cancel()
        // Hides the keyboard along with the dialog so it does not stay open over the screen below.
        KeyboardUtils.hideSoftInput(binding.etFolderName)
    }

    private fun dismissLoading() {
        loadingAnimator?.cancel()
        binding.llLoading.makeInvisible()
    }

    private fun showLoading() {
        loadingAnimator?.start()
        binding.llLoading.show()
    }

    /**
     * A null item means creation failed; the dialog stays open and only the keyboard is re-shown,
     * with no message set.
     */
    private fun onCreateResult(item: CloudItem?) {
        dismissLoading()
        if (item != null) {
            resultCallback?.invoke(item)
            dismiss()
        } else {
            binding.root.postDelayed({ showInputKeyboardIfBound() }, 200)
        }
    }

    private fun onFolderOperationResult(
        isSuccess: Boolean,
        item: CloudItem?,
        result: String
    ) {
        dismissLoading()
        if (isSuccess) {
            resultCallback?.invoke(item)
            dismiss()
        } else {
            // The view model's result string becomes the visible hint under the input.
            this.errorText = result
            refreshErrorText()
            binding.root.postDelayed({ showInputKeyboardIfBound() }, 200)
        }
    }

    private fun showInputKeyboardIfBound() {
        // Guards the posted runnables, which can fire after onDestroyView has cleared the binding.
        if (_binding != null) {
            KeyboardUtils.showSoftInput(binding.etFolderName)
        }
    }

    private fun createFolder() {
        showLoading()
        viewModel.createFolder(
            binding.etFolderName.text.toString().trim(),
            parentFolderId,
            ::onCreateResult
        )
    }

    private fun renameFolder() {
        showLoading()
        viewModel.rename(
            cloudItem!!,
            binding.etFolderName.text.toString().trim(),
            ::onFolderOperationResult
        )
    }

}
