/*
 * Registers a ParseService whose controller shows a save-to-cloud popup over the top activity and
 * keeps at most one popup alive. Showing again while a popup is open reuses it and only refreshes
 * its list. Dismissal releases the popup, so the next call builds a new one.
 */
package app.zenvadex

import com.blankj.utilcode.util.ActivityUtils
import com.quatelin.browser.ui.pop.save.SaveToCloudPop
import com.quatelin.libbase.bean.ParseMediaRes
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libbase.common.getString2
import com.quatelin.libresource.R
import com.therouter.inject.ServiceProvider
import router.CommonRouter
import razerdp.basepopup.BasePopupWindow
import api.ParseService

@ServiceProvider(returnType = ParseService::class)
fun createController(): ParseService = SaveToCloudController()

private class SaveToCloudController : ParseService {

    private var popup: SaveToCloudPop? = null

    override fun showPopup(data: List<ParseMediaRes>, deleteAfterParse: Boolean) {
        val activity = ActivityUtils.getTopActivity() ?: return
        // Options such as deleteAfterParse take effect only when the popup is created, not when an
        // open one is reused.
        if (popup == null) {
            popup = SaveToCloudPop(activity, isAddDownload = true, isDownloadMode = deleteAfterParse, saveCloudListener = ::onSaveConfirmed)
                .also {
                    it.dismissCallback = {
                        dismissPopup()
                    }
                }
            popup?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    popup?.releaseResources()
                    popup = null
                    // The activity captured when the popup was created is finished on dismiss only
                    // if its class name contains "ParseActivity".
                    if (activity::class.java.name.contains("ParseActivity")) {
                        activity.finish()
                    }
                }
            })
        }
        popup?.refreshList(data.toMutableList())
        popup?.showPopupWindow()
    }

    override fun addSnifferItem(item: SnifferParseRes) {
        // Sniffer results are dropped when no popup is open.
        popup?.updateItem(item)
    }

    private fun onSaveConfirmed() {
        dismissPopup()
        CommonRouter.showSnack(getString2(R.string.addded_to_cloud_save_list), 2)
    }

    private fun dismissPopup() {
        popup?.dismiss()
    }

}
