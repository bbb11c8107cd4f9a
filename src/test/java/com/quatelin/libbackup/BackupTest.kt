package com.quatelin.libbackup

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPrefs
import backup.pref.BackupPreferences
import com.quatelin.cloud.CloudCache
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libupload.OkUploadS3Manager
import com.quatelin.libupload.backup.OkBackupDataManager
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import kotlin.random.Random

/** Photo backup of the chosen albums, from the device's MediaStore to the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BackupTest {
    private val server = StandIn.server
    private val app: BaseApplication = ApplicationProvider.getApplicationContext()
    private lateinit var email: String

    @Before
    fun signInWithTwoAlbums() {
        email = StandIn.signIn()
        EventBus.getDefault().post(LoginInEvent())
        // The fetched user config's credentials go into AppPrefs; each !! fails setup at once if a
        // value is null.
        AppPrefs.credentials = StandIn.ok(runBlocking { OkRepository.getUserConfig() })!!.credentials!!
        OkUploadS3Manager.s3Endpoint = server.baseUrl
        OkUploadS3Manager.cognitoEndpoint = server.baseUrl
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Registering TestMediaStore under the "media" authority makes MediaStore queries read its
        // rows, and the shared rows are cleared so each test starts with no photos.
        Robolectric.setupContentProvider(TestMediaStore::class.java, "media")
        TestMediaStore.rows.clear()
        // Only bucket 1 is chosen, so photos added with bucket 2 must stay off the server.
        BackupPreferences.setBucketIds("1")
        BackupPreferences.setPhotoBackupEnabled(true)
    }

    private fun network(type: Int) {
        // Reports an active, connected network of the given type, which decides whether uploads
        // may run.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    /**
     * The nanoTime suffix keeps names unique even for two photos in one album; the media row is
     * returned paired with its bytes.
     */
    private fun photo(album: String, bucketId: Long) = Random.nextBytes(50_000).let { bytes ->
        TestMediaStore.add(app.filesDir, album, bucketId, "${album}_${System.nanoTime()}.jpg", bytes) to bytes
    }

    /**
     * Counts tasks with uploadStatus 5, which these tests wait on as a finished upload.
     */
    private fun doneCount() = OkBackupDataManager.instance.getAllTasks().count { it.uploadStatus == 5 }

    @Test
    fun backsUpTheChosenAlbumAndSkipsWhatTheServerHas() {
        network(ConnectivityManager.TYPE_WIFI)
        val (first, firstBytes) = photo("Camera", 1)
        val (other, _) = photo("Screenshots", 2)
        // As MainActivity starts it once the user config is in.
        runBlocking { OkBackupManager.initBackup() }
        assertTrue(StandIn.idleUntil(20_000) { doneCount() == 1 })
        assertArrayEquals(firstBytes, server.fileIn(email, first.file.name)!!.second)
        // The Screenshots photo, bucket 2, is never uploaded.
        assertEquals(null, server.fileIn(email, other.file.name))

        // As after a reinstall: no local tasks; the server's /upload/backup_status tells what it has.
        OkBackupDataManager.instance.finishRestore()
        val (second, secondBytes) = photo("Camera", 1)
        // On the rescan the server's status lets the backup skip the first photo, so the second is
        // the only new task and the first stays on the server once.
        OkBackupManager.loadAlum()
        assertTrue(StandIn.idleUntil(20_000) { doneCount() == 1 })
        assertEquals(listOf(second.file.path), OkBackupDataManager.instance.getAllTasks().map { it.filePath })
        assertArrayEquals(secondBytes, server.fileIn(email, second.file.name)!!.second)
        assertEquals(1, server.fileNames(email).count { it == first.file.name })
    }

    @Test
    fun anEditedPhotoKeepsItsIdentityAndIsNotBackedUpAgain() {
        network(ConnectivityManager.TYPE_WIFI)
        val (media, _) = photo("Camera", 1)
        runBlocking { OkBackupManager.initBackup() }
        assertTrue(StandIn.idleUntil(20_000) { doneCount() == 1 })
        // Shifting the modified time by 3,600 stands for an edit; no task follows the rescan, so a
        // changed modified time alone does not make a new identity.
        media.modified += 3_600
        OkBackupDataManager.instance.finishRestore()
        OkBackupManager.loadAlum()
        // An always-false predicate: a 3 s wait that gives any wrong upload time to start.
        StandIn.idleUntil(3_000) { false }
        assertTrue(OkBackupDataManager.instance.getAllTasks().isEmpty())
        assertEquals(1, server.fileNames(email).count { it == media.file.name })
    }

    @Test
    fun aPhotoWithoutATakenTimeKeepsItsModifiedTimeAsItsCaptureTimeOnTheServer() {
        network(ConnectivityManager.TYPE_WIFI)
        val (media, _) = photo("Camera", 1)
        media.taken = 0 // e.g. a saved picture with no camera data
        runBlocking { OkBackupManager.initBackup() }
        assertTrue(StandIn.idleUntil(20_000) { doneCount() == 1 })
        // The cloud copy as the app reads it back.
        CloudFileManager.syncCloudFile()
        assertTrue(StandIn.idleUntil { CloudCache.rows().any { it.name == media.file.name } })
        // With taken set to 0, the capture time on the server is the photo's modified time.
        assertEquals(media.modified, CloudCache.rows().single { it.name == media.file.name }.captureTime)
    }

    @Test
    fun mobileDataWithoutLeaveWaitsForWifi() {
        network(ConnectivityManager.TYPE_MOBILE)
        val (media, _) = photo("Camera", 1)
        runBlocking { OkBackupManager.initBackup() }
        // On mobile data without the mobile-data preference the task is still created, but after
        // another second the upload state is 1 and the server lacks the file.
        assertTrue(StandIn.idleUntil(10_000) { OkBackupDataManager.instance.getAllTasks().isNotEmpty() })
        StandIn.idleUntil(1_000) { false }
        assertEquals(1, OkBackupDataManager.instance.getUploadState())
        assertFalse(server.fileNames(email).contains(media.file.name))

        // Allowing mobile data and then reporting the network change lets the waiting task upload.
        BackupPreferences.setUsingMobileData(true)
        OkBackupManager.onNetworkChanged(true)
        assertTrue(StandIn.idleUntil(20_000) { doneCount() == 1 })
    }
}
