/*
 * Posts and tracks Android notifications for transfer items (uploads, downloads and message saves)
 * through one process-wide manager. Each item gets its own notification keyed by its notifyId. The
 * builder for an in-progress item is kept in ongoingBuilders, so later updates rebuild that same
 * builder with fresh RemoteViews; a finished item's builder goes into completedBuilders. Every
 * post also re-posts a group summary under a fixed id. updateTasks is the sync entry point: it
 * cancels ongoing entries missing from the list, then creates or refreshes the rest. Cancels go
 * through removeNotification, which drops builders, cancels a summary once its map empties and can
 * schedule a refresh.
 */
package com.quatelin.android.notify

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.android.MainActivity
import com.quatelin.android.notify.NotifyUtils.canPause
import com.quatelin.android.notify.NotifyUtils.canRestart
import com.quatelin.android.notify.NotifyUtils.canResume
import com.quatelin.android.notify.NotifyUtils.getCompletedText
import com.quatelin.android.notify.NotifyUtils.getFileName2
import com.quatelin.android.notify.NotifyUtils.getItemType
import com.quatelin.android.notify.NotifyUtils.getPercent2
import com.quatelin.android.notify.NotifyUtils.getProgressText
import com.quatelin.android.notify.NotifyUtils.getSpeedText
import com.quatelin.android.notify.NotifyUtils.getStatusText
import com.quatelin.android.notify.NotifyUtils.getTotalSizeText
import com.quatelin.android.notify.NotifyUtils.isBackUp2
import com.quatelin.android.notify.NotifyUtils.isFinished
import com.quatelin.android.notify.NotifyUtils.isStopped
import com.quatelin.android.notify.NotifyUtils.isVideoNotify
import com.quatelin.android.notify.NotifyUtils.toVideoItemBean
import com.quatelin.android.notify.bean.NotifyParam
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.getString2
import com.quatelin.transfer.R
import notify.bean.WrappedDownLoad
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.absoluteValue
import kotlinx.coroutines.launch
import notify.bean.Notifiable
import notify.bean.WrappedUpload
import notify.bean.WrappedWsMessage
import transferstate.TransferStatusChecker

