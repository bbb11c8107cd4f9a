/*
 * save flattens each open label's state into one Bundle, keyed by createTime as text. It writes
 * the marshalled Parcel over a single file in the app's files directory. retrieve reads it back,
 * turns the keys into Longs and wraps each state in a BundleInitializer. Each save replaces the
 * whole file, so a label missing from the list loses its state.
 */
package com.quatelin.browser.core.bundle

import android.os.Bundle
import android.os.Parcel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.quatelin.browser.core.BundleInitializer
import com.quatelin.browser.core.OkWebView
import com.quatelin.room.bean.Label
import java.io.File

/**
 * Keeps the saved WebView states of the tabs on disk, keyed by each label's createTime, so tabs
 * that are not live (past the 30 kept in memory, or after a restart) come back from their state.
 */
class BundleStore private constructor() {

    private val file: File get() = File(Utils.getApp().filesDir, "browser_tab_bundles")

    /**
     * Writes the states of the labels still open: a live tab's current state, else the state
     * already kept for it.
     */
    fun save(labels: List<Label>, tabs: List<OkWebView>, saved: Map<Long?, BundleInitializer>) {
        val all = Bundle()
        for (label in labels) {
            // A tab counts as live only while its WebView exists; otherwise the kept state is
            // used, and a label with neither is left out.
            val tab = tabs.firstOrNull { it.label.createTime == label.createTime && it.webView != null }
            val state = tab?.saveState() ?: saved[label.createTime]?.bundle ?: continue
            all.putBundle(label.createTime.toString(), state)
        }
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(all)
            file.writeBytes(parcel.marshall())
        } catch (e: Exception) {
            LogUtils.eTag("BundleStore", "save failed: ${e.message}")
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Reads what save wrote and hands each state on as a BundleInitializer; nothing saved gives an
     * empty list.
     */
    fun retrieve(callback: (List<Pair<Long, BundleInitializer>>) -> Unit) {
        val result = ArrayList<Pair<Long, BundleInitializer>>()
        if (file.exists()) {
            val parcel = Parcel.obtain()
            try {
                val bytes = file.readBytes()
                parcel.unmarshall(bytes, 0, bytes.size)
                // unmarshall leaves the read position at the end, so it is reset before reading.
                parcel.setDataPosition(0)
                val all = parcel.readBundle(javaClass.classLoader) ?: Bundle()
                for (key in all.keySet()) {
                    val state = all.getBundle(key) ?: continue
                    result.add(Pair(key.toLong(), BundleInitializer(state)))
                }
            } catch (e: Exception) {
                LogUtils.eTag("BundleStore", "retrieve failed: ${e.message}")
            } finally {
                parcel.recycle()
            }
        }
        callback(result)
    }

    companion object {
        val instance: BundleStore by lazy { BundleStore() }
    }
}
