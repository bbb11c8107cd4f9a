/*
 * Covers the local upload picker, FileManageActivity. Before each test, the phone's external
 * storage gets Docs/report.pdf and top.txt, all-files access is granted, and CloudCache gets a
 * single folder named Trips. The upload code is then pointed at StandIn.server: credentials come
 * from the user config, both OkUploadS3Manager endpoints are set, and OKUploadRepository.init
 * runs. Tests open the picker from an intent the app started, choose rows, tap the count button
 * and poll the server until the file arrives, checking its bytes or its parent folder. Every
 * activity built is added to screens, so tearDown destroys it.
 */
package com.quatelin.cloud

import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.cloud.adapter.FileManageAdapter
import app.prefs.AppPrefs
import backup.pref.BackupPreferences
import com.quatelin.android.AppStart
import com.quatelin.cloud.file.CloudFileMainFragment
import com.quatelin.cloud.filemanage.FileManageActivity
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.laidOut
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.libupload.OkUploadS3Manager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import router.CommonRouter
import java.io.File
import kotlin.random.Random

/** The local file picker for upload (/app/FileManageActivity), opened from the add sheet's "files". */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class FileManageTest {
    private val app: BaseApplication = ApplicationProvider.getApplicationContext()
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() = screens.forEach { it.destroy() }

    /**
     * Names come from the adapter's submitted list, so the order here is the order the picker
     * shows.
     */
    private fun names(list: RecyclerView) = (list.adapter as FileManageAdapter).currentList.map { it.name }

    /**
     * A missing name gives index -1, so no view holder is found and the !! throws.
     */
    private fun rowOf(list: RecyclerView, name: String): View {
        val at = names(list).indexOf(name)
        return list.laidOut().findViewHolderForAdapterPosition(at)!!.itemView
    }

    /**
     * 40 000 random bytes, compared byte for byte after upload, so a match can only come from this
     * file's content.
     */
    private val bytes = Random.nextBytes(40_000)
    /**
     * Id of the cached Trips folder, set in phoneAndUser and used as an upload target.
     */
    private var trips = 0

    /** The phone's shared storage (all-files access granted) holds Docs/report.pdf and top.txt; a user with a cloud folder "Trips" signed in. */
    @Before
    fun phoneAndUser() {
        // addExternalDir gives Robolectric a storage directory for getExternalStorageDirectory to
        // return.
        ShadowEnvironment.addExternalDir("storage")
        val storage = Environment.getExternalStorageDirectory()
        File(storage, "Docs").mkdirs()
        File(storage, "Docs/report.pdf").writeBytes(bytes)
        File(storage, "top.txt").writeText("top")
        shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // single() also checks that the cache holds exactly one row.
        trips = CloudCache.of("Trips/" to 0).single().id
        // Credentials come from the server's user config; the result must not be null.
        AppPrefs.credentials = StandIn.ok(runBlocking { OkRepository.getUserConfig() })!!.credentials!!
        OkUploadS3Manager.s3Endpoint = StandIn.server.baseUrl
        OkUploadS3Manager.cognitoEndpoint = StandIn.server.baseUrl
        // Initialised last, once the credentials and both endpoints are in place.
        runBlocking { OKUploadRepository.init(app, BackupPreferences.getBackupState()) }
        AppStart.providers()
    }

    @Test
    fun aFilePickedInAFolderOfThePhoneIsUploaded() {

        // The Cloud tab's add sheet: "files" opens the picker's route.
        val tab = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { screens += it }
        val main = CloudFileMainFragment()
        tab.get().supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        assertTrue(StandIn.idleUntil { main.filesFragment?.view != null })
        main.binding!!.ivAddCloudDownload.performClick()
        StandIn.idleUntil(300) { false }
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.llAddFiles).performClick()
        // AppStart.next gives the intent that the tab's sheet started.
        val intent = AppStart.next(tab.get())!!
        val picker = Robolectric.buildActivity(FileManageActivity::class.java, intent).setup().also { screens += it }
        val page = picker.get().fragment!!.requireView()
        val list = page.findViewById<RecyclerView>(R.id.ryFiles)
        // Exact list: the folder, then the file, matching what was written to the storage root.
        assertTrue(StandIn.idleUntil { names(list) == listOf("Docs", "top.txt") })

        // Into the folder, back up with the back key (the page stays), and in again.
        rowOf(list, "Docs").performClick()
        assertTrue(StandIn.idleUntil { names(list) == listOf("report.pdf") })
        assertEquals("Docs", page.findViewById<TextView>(R.id.tvDownloadsTitle).text.toString())
        // The back key leaves the folder for its parent inside the same page rather than closing
        // the picker.
        picker.get().onBackPressed()
        assertTrue(StandIn.idleUntil { names(list) == listOf("Docs", "top.txt") })
        assertFalse(picker.get().isFinishing)
        // The waits before each tap let the list settle after its contents change, so the bound
        // rows match the names.
        StandIn.idleUntil(400) { false }
        rowOf(list, "Docs").performClick()
        assertTrue(StandIn.idleUntil { names(list) == listOf("report.pdf") })

        StandIn.idleUntil(400) { false }
        rowOf(list, "report.pdf").performClick()
        val upload = page.findViewById<TextView>(R.id.tvSelectCount)
        // The count label for one selected file, built from str_upload_size with "1".
        assertEquals(app.getString(com.quatelin.libresource.R.string.str_upload_size, "1"), upload.text.toString())
        upload.performClick()
        // The picker closes as soon as upload is tapped; the upload itself is then polled for with
        // a span of 20 000.
        assertTrue(picker.get().isFinishing)
        assertTrue(StandIn.idleUntil(20_000) { StandIn.server.fileIn(CloudCache.email, "report.pdf") != null })
        // fileIn's second value is the uploaded content.
        assertArrayEquals(bytes, StandIn.server.fileIn(CloudCache.email, "report.pdf")!!.second)
    }

    @Test
    fun selectAllFromAFolderPageSendsTheFilesThereButNotTheFolders() {
        // A cloud folder page's add sheet opens the picker for that folder.
        CommonRouter.openUploadFolder(app, trips, "Trips")
        val picker = Robolectric.buildActivity(FileManageActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { screens += it }
        val page = picker.get().fragment!!.requireView()
        // Trips, the folder passed to the route, is shown as the upload target.
        assertEquals("Trips", page.findViewById<TextView>(R.id.tvToDir).text.toString())
        val list = page.findViewById<RecyclerView>(R.id.ryFiles)
        assertTrue(StandIn.idleUntil { names(list) == listOf("Docs", "top.txt") })

        page.findViewById<View>(R.id.tvSelectAll).performClick()
        val upload = page.findViewById<TextView>(R.id.tvSelectCount)
        // Select all picks only top.txt: the count is 1 because the Docs folder is not selected.
        assertEquals(app.getString(com.quatelin.libresource.R.string.str_upload_size, "1"), upload.text.toString())
        // After selecting all, the same button offers deselect_all.
        assertEquals(app.getString(com.quatelin.libresource.R.string.deselect_all), page.findViewById<TextView>(R.id.tvSelectAll).text.toString())
        upload.performClick()
        assertTrue(StandIn.idleUntil(20_000) { StandIn.server.fileIn(CloudCache.email, "top.txt") != null })
        assertEquals("Trips", StandIn.server.fileIn(CloudCache.email, "top.txt")!!.first)
        assertTrue(picker.get().isFinishing)
        // report.pdf lies inside Docs, whose content select all does not take.
        assertEquals(null, StandIn.server.fileIn(CloudCache.email, "report.pdf"))
    }

    @Test
    fun theTargetFolderPickedInTheDialogTakesTheUpload() {
        // Opened without a folder, so the target comes from the dialog below.
        CommonRouter.openUploadFolder(app)
        val picker = Robolectric.buildActivity(FileManageActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { screens += it }
        val fragment = picker.get().fragment!!
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.ryFiles)
        assertTrue(StandIn.idleUntil { names(list) == listOf("Docs", "top.txt") })

        fragment.requireView().findViewById<View>(R.id.llSelectDir).performClick()
        assertTrue(StandIn.idleUntil { fragment.childFragmentManager.findFragmentByTag("SelectUploadDirDialogFragment")?.view != null })
        val dialog = fragment.childFragmentManager.findFragmentByTag("SelectUploadDirDialogFragment")!!.requireView()
        val folders = dialog.findViewById<RecyclerView>(R.id.ryFiles)
        lateinit var row: View
        // Polls until a bound row shows Trips and keeps that row in row for the tap.
        assertTrue(StandIn.idleUntil {
            (0 until (folders.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
                folders.laidOut().findViewHolderForAdapterPosition(i)?.itemView?.takeIf { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == "Trips" }
            }?.also { row = it } != null
        })
        row.performClick()
        StandIn.idleUntil(500) { false }
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        // The dialog checks whether the folder is shared before it hands it back.
        assertTrue(StandIn.idleUntil { fragment.requireView().findViewById<TextView>(R.id.tvToDir).text.toString() == "Trips" })

        StandIn.idleUntil(400) { false }
        rowOf(list, "top.txt").performClick()
        fragment.requireView().findViewById<View>(R.id.tvSelectCount).performClick()
        assertTrue(StandIn.idleUntil(20_000) { StandIn.server.fileIn(CloudCache.email, "top.txt") != null })
        // The upload went under Trips, which was picked in the dialog rather than given to the
        // route.
        assertEquals("Trips", StandIn.server.fileIn(CloudCache.email, "top.txt")!!.first)
    }
}