@SuppressLint("WrongConstant")
class OkNotifyManager {
    /**
     * The summary ids 10 and 20 share the NotificationManager id space with per-item notifyIds, so
     * an item whose notifyId equals either one would replace that summary.
     */
    companion object {
        // 全局单例
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OkNotifyManager() }
        /**
         * The property getter is already named getInstance on the JVM, so this function is renamed
         * to instance() to avoid a clashing JVM signature.
         */
        @JvmName("instance") fun getInstance() = instance
        const val ongoingGroupId = "com.android.quatelin.ongoing"
        const val completedGroupId = "com.android.quatelin.complete"
        const val ongoingChannelId = "ongoing_channel_id"
        const val completedChannelId = "completed_channel_id"
        const val ongoingNotifyId = 10
        const val completedNotifyId = ongoingNotifyId+10
    }
    /**
     * A key here means that item's in-progress notification was posted; updateNotification uses
     * this to choose between a first post and an in-place rebuild.
     */
    private val ongoingBuilders = ConcurrentHashMap<Int, NotificationCompat.Builder>()
    /**
     * Entries are added per completed item and removed in removeNotification; when the last one
     * goes, the completed summary is cancelled.
     */
    private val completedBuilders = ConcurrentHashMap<Int, NotificationCompat.Builder>()
    /**
     * Written only by removeNotification: ids are added when isUserRemoved is set and removed when
     * clearUserRemoved is set. The copy-on-write list lets readers iterate while it changes.
     */
    val userRemovedIds: MutableList<Int> = CopyOnWriteArrayList()
    /**
     * Every post and cancel uses ?. on this field, so if the system service cast fails, each of
     * those calls does nothing.
     */
    private var notificationManager:NotificationManager? = null

    init {
        val context = BaseApplication.getContext()
        notificationManager =  context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // Channels are created before any notify call, because on API 26+ a post to a channel that
        // does not exist is not shown.
        createChannels()
    }

    /**
     * Only updateTasks takes this lock; the other public methods can still run alongside a sync.
     */
    val lock = Any()

    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(channelId: String, channelName: String) {
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.setSound(null,null)
        channel.setShowBadge(true) // 桌面角标
        channel.setBypassDnd(true) // 不受免打扰模式影响
        channel.enableLights(true)
        channel.lockscreenVisibility = 8
        notificationManager?.createNotificationChannel(channel)
    }

    fun createChannels(){
        // Below API 26 no channels exist; NotificationCompat ignores the channel id passed to its
        // builder there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建传输通道
            createChannel(ongoingChannelId, getString2(com.quatelin.libresource.R.string.task_notification))
            // 创建完成通道
            createChannel(completedChannelId, getString2(com.quatelin.libresource.R.string.task_completion_notification))
        }
    }


    /**
     * Builds the in-progress entry: a custom layout, a tap intent into MainActivity and a delete
     * broadcast. The builder is stored only after notify succeeds; if posting throws, cancelAll
     * wipes every notification and both maps.
     */
    fun sendOngoingNotification(context: Context,item: Notifiable) {
        val contentIntent = Intent(context, MainActivity::class.java).apply {
            // The tap intent carries 0 instead of the item's notifyId, so MainActivity gets only
            // the item type here.
            putExtra("notifyParam", NotifyParam(0, getItemType(item), null, null))
        }
        val customView = RemoteViews(context.packageName, R.layout.layout_custom_notify)
        // A finished item keeps the bare layout with no progress, name or icon bound.
        if (!isFinished(item)) updateProgressViews(customView,item)
        // The request code makes the PendingIntents of separate posts distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite another entry's extras. toInt keeps the low 32
        // bits, so the sum can be negative. For example, notifyId 5 plus a truncated time of
        // 1000000 gives 1000005, and the delete intent then uses 1000006.
        val requestCode = item.notifyId+ System.currentTimeMillis().toInt()
        LogUtils.eTag("通知", "sendNotCompletedTask requestCode:$requestCode ")
        val builder = NotificationCompat.Builder(context, ongoingChannelId)
            .setContentTitle(getStatusText(item))
            .setSmallIcon(com.quatelin.libresource.R.drawable.icon_notify_logo)
            .setColor(ColorUtils.getColor(com.quatelin.libresource.R.color.main_color))
            .setCustomBigContentView(customView)
            .setCustomContentView(customView)
            .setGroupAlertBehavior(1)
            .setContentIntent(PendingIntent.getActivity(context,requestCode, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setDeleteIntent(PendingIntent.getBroadcast(context,
                requestCode+1, Intent("com.quatelin.NOTIFY_DELETE").apply {
                    // The dismiss broadcast carries the notifyId so the receiver can tell which
                    // task was swiped away. Addressed to the receiver, so the manifest receiver gets it.
                    setClass(context, com.quatelin.android.NotifyDeleteReceiver::class.java)
                    putExtra("notifyId",  item.notifyId)
                }, PendingIntent.FLAG_IMMUTABLE))
            .setGroup(ongoingGroupId)
        val notification = builder.build()
        try {
            // notify comes before storing the builder, so a throwing post leaves no map entry.
            notificationManager?.notify(item.notifyId, notification)
            ongoingBuilders[item.notifyId] = builder
            LogUtils.eTag("通知","发送未完成通知："+item.notifyId+", "+getFileName2(item)+", ongoningMap大小："+ongoingBuilders.size)
            // The summary is re-posted after each child so the group always has a summary entry.
            sendGroupNotification(context, ongoingChannelId, ongoingNotifyId, ongoingGroupId)
        } catch (e: Exception) {
            e.printStackTrace()
            cancelAll()
        }
    }

    /**
     * Builds the finished entry under the same notifyId, which replaces the in-progress one on
     * screen. It fills a collapsed and an expanded layout and uses a view/play button plus a tap
     * intent that both open MainActivity. Unlike the ongoing path, this one has no try/catch.
     */
    fun sendCompletedNotification(context: Context,item: Notifiable) {
        val bigNotifyView = RemoteViews(context.packageName, R.layout.layout_custom_notify_completed_big)
        val customView = RemoteViews(context.packageName, R.layout.layout_custom_notify_completed)
        bindCompletedViews(customView,item)
        bindCompletedViews(bigNotifyView,item)

        val time = System.currentTimeMillis().toInt()
        val backUp = (item as? WrappedUpload)?.task?.isBackUp
        val notifyParam = NotifyParam(item.notifyId, getItemType(item), null, backUp)
        // Three request codes are derived from this one: the button uses requestCode, the tap uses
        // +1 and delete uses +2. This keeps their PendingIntents from replacing one another.
        val requestCode = time.absoluteValue
        LogUtils.eTag("通知", "sendCompletedNotification requestCode:$requestCode ")
        val contentIntent = Intent(context, MainActivity::class.java).apply {
            if (isVideoNotify(item) && backUp != true) {
                // A video item is attached only when it is not a backup, matching the play label
                // chosen in bindCompletedViews.
                notifyParam.videoItem =toVideoItemBean(item)
            }
            putExtra("notifyParam", notifyParam)
        }
        // Only the collapsed view gets a click handler for tvViewOrPlay.
        customView.setOnClickPendingIntent(
            R.id.tvViewOrPlay,
            PendingIntent.getActivity(context, requestCode, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        val builder = NotificationCompat.Builder(context, completedChannelId)
            .setCustomContentView(customView)
            .setContentTitle(getCompletedText(item))
            .setSmallIcon(com.quatelin.libresource.R.drawable.icon_notify_logo)
            .setColor(ColorUtils.getColor(com.quatelin.libresource.R.color.main_color))
            .setCustomBigContentView(bigNotifyView)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setGroup(completedGroupId)
            .setContentIntent(PendingIntent.getActivity(context,requestCode+1, contentIntent.apply {
                    // This is the same Intent object used by the button, so both PendingIntents
                    // carry identical extras and differ only by request code.
                    putExtra("notifyParam", notifyParam)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setDeleteIntent(PendingIntent.getBroadcast(context,
                requestCode+2, Intent("com.quatelin.NOTIFY_DELETE").apply {
                    setClass(context, com.quatelin.android.NotifyDeleteReceiver::class.java)
                    putExtra("notifyId",  item.notifyId)
                }, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
        val notification = builder.build()
        LogUtils.eTag("通知","发送完成通知："+item.notifyId+", "+getFileName2(item))
        notificationManager?.notify(item.notifyId, notification)
        completedBuilders[item.notifyId] = builder
        sendGroupNotification(context, completedChannelId, completedNotifyId, completedGroupId)
    }

    /**
     * Posts a summary with an empty InboxStyle under a fixed id per group. Repeated calls
     * therefore update a single summary instead of adding new ones.
     */
    fun sendGroupNotification(context: Context, channelId: String, notifyId: Int, groupId: String) {
        LogUtils.eTag("通知", "发送组通知，groupId=$groupId, notifyId: $notifyId")
        val builder = NotificationCompat.InboxStyle()
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(com.quatelin.libresource.R.drawable.icon_notify_logo)
            .setColor(ColorUtils.getColor(com.quatelin.libresource.R.color.main_color))
            .setStyle(builder)
            .setGroup(groupId)
            .setGroupSummary(true)  // 设置为组摘要
            .setAutoCancel(true)
            .build()
        notificationManager?.notify(notifyId, notification)
    }

    /**
     * Does bookkeeping only and never cancels the item's own notification; the cancel* callers do
     * that first. clearUserRemoved takes precedence: when it is true, isUserRemoved is ignored and
     * the id is dropped from userRemovedIds.
     */
    fun removeNotification(notifyId: Int, isUserRemoved: Boolean = false,
                           isRefresh: Boolean=true, clearUserRemoved:Boolean=false) {
        // -1 returns early, before any list or map changes.
        if (notifyId == -1) return

        // The contains check keeps ids unique. For example, calling (7, true) twice adds 7 once.
        if ((!clearUserRemoved) && isUserRemoved && !userRemovedIds.contains(notifyId)) {
            LogUtils.eTag("通知", "notifyRemoveList 添加用户移除的通知：$notifyId")
            userRemovedIds += notifyId
        }
        if (clearUserRemoved) {
            LogUtils.eTag("通知", "notifyRemoveList 移除用户移除的通知：$notifyId")
            userRemovedIds -= notifyId
        }

        // 当移除通知时，如果该 notifyId 在 completedMap 中，则同步移除，并在 completedMap 为空时取消组摘要
        completedBuilders[notifyId]?.let {
            completedBuilders.remove(notifyId)
            if (completedBuilders.isEmpty()) {
                LogUtils.eTag("通知","completedMap 为空，取消组摘要")
                notificationManager?.cancel(completedNotifyId)
            }
        }

        ongoingBuilders[notifyId]?.let {
            ongoingBuilders.remove(notifyId)
            LogUtils.eTag("通知","ongoningMap 移除："+notifyId + ", 剩余数："+ongoingBuilders.size)

            if (ongoingBuilders.isEmpty()) {
                LogUtils.eTag("通知","ongoningMap 为空，取消组摘要")
                notificationManager?.cancel(ongoingNotifyId)
            }
        }

        // The refresh runs later on the application scope, not inline. updateTasks passes false,
        // so a sync schedules no refresh for each removed id.
        if (isRefresh) {
            BaseApplication.applicationScope.launch {
                NotifyUtils.updateNotification(null)
            }
        }
    }

    /**
     * Cancels the shown entry first, then updates the bookkeeping as a removal the user did not
     * make.
     */
    fun cancelNotification(notifyId: Int, isRefresh: Boolean=true, clearUserRemoved:Boolean=false) {
        LogUtils.eTag("通知", "取消通知：$notifyId, isNeedRefresh=$isRefresh")
        notificationManager?.cancel(notifyId)
        removeNotification(notifyId, false, isRefresh,clearUserRemoved)
    }

    // 更新 OkNotifyManager 中以 notifyId 为 key 的 builders 映射
    fun updateTasks(taskList: List<Notifiable>) {
        // The sync looks only at ongoing ids; completed entries are left alone. For example,
        // ongoing keys {1,2,3} and a list with ids [2,4] cancel 1 and 3, refresh 2 and post 4 as
        // new.
        synchronized(lock) {
            val latestIds = taskList.map { it.notifyId }.toSet()
            val ongoingToRemove = ongoingBuilders.keys.filterNot { it in latestIds }
            for (notifyId in ongoingToRemove.toList()) {
                cancelNotification(notifyId, false,false)
            }
            // Create or update a notification for each task
            for (notifyBean in taskList) {
                updateNotification(BaseApplication.getContext(), notifyBean)
            }
        }
    }

    /**
     * Binds one item's progress layout. The common fields are set first, then the first matching
     * state branch overrides status text and bar visibility. If no branch matches, bar visibility
     * stays at the layout's default.
     */
    fun updateProgressViews(customView:RemoteViews?, item: Notifiable) {
        val context = BaseApplication.getContext()
        val progressText = getProgressText(item)
        val speedText = getSpeedText(item)
        val percent = getPercent2(item)
        // Only the main bar is clamped. For example, a percent of 130 puts 100 here but 130 on
        // progressBarError.
        customView?.setProgressBar(R.id.progressBar, 100, if (percent > 100) 100 else percent, false)
        customView?.setProgressBar(R.id.progressBarError, 100, percent,  false)
        // The default color is set on every call; only a failed task turns it red below.
        customView?.setTextColor(R.id.tvStatus, context.resources.getColor(com.quatelin.libresource.R.color.sub_text_color))
        customView?.setTextViewText(R.id.tvStatus, speedText)
        customView?.setTextViewText(R.id.tvName, getFileName2(item))
        customView?.setTextViewText(R.id.tvProgress, progressText)
        val resId = when (item) {
            is WrappedUpload -> com.quatelin.libresource.R.drawable.ic_notify_upload
            is WrappedDownLoad -> com.quatelin.libresource.R.drawable.ic_notify_download
            is WrappedWsMessage -> com.quatelin.libresource.R.drawable.ic_notify_offline
            else -> com.quatelin.libresource.R.drawable.ic_notify_download
        }
        customView?.setImageViewResource(R.id.ivIcon, resId)
        // The branch order decides the state: a stopped item never reaches the pause, resume or
        // restart checks.
        if (isStopped(item)) {
            customView?.setViewVisibility(R.id.progressBar, View.VISIBLE)
            customView?.setViewVisibility(R.id.progressBarError, View.GONE)
        } else if (canPause(item)) {
            customView?.setTextViewText(R.id.tvStatus, getString2(com.quatelin.libresource.R.string.pause))
            customView?.setViewVisibility(R.id.progressBar, View.GONE)
            customView?.setViewVisibility(R.id.progressBarError, View.VISIBLE)
        } else if (canResume(item)) {
            customView?.setTextViewText(R.id.tvProgress, getString2(com.quatelin.libresource.R.string.pending))
            customView?.setViewVisibility(R.id.progressBar, View.VISIBLE)
            customView?.setViewVisibility(R.id.progressBarError, View.GONE)
            customView?.setTextViewText(R.id.tvStatus, "0KB/"+getTotalSizeText(item))
        } else if (canRestart(item)) {
            customView?.setTextViewText(R.id.tvStatus, getString2(com.quatelin.libresource.R.string.failed))
            customView?.setTextColor(R.id.tvStatus, Color.RED)
            customView?.setViewVisibility(R.id.progressBar, View.GONE)
            customView?.setViewVisibility(R.id.progressBarError, View.VISIBLE)
        } else if (item is WrappedWsMessage && TransferStatusChecker.isLocalDecompressing(item.message.transferStatus)){
            customView?.setTextViewText(R.id.tvStatus, getString2(com.quatelin.libresource.R.string.saving))//保存中
            customView?.setViewVisibility(R.id.progressBar, View.VISIBLE)
            customView?.setViewVisibility(R.id.progressBarError, View.GONE)
        }
    }

    /**
     * Any exception while posting cancels every notification and clears both maps, as in
     * sendOngoingNotification.
     */
    fun updateNotification(context: Context, item: Notifiable) {
        // The first update for an id builds and posts a new entry. Later updates put fresh
        // RemoteViews on the stored builder.
        if (!ongoingBuilders.containsKey(item.notifyId)) {
            sendOngoingNotification(context, item)
        } else {
            val builder = ongoingBuilders[item.notifyId]
            // A finished item keeps its previous views; only its title changes below.
            if (!isFinished(item)) {
                // A new RemoteViews object is built each time so the earlier visibility and colour
                // actions are not carried into this update.
                val freshView = RemoteViews(context.packageName, R.layout.layout_custom_notify)
                updateProgressViews(freshView, item)
                builder?.setCustomContentView(freshView)?.setCustomBigContentView(freshView)
            }
            builder?.let {
                try {
                    LogUtils.eTag("通知", "更新通知 => "+item.notifyId+", "+getFileName2(item))
                    it.setContentTitle(getStatusText(item))
                    notificationManager?.notify(item.notifyId, it.build())
                    // The summary is re-posted after each refresh, just as after the first post.
                    sendGroupNotification(context, ongoingChannelId, ongoingNotifyId, ongoingGroupId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    cancelAll()
                }
            }
        }
    }

    /**
     * Fills the name, status and button text of a completed layout. An empty statusText means the
     * branch already set tvStatus itself without a size suffix; otherwise tvStatus becomes the
     * text plus " · " plus the total size.
     */
    fun bindCompletedViews(remoteView: RemoteViews,item: Notifiable){
        // tvName
        remoteView.setTextViewText(R.id.tvName, getFileName2(item))
        var statusText=""
        when (item) {
            is WrappedUpload -> {
                if (!item.task.isBackUp){
                    statusText =  getString2(com.quatelin.libresource.R.string.toast_upload_completed)
                } else {
                    // A backup upload shows the backup-complete text in place of the file name,
                    // with no size.
                    remoteView.setTextViewText(R.id.tvName, getString2(com.quatelin.libresource.R.string.str_automatic_backup_complete))
                    remoteView.setTextViewText(R.id.tvStatus, getString2(com.quatelin.libresource.R.string.toast_upload_completed))
                }
            }
            is WrappedDownLoad -> {
                if (item.task.isInFolderTask()){
                    remoteView.setTextViewText(R.id.tvStatus, getString2(com.quatelin.libresource.R.string.download_completed))
                } else {
                    statusText = getString2(com.quatelin.libresource.R.string.download_completed)
                }
            }
            else -> {
                statusText = getString2(com.quatelin.libresource.R.string.save_completed)
            }
        }
        if (statusText.isNotEmpty()){
            remoteView.setTextViewText(R.id.tvStatus, statusText+" · "+getTotalSizeText(item))
        }

        // The play label is used only for a non-backup video; everything else gets the view label.
        val viewOrPlay = if(isVideoNotify(item) && !isBackUp2(item)) getString2(com.quatelin.libresource.R.string.play)
            else getString2(com.quatelin.libresource.R.string.str_toast_view)
        remoteView.setTextViewText(R.id.tvViewOrPlay, viewOrPlay)

    }

    /**
     * isDeleteTask is passed as clearUserRemoved, so cancelling a deleted task also drops its id
     * from userRemovedIds.
     */
    fun cancelTaskNotification(notifyBean: Notifiable, isNeedRefresh: Boolean=true,isDeleteTask:Boolean=false) {
        LogUtils.eTag("通知", "取消通知：${notifyBean.notifyId}, isNeedRefresh=$isNeedRefresh, isDeleteTask=$isDeleteTask, name=${getFileName2(notifyBean)}")
        notificationManager?.cancel(notifyBean.notifyId)
        removeNotification(notifyBean.notifyId, false, isNeedRefresh,isDeleteTask)
    }

    fun cancelAll() {
        LogUtils.eTag("通知","cancelAll")
        // NotificationManager.cancelAll removes every notification this app posted, summaries
        // included. userRemovedIds is left as it is.
        notificationManager?.cancelAll()
        ongoingBuilders.clear()
        completedBuilders.clear()
    }
}
