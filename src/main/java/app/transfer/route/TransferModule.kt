/*
 * Registers, through TheRouter's ServiceProvider, a factory returning a TransferPortalListener
 * that forwards each lifecycle call to TransferHelper.
 */
package app.transfer.route

import backup.TransferPortalListener
import com.quatelin.libbase.widget.TransferPortalView
import com.quatelin.transfer.TransferHelper
import com.therouter.inject.ServiceProvider

/**
 * <pre>
 *     desc   : transfer模块
 * </pre>
 */
object TransferModule {

    /**
     * Each call creates a new listener object with no state of its own.
     */
    @JvmStatic
    @ServiceProvider(returnType = TransferPortalListener::class)
    fun createTransferPortal() = object : TransferPortalListener {
        override fun start() {
            TransferHelper.reload()
        }

        // Showing the portal calls unbindView on the view, and hiding it calls bindView.
        override fun showPortal(view: TransferPortalView) {
            TransferHelper.unbindView(view)
        }

        override fun hidePortal(view: TransferPortalView) {
            TransferHelper.bindView(view)
        }

        override fun stop() {
            TransferHelper.refreshAllViews()
        }
    }
}
