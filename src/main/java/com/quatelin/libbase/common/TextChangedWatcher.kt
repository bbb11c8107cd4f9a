/*
 * Bridges EditText edits into a coroutine channel: onTextChangedFlow creates this watcher with its
 * callbackFlow channel, and each completed edit sends the full current text.
 */
package com.quatelin.libbase.common

import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.channels.SendChannel

class TextChangedWatcher(private val channel: SendChannel<String>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            // trySend never suspends the UI thread; when it fails, for example because the channel
            // is closed, the value is dropped and only logged.
            val result = channel.trySend(it.toString())
            if (result.isFailure) {
                LogUtils.eTag(
                    "EditTextFlow", "Error sending value: ${result.exceptionOrNull()?.localizedMessage}"
                )
            }
        }
    }
}
