/*
 * Exercises the cloud-backup settings screen, its album picker and the backup list against the
 * StandIn server, with real uploads of generated photos. Setup signs in, fetches upload
 * credentials, points the S3 and Cognito endpoints at the server, grants media permissions,
 * registers TestMediaStore under the media authority and reports Wi-Fi as connected.
 * BackupPreferences chooses albums by bucket id, OkBackupManager.initBackup starts uploading, and
 * tests poll the server or OkBackupDataManager's tasks until an upload settles before opening a
 * screen. A media observer is registered for the whole test and has to be unregistered with the
 * same instance in close.
 */
package com.quatelin.my

import com.quatelin.libhttp.laidOut
import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.adapter2.BackupListAdapter
import app.adapter2.SelectBackupAlbumAdapter
import app.prefs.AppPrefs
import backup.pref.BackupPreferences
import com.quatelin.libbackup.MediaObserver
import com.quatelin.libbackup.OkBackupManager
import com.quatelin.libbackup.TestMediaStore
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libupload.OkUploadS3Manager
import com.quatelin.libupload.backup.OkBackupDataManager
import com.quatelin.my.ui.BackupListActivity
import com.quatelin.my.ui.CloudBackupSettingActivity
import com.quatelin.my.ui.SelectBackupAlbumActivity
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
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
import org.robolectric.shadows.ShadowNetworkInfo
import com.quatelin.android.AppStart
import router.CommonRouter
import kotlin.random.Random

