/*
 * Shows a guide overlay pointing at a finished download and opens its player when tapped. When the
 * view is created it looks for a completed task in the download queue; if none exists it
 * subscribes to download events until a completed one arrives. Showing the task reveals the hint
 * views, wires the taps and schedules an automatic close after three seconds. Every close path
 * goes through dismissPopup, whose onDestroy cancels the pending close and unsubscribes the
 * listener.
 */
package com.quatelin.transfer

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.ThreadUtils
import com.quatelin.download.core.manager.DownloadListenerManager
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.common.setGlobalClickListener
import com.quatelin.libbase.common.show
import com.quatelin.room.bean.CustomDownLoadTask
import app.transfer.databinding.GuidePopBinding
import status.DownloadStatusUtil as DownloadStatusHelper
import razerdp.basepopup.BasePopupWindow
import router.CommonRouter

class GuideDownloadPop(context: Context, private val topViewHeight: Int) :
    BasePopupWindow(context), DownloadListenerManager.DownloadListener {

    private val binding = GuidePopBinding.inflate(LayoutInflater.from(context))

    /**
     * Posted from showTask and removed in onDestroy, so a close that is still pending cannot fire
     * after the popup has been torn down.
     */
    private val dismissRunnable = Runnable {
        dismissPopup()
    }

    init {
        setOverlayNavigationBarMode(805306368)
        setBackgroundColor(Color.TRANSPARENT)
        contentView = binding.root
        setOutSideDismiss(false)
        setBackPressEnable(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Sizes the top area to the height the caller passed in, so the hint lines up with the
        // screen underneath.
        binding.topParentView.layoutParams.height = topViewHeight
        // Takes the first completed task in queue order; later completed tasks are ignored.
        val task = DownloadQueueManager.getAllTaskList().find { DownloadStatusHelper.isCompleted(it.downloadStatus) }
        if (task != null) {
            task.showTask()
        } else {
            // No finished task yet, wait for one to arrive
            DownloadListenerManager.addListener(this)
        }
    }

    /**
     * Tasks that are not yet complete are skipped and the listener stays registered, so the first
     * completed task to arrive is the one shown.
     */
    override fun onTaskAdded(task: CustomDownLoadTask) {
        if (DownloadStatusHelper.isCompleted(task.downloadStatus)) {
            task.showTask()
            DownloadListenerManager.removeListener(this)
        }
    }


    private fun CustomDownLoadTask.showTask() {
        binding.tvMaskingNoticeTwo.show()
        binding.imgMaskingTwoShape.show()
        binding.viewDownItem.setGlobalClickListener {
            // The pair from collectVideoItems is passed to the router in reverse order, second
            // then first.
            val videoInfos = collectVideoItems(id = id, audioOnly = isAudio())
            CommonRouter.openVideoPlay(
                context,
                videoInfos.second,
                videoInfos.first
            )
            dismissPopup()
        }
        binding.topParentView.setGlobalClickListener {
            dismissPopup()
        }
        binding.bottomView.setGlobalClickListener {
            dismissPopup()
        }
        // If the user taps nothing, the popup closes on its own 3000 ms after the task is shown.
        ThreadUtils.getMainHandler().postDelayed(dismissRunnable, 3000)
    }

    private fun dismissPopup() {
        // Passing false to dismiss asks the popup library to close without its exit animation.
        dismiss(false)
        onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        ThreadUtils.getMainHandler().removeCallbacks(dismissRunnable)
        DownloadListenerManager.removeListener(this)
    }
}
