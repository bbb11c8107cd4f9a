/*
 * Creates a protected share from the image preview and checks both what reaches the clipboard and
 * what the server stores. The preview is opened through CommonRouter from a bare FragmentActivity,
 * and its share popup is driven row by row. The created link is then read back with
 * getMyShareList. row clicks list rows after a layout pass, and latestPopup finds the newest popup
 * window.
 */
package com.quatelin.libshare

import com.quatelin.libhttp.laidOut
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quatelin.android.AppStart
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.AppState
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.MySharePage
import com.quatelin.libshare.enums.ShareMenuEnum
import com.quatelin.media.PreviewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.CommonRouter

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ShareFilesTest {

    /**
     * Laying the list out first makes the holder for that position exist; the !! fails the test
     * when the row still has none.
     */
    private fun row(rv: RecyclerView, position: Int): View = rv.laidOut().findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Always returns the most recent popup, so a reference to an earlier popup must be kept before
     * a newer one opens.
     */
    private fun latestPopup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    @Test
    fun aProtectedOneDayLinkIsCreatedFromThePreviewAndCopiedWithItsCode() {
        val email = StandIn.signIn()
        val id = StandIn.server.addFile(email, "a.png", byteArrayOf(1, 2, 3))
        // The selection is set before the route is opened, as PreviewTest does for the same
        // preview.
        AppState.selectedIds = listOf(id)
        AppStart.providers()
        val main = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        CommonRouter.openMediaPreview(main, mediaId = id, mediaType = "image", fromSource = 1)
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, AppStart.next(main)).setup()
        assertTrue(StandIn.idleUntil { preview.get().findViewById<android.widget.TextView>(com.quatelin.media.R.id.tvImageName).text == "a.png" })

        preview.get().findViewById<View>(com.quatelin.media.R.id.tvShare).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Kept now, because opening the time popup next makes latestPopup return that one instead.
        val sharePop = latestPopup()
        sharePop.findViewById<View>(com.quatelin.libshare.R.id.layoutTime).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        row(latestPopup().findViewById(com.quatelin.libshare.R.id.rySelectTime), 0).performClick() // 1 day
        val menu = sharePop.findViewById<RecyclerView>(com.quatelin.libshare.R.id.ryShareMenu)
        // The menu's row for PROTECTED is taken as its index among the ShareMenuEnum entries with
        // TELEGRAM left out. For example, three entries ahead of it besides TELEGRAM would put it
        // at row 3.
        row(menu, ShareMenuEnum.entries.filter { it != ShareMenuEnum.TELEGRAM }.indexOf(ShareMenuEnum.PROTECTED)).performClick()

        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard is polled because the link is created over the network before it is
        // copied.
        assertTrue(StandIn.idleUntil { clipboard.primaryClip?.getItemAt(0)?.text?.contains("/s/") == true })
        val share = runBlocking { StandIn.ok(OkRepository.getMyShareList(MySharePage(1, 20)))!!.list.single() }
        assertEquals(2, share.shareType)
        // expiryTime is in seconds. One day is 86_400 s, and the lower bound leaves 400 s for the
        // time between creating the link and this check.
        assertTrue(share.expiryTime - System.currentTimeMillis() / 1000 in 86_000..86_400)
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // The copied text must carry both the URL and a non-empty extract code.
        assertTrue(copied.contains(share.shareUrl!!) && copied.contains(share.extractCode!!) && share.extractCode!!.isNotEmpty())
        preview.destroy()
    }
}
