/*
 * Search bar built from an inflated layout holding an edit text, a close button and a cancel
 * label. Every text change, typed or set in code, runs through the text watcher to onQueryChanged.
 * That method stores the trimmed query, shows or hides the close button, and tells the query
 * listener only when the text differs from the last one seen. The editor action and the cancel
 * label go to their own listeners, and several methods show or hide the soft keyboard around focus
 * changes. Only one listener of each kind is held, so setting one replaces the previous one.
 */
package com.quatelin.libbase.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SearchView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.R
import com.quatelin.libbase.common.setSingleClickListener

/**
 *
 * @Description: 搜索View
 */
class CustomSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayoutCompat(context, attrs) {
    /**
     * Null only if the layout lacks the field; callers can read it, but only this class can
     * replace it.
     */
    var searchEditText: EditText? = null
        private set
    private var textChangeListener: SearchView.OnQueryTextListener? = null
    private var editClickListener: OnEditClickListener? = null
    private var cancelClickListener: OnCancelClickListener? = null
    private var cancelButton: TextView? = null
    private var closeButton: ImageView? = null
    private var query: CharSequence? = null
    private var queryHint: String? = null
    private var defaultHint: String? = null
    /**
     * Untrimmed text from the last change, compared with the next change to skip repeated notices.
     * It starts null, so even a first empty change is reported.
     */
    private var lastQuery: String? = null

    init {
        initViews()
    }

    private fun updateClearButton() {
        // The non-null assertions require initViews to have found both views. This runs from
        // onQueryChanged, which fires whenever the field's text changes.
        val editText: EditText = searchEditText!!
        val hasText = !TextUtils.isEmpty(editText.text)
        closeButton!!.visibility = if (hasText) VISIBLE else GONE
        val closeBtn: ImageView = closeButton!!
        val drawable: Drawable? = closeBtn.drawable
        // The drawable state follows the text, so a state-aware close icon looks enabled only
        // while there is something to clear.
        drawable?.state = if (hasText) ENABLED_STATE_SET else EMPTY_STATE_SET
    }

    /**
     * Clears the query; called by the close button.
     */
    private fun clearText() {
        val searchEditText = searchEditText
        if (searchEditText != null) {
            val editable = searchEditText.text
            // Clearing an already empty field is skipped, so nothing reaches the watcher or the
            // listener. Otherwise setText reaches onQueryChanged, which hides the close button and
            // reports the empty query.
            if (editable.isNotEmpty()) {
                searchEditText.setText("")
                searchEditText.requestFocus()
            }
        }
    }

    private fun initViews() {
        // Attaching to this view makes inflate return this view, so every lookup below searches
        // the whole bar.
        val view = LayoutInflater.from(context).inflate(R.layout.search_view_bar_input, this, true)
        searchEditText = view.findViewById(R.id.search_src_text)
        cancelButton = view.findViewById(R.id.tvCancel)
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                onQueryChanged(charSequence ?: "")
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Returning true consumes every editor action, whatever its id, so the keyboard's default
        // handling for it does not run.
        searchEditText?.setOnEditorActionListener { textView: TextView, actionId: Int, event: KeyEvent? ->
            editClickListener?.onEditClick()
            true
        }
        searchEditText?.isCursorVisible = true
        closeButton = findViewById(R.id.search_close_btn)
        closeButton?.setOnClickListener { clearText() }
        defaultHint = context.getString(com.quatelin.libresource.R.string.search_or_type_url)
        cancelButton?.setSingleClickListener {
            cancelClickListener?.onCancel()
            KeyboardUtils.hideSoftInput(this@CustomSearchView)
        }
        updateHint()
    }

    private fun updateHint() {
        val hint: CharSequence? = getQueryHint()
        searchEditText?.hint = hint
    }

    fun clearFocusAndHideKeyboard() {
        clearFocus()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Calling this will set the focus in the search text field.
     *
     * @return always true.
     */
    fun requestSearchFocus(): Boolean {
        // Focuses the bar first, then the field; the result is true whatever either request
        // returns.
        requestFocus()
        searchEditText?.requestFocus()
        return true
    }

    fun getCloseButton(): View? {
        return closeButton
    }

    fun getQuery(): CharSequence? {
        return searchEditText?.text?.trim()
    }

    /**
     * @return The query hint string.
     */
    fun getQueryHint(): String? {
        // Falls back from the stored hint to the default string resource, and returns null only if
        // both are null.
        val hint: String = queryHint ?: defaultHint ?: return null
        return hint
    }

    fun onQueryChanged(charSequence: CharSequence) {
        query = searchEditText?.text?.trim() ?: ""
        updateClearButton()
        // The comparison uses the untrimmed text, so adding a trailing space reports a change even
        // though the stored trimmed query stays the same.
        if (textChangeListener != null && !TextUtils.equals(charSequence, lastQuery)) {
            textChangeListener?.onQueryTextChange(charSequence.toString())
        }
        lastQuery = charSequence.toString()
    }

    /**
     * Sets the hint that is displayed in the query text field
     */
    fun setHint(hint: String) {
        // Writes straight to the field, so getQueryHint still returns the stored or default hint.
        searchEditText?.hint = hint
    }

    fun setImOptions(imeOptions: Int) {
        searchEditText?.imeOptions = imeOptions
    }

    /**
     * Sets a listener for cancel click event.
     *
     * @param listener the listener callback.
     */
    fun setOnCancelClickListener(listener: OnCancelClickListener) {
        cancelClickListener = listener
    }

    /**
     * Sets a listener for the edit text's editor action.
     *
     * @param listener the listener callback.
     */
    fun setOnEditClickListener(listener: OnEditClickListener) {
        editClickListener = listener
    }

    /**
     * Sets the query string in the text field.
     *
     * @param query the query string to set
     */
    fun setQuery(query: CharSequence?) {
        // setText passes through the watcher and onQueryChanged first. The lines after it select
        // all the text so the next keystroke replaces it, and store the untrimmed text as the
        // query.
        searchEditText?.setText(query)
        val query = searchEditText?.text
        if (query != null) {
            searchEditText?.setSelection(0, query.length)
            this.query = query
        }
    }

    fun setTextChangeListener(listener: SearchView.OnQueryTextListener) {
        textChangeListener = listener
    }

    /**
     * clear edit text and hidden soft input
     *
     * @param needClear, clear text to textview
     */
    fun clearInput(needClear: Boolean = true) {
        searchEditText?.let {
            KeyboardUtils.hideSoftInput(it)
            if (needClear) {
                // Assigning a fresh editable also passes through the watcher, so the listener sees
                // the empty query.
                it.text = Editable.Factory.getInstance().newEditable("")
            }
            it.clearFocus()
        }
    }

    fun showSoftInputDelayed() {
        LogUtils.eTag("abcd", "showSoftInput")
        val editText = searchEditText
        // Shows the keyboard 300 ms later through the field's own message queue; nothing happens
        // when the field is missing.
        editText?.postDelayed({
            KeyboardUtils.showSoftInput(editText)
        }, 300)
    }

    fun interface OnEditClickListener {
        fun onEditClick()
    }

    fun interface OnCancelClickListener {
        fun onCancel()
    }
}
