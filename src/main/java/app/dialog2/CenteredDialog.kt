/*
 * Shows a centered dialog whose window spans the app screen width less 20dp on each side, and lets
 * callers set its content view after construction.
 */
package app.dialog2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

open class CenteredDialog constructor(
    context: Context,
    themeResId: Int = 0,
) : AppCompatDialog(context, themeResId) {
    /**
     * Uses the top activity from ActivityUtils when the dialog's context is not an Activity.
     */
    fun getHostActivity() = (context as? Activity) ?: ActivityUtils.getTopActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setGravity(Gravity.CENTER)
            val attrs = attributes
            // Example: a 1080px-wide screen at density 3 gives 1080 - 120 = 960px.
            attrs?.width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(20 * 2f)
            setAttributes(attrs)
        }
    }

    fun setCustomView(view: View?) {
        view?.let { setContentView(it) }
    }
}
