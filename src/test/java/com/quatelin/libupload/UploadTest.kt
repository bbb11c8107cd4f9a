package com.quatelin.libupload

import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPrefs
import backup.pref.BackupPreferences
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.room.bean.UploadTask
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import kotlin.random.Random

/** Picked files go through /upload/get_credentials, the AWS SDK's S3 upload and /upload/set_status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class UploadTest {
    private val server = StandIn.server
    private val app: BaseApplication = ApplicationProvider.getApplicationContext()
    private lateinit var email: String

    @Before
    fun signInAndInit() {
        email = StandIn.signIn()
        // As MainActivity does after sign-in: the encrypted credentials from /user/config are kept.
        AppPrefs.credentials = StandIn.ok(runBlocking { OkRepository.getUserConfig() })!!.credentials!!
        OkUploadS3Manager.s3Endpoint = server.baseUrl
        OkUploadS3Manager.cognitoEndpoint = server.baseUrl
        runBlocking { OKUploadRepository.init(app, BackupPreferences.getBackupState()) }
    }

    private fun pick(folderId: Int): Pair<File, ByteArray> {
        val bytes = Random.nextBytes(200_000)
        // The nanoTime in the name keeps files from separate picks apart, since task and
        // server.fileIn look files up by path and name.
        val file = File(app.filesDir, "p${System.nanoTime()}.jpg").apply { writeBytes(bytes) }
        OKUploadRepository.startUploadTask(null, listOf(UploadParam(file.path, folderId, 1)))
        return file to bytes
    }

    /**
     * Returns null until an upload task for that path exists, so callers poll it rather than read
     * it once.
     */
    private fun task(file: File): UploadTask? = OKUploadDataManager.instance.getAllTasks().firstOrNull { it.filePath == file.path }

    @Test
    fun pickedFileReachesTheChosenFolderWithTheSameBytes() {
        val folderId = server.addFolder(email, "Trips")
        val (file, bytes) = pick(folderId)
        // Allows up to 20 s for the task to reach status 5. The server must then hold the same
        // bytes in the named folder, and the task must carry a positive file id.
        assertTrue(StandIn.idleUntil(20_000) { task(file)?.uploadStatus == 5 })
        val (folder, stored) = server.fileIn(email, file.name)!!
        assertEquals("Trips", folder)
        assertArrayEquals(bytes, stored)
        assertTrue(task(file)!!.fileId > 0)
    }

    @Test
    fun pausedUploadCompletesAfterResume() {
        // A 3 s S3 delay keeps the upload in status 2 long enough to pause it.
        server.s3DelayMs = 3_000
        val (file, bytes) = pick(0)
        assertTrue(StandIn.idleUntil(20_000) { task(file)?.uploadStatus == 2 })
        OKUploadRepository.pauseUpload(task(file)!!)
        // Read without waiting, so pauseUpload must have updated the stored status by the time it
        // returns.
        assertEquals(3, task(file)!!.uploadStatus)
        // The delay is removed so the resumed upload can finish within the wait.
        server.s3DelayMs = 0
        OKUploadRepository.resumeUpload(task(file)!!)
        assertTrue(StandIn.idleUntil(20_000) { task(file)?.uploadStatus == 5 })
        assertArrayEquals(bytes, server.fileIn(email, file.name)!!.second)
    }
}
