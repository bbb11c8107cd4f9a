/*
 * Robolectric tests of CreateFolderDialogFragment, which both creates a folder and renames an
 * item. The dialog is shown in a plain FragmentActivity, its name field is filled and its confirm
 * button clicked. The item it hands to resultCallback is then checked against StandIn.server's
 * file names and the cached rows. A second test drives a rename the server refuses, then closes
 * the dialog while its error is shown and checks that its view is gone.
 */
package com.quatelin.cloud

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.quatelin.cloud.pop.CreateFolderDialogFragment
import com.quatelin.libbase.R
import com.quatelin.libhttp.StandIn
import com.quatelin.room.bean.CloudItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class FolderDialogTest {
    private val server = StandIn.server

    /**
     * Names of every cached row, read again on each call, so idleUntil sees later writes.
     */
    private fun cached() = CloudCache.rows().map { it.name }

    /** Shows the dialog as the screens do, types [name] and confirms; returns what it hands back. */
    private fun confirmIn(activity: FragmentActivity, dialog: CreateFolderDialogFragment, name: String): CloudItem? {
        var result: CloudItem? = null
        // The callback is set before show so that an answer arriving during the first idle is not
        // missed.
        dialog.resultCallback = { result = it }
        dialog.show(activity.supportFragmentManager, "CreateFolderDialogFragment")
        // Runs the show transaction at once, so requireView finds the inflated layout.
        activity.supportFragmentManager.executePendingTransactions()
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.etFolderName).setText(name)
        view.findViewById<View>(R.id.btnConfirm).performClick()
        // If the dialog never answers, idleUntil gives up and null is returned; the callers' !!
        // turns that into a failure.
        StandIn.idleUntil { result != null }
        return result
    }

    @Test
    fun createThenRenameReachServerAndCache() {
        val email = StandIn.signIn()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // Creates under parent id 0 with "New folder" prefilled, then types over it.
        val folder = confirmIn(activity, CreateFolderDialogFragment().apply { setNameAndParentId("New folder", 0) }, "Trips")!!
        // folderCheck 1 marks a folder, the same flag FilesListTest uses to tell folders from
        // files.
        assertEquals(1, folder.folderCheck)
        assertTrue("Trips" in server.fileNames(email))
        assertTrue(StandIn.idleUntil { "Trips" in cached() })

        // setCloudItem puts the dialog in rename mode for the item just created.
        val renamed = confirmIn(activity, CreateFolderDialogFragment().apply { setCloudItem(folder) }, "Holidays")!!
        assertEquals("Holidays", renamed.name)
        // Filtering to the two names proves that the server renamed the folder in place, rather
        // than adding a second one.
        assertEquals(listOf("Holidays"), server.fileNames(email).filter { it == "Holidays" || it == "Trips" })
        assertTrue(StandIn.idleUntil { "Holidays" in cached() })
        // No wait is needed here: the previous check already waited for the cache to take the new
        // name.
        assertFalse("Trips" in cached())
    }

    /** A rename the server refuses keeps the dialog open with its error; closing it at once is safe. */
    @Test
    fun closingTheDialogRightAfterAFailedRenameIsSafe() {
        StandIn.signIn()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Id 999_999 is not on the server, so the rename request is refused.
        val gone = CloudItem().apply { id = 999_999; name = "gone.mp4" } // a file the server no longer holds
        val dialog = CreateFolderDialogFragment().apply { setCloudItem(gone) }
        dialog.show(activity.supportFragmentManager, "CreateFolderDialogFragment")
        activity.supportFragmentManager.executePendingTransactions()
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.etFolderName).setText("kept.mp4")
        view.findViewById<View>(R.id.btnConfirm).performClick()
        // tvRex turning visible is the dialog's error line; the dialog stays open.
        assertTrue(StandIn.idleUntil { view.findViewById<View>(R.id.tvRex).visibility == View.VISIBLE })

        view.findViewById<View>(R.id.ivClose).performClick()
        // Gives the dismissal 300 ms of main-looper time to finish its posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // A null view shows the fragment's view was torn down by the close.
        assertTrue(dialog.view == null)
    }
}
