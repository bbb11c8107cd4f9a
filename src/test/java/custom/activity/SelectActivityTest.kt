/*
 * Robolectric test of the upload picker against the local server: setup signs in, stores the
 * credentials, points both upload endpoints at server.baseUrl, initialises OKUploadRepository,
 * grants media read permissions and registers TestMediaStore under the "media" authority. The test
 * adds one photo row, opens SelectActivity from the intent CommonRouter.openSelectFolder started,
 * ticks the photo in the picker grid, taps the upload button and waits until the server holds the
 * same bytes.
 */
package custom.activity

import com.quatelin.libhttp.laidOut
import android.Manifest
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPrefs
import backup.pref.BackupPreferences
import com.luck.picture.lib.PictureSelectorFragment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quatelin.android.AppStart
import com.quatelin.libbackup.TestMediaStore
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.libupload.OkUploadS3Manager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import router.CommonRouter
import kotlin.random.Random

/** The upload picker (/app/SelectActivity): picked photos go up to the user's cloud. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SelectActivityTest {
    private val server = StandIn.server
    private val app: BaseApplication = ApplicationProvider.getApplicationContext()
    /**
     * Nullable rather than lateinit, so close skips destroy when a test fails before building the
     * activity.
     */
    private var screen: ActivityController<SelectActivity>? = null
    private lateinit var email: String

    @Before
    fun signIn() {
        email = StandIn.signIn()
        AppPrefs.credentials = StandIn.ok(runBlocking { OkRepository.getUserConfig() })!!.credentials!!
        OkUploadS3Manager.s3Endpoint = server.baseUrl
        OkUploadS3Manager.cognitoEndpoint = server.baseUrl
        runBlocking { OKUploadRepository.init(app, BackupPreferences.getBackupState()) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // MediaStore URIs use the "media" authority, so the picker's media queries reach
        // TestMediaStore; its rows live on the class and are cleared so rows added by an earlier
        // test are gone.
        Robolectric.setupContentProvider(TestMediaStore::class.java, "media")
        TestMediaStore.rows.clear()
    }

    @After
    fun close() {
        screen?.destroy()
    }

    @Test
    fun pickedPhotoIsUploadedFromTheUploadButton() {
        val bytes = Random.nextBytes(120_000)
        val row = TestMediaStore.add(app.filesDir, "Camera", 1, "pick_${System.nanoTime()}.jpg", bytes)
        AppStart.providers()
        CommonRouter.openSelectFolder(app, 0, 0)
        // Robolectric only records the activity openSelectFolder starts; nextStartedActivity hands
        // that intent over, so SelectActivity is built with the router's extras.
        screen = Robolectric.buildActivity(SelectActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = screen!!.get()
        ShadowLooper.idleMainLooper()
        // The upload button stays disabled while nothing is picked.
        assertTrue(!activity.binding.tvSelectCount.isEnabled)

        // The picker's grid shows the device's photo; its check box is tapped.
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<PictureSelectorFragment>().first()
        val grid = picker.requireView().findViewById<RecyclerView>(com.luck.picture.lib.R.id.recycler)
        // The grid fills later than setup, so its item count is polled.
        assertTrue(StandIn.idleUntil(5_000) { ShadowLooper.idleMainLooper(); (grid.adapter?.itemCount ?: 0) > 0 })
        grid.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.luck.picture.lib.R.id.btnCheck).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.binding.tvSelectCount.isEnabled)
        assertEquals(activity.getString(com.quatelin.libresource.R.string.str_upload_size, "1"), activity.binding.tvSelectCount.text)

        activity.binding.tvSelectCount.performClick()
        // The activity finishes as soon as the upload is started, and the upload continues without
        // it.
        assertTrue(activity.isFinishing)
        assertTrue(StandIn.idleUntil(20_000) { server.fileIn(email, row.file.name) != null })
        // Byte-for-byte check: the server must hold exactly the picked content.
        assertArrayEquals(bytes, server.fileIn(email, row.file.name)!!.second)
    }
}