/** The backup settings screen, its album choice and the backup list, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BackupScreensTest {
    private val server = StandIn.server
    private val app: BaseApplication = ApplicationProvider.getApplicationContext()
    private val screens = mutableListOf<ActivityController<*>>()
    private lateinit var email: String
    /**
     * Runs its callbacks on the main looper; the same instance has to be passed both to register
     * and to unregister.
     */
    private val observer = MediaObserver(Handler(Looper.getMainLooper()))

    @Before
    fun signInWithTwoAlbums() {
        email = StandIn.signIn()
        // Posted as the sign-in screen would, so parts of the app that wait for a login see one.
        EventBus.getDefault().post(LoginInEvent())
        // StandIn.ok unwraps the config result; both !! fail the setup if the server returns no
        // config or no credentials.
        AppPrefs.credentials = StandIn.ok(runBlocking { OkRepository.getUserConfig() })!!.credentials!!
        // Uploads go to the server's base URL, so server.fileIn can find the files they create.
        OkUploadS3Manager.s3Endpoint = server.baseUrl
        OkUploadS3Manager.cognitoEndpoint = server.baseUrl
        // Without these grants the backup code could not read the photos that TestMediaStore
        // serves.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Registered under "media", the authority MediaStore URIs use, so the app's media queries
        // reach the test rows; these rows are cleared so photos from an earlier test are gone.
        Robolectric.setupContentProvider(TestMediaStore::class.java, "media")
        TestMediaStore.rows.clear()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reports a connected Wi-Fi network so backup is not held back for lack of a network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // As MainActivity does: backup follows the settings while the app runs.
        OkBackupManager.registerMediaObserver(app, observer)
    }

    @After
    fun close() {
        screens.forEach { it.destroy() }
        OkBackupManager.unregisterMediaObserver(app, observer)
    }

    /**
     * Each call writes a photo of 40_000 random bytes into the given album, named by album plus
     * System.nanoTime() so two photos never share a file name.
     */
    private fun photo(album: String, bucketId: Long) =
        TestMediaStore.add(app.filesDir, album, bucketId, "${album}_${System.nanoTime()}.jpg", Random.nextBytes(40_000))

    private fun <A : Activity> open(type: Class<A>, intent: android.content.Intent) =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    @Test
    fun settingsTurnAutoBackupOnForTheChosenAlbum() {
        // Camera has bucket 1 and Screenshots bucket 2; the stored choice starts as "2".
        val camera = photo("Camera", 1)
        val other = photo("Screenshots", 2)
        BackupPreferences.setBucketIds("2")
        runBlocking { OkBackupManager.initBackup() }

        AppStart.providers()
        CommonRouter.openCloudBackupSettings(app)
        val settings = open(CloudBackupSettingActivity::class.java, shadowOf(app).nextStartedActivity)
        val binding = settings.binding
        binding.rlSBAR.performClick()
        // The album picker is started for a result, and its intent is kept so that result can be
        // handed back later.
        val pick = shadowOf(settings).nextStartedActivityForResult
        val albums = open(SelectBackupAlbumActivity::class.java, pick.intent)
        // Lays the list out so the album rows have view holders that can be tapped.
        val list = albums.binding.rvAlbum.laidOut(4000)
        // Screenshots was chosen before; the user picks Camera instead.
        for (bucket in listOf(1L, 2L)) {
            val row = (list.adapter as SelectBackupAlbumAdapter).items.indexOfFirst { it.folderId == bucket }
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        }
        albums.binding.btnConfirm.performClick()
        // Robolectric does not deliver results on its own, so the picker's result code and intent
        // are passed back to the settings screen by hand.
        shadowOf(settings).receiveResult(pick.intent, shadowOf(albums).resultCode, shadowOf(albums).resultIntent)

        assertTrue(binding.apbSwitch.isChecked && binding.avbSwitch.isChecked)
        assertEquals("1", BackupPreferences.getBucketIds())
        // Only the chosen album's photo reaches the server; the Screenshots photo must still be
        // missing after the Camera upload arrives.
        assertTrue(StandIn.idleUntil(20_000) { server.fileIn(email, camera.file.name) != null })
        assertEquals(null, server.fileIn(email, other.file.name))
    }

    @Test
    fun backupListShowsTheTasksBySection() {
        BackupPreferences.setBucketIds("1")
        BackupPreferences.setPhotoBackupEnabled(true)
        val camera = photo("Camera", 1)
        runBlocking { OkBackupManager.initBackup() }
        // Waits for some task to reach uploadStatus 5 before opening the list, so the list is read
        // after the upload has settled.
        assertTrue(StandIn.idleUntil(20_000) { OkBackupDataManager.instance.getAllTasks().any { it.uploadStatus == 5 } })

        AppStart.providers()
        CommonRouter.openBackupList(app)
        val screen = open(BackupListActivity::class.java, shadowOf(app).nextStartedActivity)
        // Runs pending main-thread work so the list has loaded its tasks before it is laid out.
        ShadowLooper.idleMainLooper()
        val list = screen.binding.rvBackupList.laidOut(4000)
        val adapter = list.adapter as BackupListAdapter
        // One header row and one task row for the single photo.
        assertEquals(2, adapter.itemCount)
        val head = list.findViewHolderForAdapterPosition(0) as BackupListAdapter.HeadHolder
        assertEquals(app.getString(com.quatelin.libresource.R.string.str_backup_completed_num, 1), head.binding.statusText.text)
        val task = list.findViewHolderForAdapterPosition(1) as BackupListAdapter.TaskHolder
        assertEquals(camera.file.name, task.binding.tvFileName.text)
    }

    @Test
    fun backupListRetriesWhatFailedForLackOfCloudSpace() {
        // A limit of 1_000 against a 40_000-byte photo, so the upload fails for lack of cloud
        // space.
        server.setMaxStorage(email, 1_000)
        BackupPreferences.setBucketIds("1")
        BackupPreferences.setPhotoBackupEnabled(true)
        val camera = photo("Camera", 1)
        runBlocking { OkBackupManager.initBackup() }
        // The list is opened only after a task reaches uploadStatus 4.
        assertTrue(StandIn.idleUntil(20_000) { OkBackupDataManager.instance.getAllTasks().any { it.uploadStatus == 4 } })

        AppStart.providers()
        CommonRouter.openBackupList(app)
        val screen = open(BackupListActivity::class.java, shadowOf(app).nextStartedActivity)
        ShadowLooper.idleMainLooper()
        val list = screen.binding.rvBackupList.laidOut(4000)
        val head = list.findViewHolderForAdapterPosition(0) as BackupListAdapter.HeadHolder
        assertEquals(app.getString(com.quatelin.libresource.R.string.str_backup_failed_num, 1), head.binding.statusText.text)

        // 1L shl 30 is 1,073,741,824, enough room for the photo on the retry.
        server.setMaxStorage(email, 1L shl 30)
        head.binding.operateText.performClick()
        assertTrue(StandIn.idleUntil(20_000) { server.fileIn(email, camera.file.name) != null })
        // Each poll runs the looper and lays the list out again, because the header is rebound
        // once the retried upload completes; the safe cast leaves the check false whenever row 0
        // is not a header yet.
        assertTrue(StandIn.idleUntil(5_000) {
            ShadowLooper.idleMainLooper()
            (list.laidOut(4000).findViewHolderForAdapterPosition(0) as? BackupListAdapter.HeadHolder)?.binding?.statusText?.text ==
                app.getString(com.quatelin.libresource.R.string.str_backup_completed_num, 1)
        })
    }
}
