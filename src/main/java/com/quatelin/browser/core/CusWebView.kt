/*
 * A WebView subclass that replaces the text-selection action menu with three entries, copy, share
 * and select all, and adds a toast on copy. Both startActionMode overloads wrap the system
 * callback, and the wrapper rebuilds the menu in onCreateActionMode and again after the delegate
 * prepares it. When share is tapped, the selected text is read by JavaScript, unquoted by
 * stripQuotes and passed to mActionSelectListener. Each click is still forwarded to the original
 * callback, so copy and select all keep their default behaviour.
 */
package com.quatelin.browser.core

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libresource.R
import org.json.JSONTokener

class CusWebView : WebView {

    companion object {
        var tag: String = "CusWebView"
    }

    var mActionSelectListener: UrlActionListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * Set by customizeMenu from the system copy item, so onActionItemClicked can recognise copy;
     * it stays 0 until a copy item has been seen.
     */
    var copyID: Int = 0

    /**
     * Items are matched by the system's own title strings; anything else the system offered is
     * dropped, and a missing copy item leaves copyID at its earlier value.
     */
    fun customizeMenu(menu: Menu) {
        // 去掉默认菜单行为
        val visibleMenuItems = ArrayList<MenuItem>()
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            visibleMenuItems.add(menuItem)
            LogUtils.eTag(
                "action_web",
                "add:title:" + menuItem.title + "   order: " + menuItem.order + "    itemId:" + menuItem.itemId +
                        "    groupId: " + menuItem.groupId
            )
        }
        // The snapshot above keeps the items' ids after clearing, so the re-added entries can
        // reuse them.
        menu.clear()
        //copy
        val copyItem: MenuItem? = visibleMenuItems.find {
            (it.title == resources.getString(android.R.string.copy))
        }
        copyItem?.let {
            copyID = it.itemId
            // Keeping the system group and item id lets the wrapped callback still perform the
            // copy when the click is forwarded.
            menu.add(it.groupId, it.itemId, 0, resources.getString(R.string.copy))
        }
        //share
        menu.add(0, R.id.web_action_share, 1, resources.getString(R.string.share))
        //selectAll
        val selectAllItem = visibleMenuItems.find {
            (it.title == resources.getString(android.R.string.selectAll))
        }
        selectAllItem?.let {
            menu.add(it.groupId, it.itemId, 2, resources.getString(R.string.select_all))
        }
    }

    /**
     * The script result arrives as a JSON string literal, its quotes, backslashes and line breaks
     * escaped. It is decoded as JSON, so "\"a\\nb\"" becomes a, a line break and b.
     */
    fun stripQuotes(value: String): String {
        // Only a fully quoted value is decoded, so an unquoted result such as null comes back as
        // is.
        if (value.startsWith("\"") && value.endsWith("\"")) {
            return JSONTokener(value).nextValue() as String
        }
        return value
    }

    /**
     * The selection is read through whichever of three browser APIs exists, and the result reaches
     * callback asynchronously.
     */
    fun getSelectedText2(callback: ValueCallback<String>) {
        //分别调用了三种取得选中内容的接口
        //注意：返回的数据用双引号引住了
        evaluateJavascript(
            "javascript:" + "(function getSelectedText() {" +
                    "var txt;" +
                    "if (window.getSelection) {" +
                    "txt = window.getSelection().toString();" +
                    "} else if (window.document.getSelection) {" +
                    "txt = window.document.getSelection().toString();" +
                    "} else if (window.document.selection) {" +
                    "txt = window.document.selection.createRange().text;" +
                    "}return txt;})()", callback
        )
    }

    override fun startActionMode(callback: ActionMode.Callback): ActionMode {
        return super.startActionMode(createActionModeCallback(callback))
    }

    override fun startActionMode(callback: ActionMode.Callback, type: Int): ActionMode {
        return super.startActionMode(createActionModeCallback(callback), type)
    }

    fun createActionModeCallback(callback: ActionMode.Callback): ActionMode.Callback {
        return object : ActionMode.Callback2() {
            /**
             * The delegate runs first, so the items it adds are replaced by the custom set.
             */
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                val result = callback.onPrepareActionMode(mode, menu)
                if (mode.menu != null) {
                    customizeMenu(mode.menu)
                }
                return result
            }

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                if (mode.menu != null) {
                    customizeMenu(mode.menu)
                }
                return callback.onCreateActionMode(mode, menu)
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                // Untitled items skip the toast and share handling.
                if (TextUtils.isEmpty(item.title)) {
                    return callback.onActionItemClicked(mode, item)
                }
                //处理动作菜单栏点击时间，添加Toast提示
                LogUtils.eTag("action_web", "selectTextMode:$item   ")
                if (item.itemId == copyID) {
                    ToastHelper.showShort(resources.getString(R.string.copy_success))
                }
                // Share is asynchronous: the click is forwarded at once, while the text arrives
                // later, and the mode is finished only in that callback.
                if (item.itemId == R.id.web_action_share) {

                    fun sendShareText(value: String) {
                        LogUtils.eTag("action_web", "trans:$value")
                        mActionSelectListener?.onDownload(stripQuotes(value))
                        mode.finish()
                    }
                    getSelectedText2(ValueCallback { value ->
                        sendShareText(
                            value
                        )
                    })
                }
                return callback.onActionItemClicked(mode, item)
            }

            override fun onDestroyActionMode(mode: ActionMode) {
                // The mode is invalidated before the wrapped callback is told it is destroyed.
                mode.invalidate()
                callback.onDestroyActionMode(mode)
            }

            /**
             * The wrapped callback positions the toolbar when it supports Callback2; otherwise the
             * default Callback2 rectangle is used.
             */
            override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
                if (callback is ActionMode.Callback2) {
                    callback.onGetContentRect(mode, view, outRect)
                } else {
                    super.onGetContentRect(mode, view, outRect)
                }
            }
        }
    }
}
