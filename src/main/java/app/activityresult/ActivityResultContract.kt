package app.activityresult

import android.content.Context
import android.content.Intent

/**
 * 用于创建启动[Intent]并解析其返回结果的协定。
 */
abstract class ActivityResultContract<I : Any?, O : Any?> {
    /**
     * Creates the intent to launch for the given input.
     *
     * @param input   the input required to execute this contract.
     */
    abstract fun createIntent(context: Context, input: I): Intent
    /**
     * intent may be null, so implementations must handle a result with no data.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    // 默认没有可立即返回的结果
    open fun getSynchronousResult(context: Context, input: I): SyncResult<O>? {
        return null
    }

    /**
     * The constructor is internal, so only this module can create a result.
     */
    class SyncResult<T> internal constructor(val value: T)
}
