/*
 * Robolectric tests of UploadFragment's list against the local server: setup signs in, stores the
 * credentials, points both upload endpoints at server.baseUrl, initialises OKUploadRepository and
 * hosts the fragment in a bare AppCompatActivity. Each test writes random bytes to a file, starts
 * its upload with OKUploadRepository.startUploadTask, then polls both the task in
 * OKUploadDataManager and the list's first row until they agree. uploadStatus is compared as a raw
 * number: 2 while running, 3 right after a tap, 5 once finished.
 */
package com.quatelin.transfer

import com.quatelin.libhttp.laidOut
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPrefs
import app.transfer.databinding.FragmentUploadBinding
import backup.pref.BackupPreferences
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libupload.OKUploadDataManager
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.libupload.OkUploadS3Manager
import com.quatelin.libupload.UploadParam
import com.quatelin.transfer.upload.UploadFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import app.dialog2.DeleteConfirmDialog
import viewholder.OfflineViewHolder
import java.io.File
import kotlin.random.Random

/** The transfer screen's upload tab: a picked file's row shows its progress and state, and a tap pauses and resumes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class UploadTabTest {
    private val server = StandIn.server
    private val app: BaseApplication = ApplicationProvider.getApplicationContext()
    private lateinit var screen: ActivityController<AppCompatActivity>
    private lateinit var email: String

    @Before
    fun signInAndOpenTheTab() {
        email = StandIn.signIn()
        // Credentials and both endpoints are set before init runs, and the two !! fail setup at
        // once if the config or its credentials is null.
        AppPrefs.credentials = StandIn.ok(runBlocking { OkRepository.getUserConfig() })!!.credentials!!
        OkUploadS3Manager.s3Endpoint = server.baseUrl
        OkUploadS3Manager.cognitoEndpoint = server.baseUrl
        runBlocking { OKUploadRepository.init(app, BackupPreferences.getBackupState()) }
        screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // commitNow adds the fragment synchronously, so fragments.first() finds it as soon as
        // setup returns.
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, UploadFragment()).commitNow()
        ShadowLooper.idleMainLooper()
    }

    @After
    fun close() {
        // Reset here too, so a test that fails before its own reset leaves no delay for the next
        // one.
        server.s3DelayMs = 0
        screen.destroy()
    }

    /**
     * Looks the row up afresh on every call; as? gives null when position 0 holds no
     * OfflineViewHolder, which the polling conditions treat as not ready yet.
     */
    private fun row(): OfflineViewHolder? {
        val fragment = screen.get().supportFragmentManager.fragments.first() as UploadFragment
        val list = (fragment.binding as FragmentUploadBinding).recyclerView
        return list.laidOut().findViewHolderForAdapterPosition(0) as? OfflineViewHolder
    }

    /**
     * Each poll round drains the main looper before checking, so posted UI updates are bound
     * before done reads the row.
     */
    private fun until(done: () -> Boolean) = StandIn.idleUntil(60_000) { ShadowLooper.idleMainLooper(); done() }

    @Test
    fun rowShowsProgressAndATapPausesAndResumes() {
        // Raised before the upload so the transfer is still at status 2 when the row is tapped.
        server.s3DelayMs = 3_000
        val file = File(app.filesDir, "tab${System.nanoTime()}.jpg").apply { writeBytes(Random.nextBytes(300_000)) }
        OKUploadRepository.startUploadTask(null, listOf(UploadParam(file.path, 0, 1)))
        val task = { OKUploadDataManager.instance.getAllTasks().firstOrNull { it.filePath == file.path } }

        assertTrue(until { task()?.uploadStatus == 2 && row()?.binding?.tvFileName?.text == file.name })
        assertEquals(View.VISIBLE, row()!!.binding.ivTransferStatus.visibility)
        // 300 000 bytes / 1024 = 292.97, shown as 292KB: the total after the slash is in whole
        // kilobytes, cut down rather than rounded.
        assertTrue(row()!!.binding.currentSizeText.text.endsWith("/ " + "292KB"))

        row()!!.itemView.performClick()
        // Read right after the tap with no idling, so the pause sets status 3 synchronously.
        assertEquals(3, task()!!.uploadStatus)
        assertTrue(until { row()?.binding?.transferInfoText?.text == app.getString(com.quatelin.libresource.R.string.pause) })

        server.s3DelayMs = 0
        StandIn.idleUntil(200) { false } // past the row's click debounce (50 ms on the wall clock)
        row()!!.itemView.performClick()
        // Status 5 with tvFileInfo shown and progressGroup hidden is the finished row.
        assertTrue(until { task()?.uploadStatus == 5 && row()?.binding?.tvFileInfo?.visibility == View.VISIBLE })
        assertEquals(View.GONE, row()!!.binding.progressGroup.visibility)
    }

    @Test
    fun selectedRowIsDeletedWithItsCloudCopy() {
        val file = File(app.filesDir, "del${System.nanoTime()}.jpg").apply { writeBytes(Random.nextBytes(50_000)) }
        OKUploadRepository.startUploadTask(null, listOf(UploadParam(file.path, 0, 1)))
        // Waits for both the finished row and the server's copy, so the delete has a cloud file to
        // remove.
        assertTrue(until { row()?.binding?.tvFileInfo?.visibility == View.VISIBLE && server.fileIn(email, file.name) != null })

        row()!!.itemView.performLongClick()
        assertTrue(row()!!.binding.ivCheckBox.isSelected)
        val fragment = screen.get().supportFragmentManager.fragments.first() as UploadFragment
        val binding = fragment.binding as FragmentUploadBinding
        binding.menuActionView.ivDelete.performClick()
        // The cast fails the test if the latest dialog is another type.
        val dialog = ShadowDialog.getLatestDialog() as DeleteConfirmDialog
        dialog.findViewById<View>(com.quatelin.libbase.R.id.confirm)!!.performClick()

        assertTrue(until { server.fileIn(email, file.name) == null })
        // Checked once, without polling, after the server copy is gone, so the task record is
        // dropped no later than that.
        assertTrue(OKUploadDataManager.instance.getAllTasks().none { it.filePath == file.path })
        assertTrue(until { binding.emptyDataLayout.visibility == View.VISIBLE })
    }

    @Test
    fun inProgressTabKeepsAPausedRowAndDropsItOnceDone() {
        // Switches the list to the in-progress filter before any upload starts, so row() reads
        // that tab.
        val fragment = screen.get().supportFragmentManager.fragments.first() as UploadFragment
        (fragment.binding as FragmentUploadBinding).statusView.findViewById<View>(R.id.rbProgress).performClick()
        server.s3DelayMs = 3_000
        val file = File(app.filesDir, "tab${System.nanoTime()}.jpg").apply { writeBytes(Random.nextBytes(100_000)) }
        OKUploadRepository.startUploadTask(null, listOf(UploadParam(file.path, 0, 1)))
        val task = { OKUploadDataManager.instance.getAllTasks().firstOrNull { it.filePath == file.path } }

        assertTrue(until { task()?.uploadStatus == 2 && row()?.binding?.tvFileName?.text == file.name })
        row()!!.itemView.performClick()
        assertTrue(until { row()?.binding?.transferInfoText?.text == app.getString(com.quatelin.libresource.R.string.pause) })

        server.s3DelayMs = 0
        StandIn.idleUntil(200) { false } // past the row's click debounce (50 ms on the wall clock)
        // The tap resumes a transfer the pause stopped; one whose request had already gone finishes by itself.
        row()?.itemView?.performClick()
        // A finished task leaves the in-progress tab, so row() finds no holder at position 0.
        assertTrue(until { task()?.uploadStatus == 5 && row() == null })
    }
}
