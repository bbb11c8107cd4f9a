/*
 * Checks upload bookkeeping and app-wide data against StandIn.server. One test gets upload
 * credentials for a small image as a signed-in user, then sets its upload status and reads it
 * back. The other, without signing in, reads the app config, the VIP product list and the server
 * time through UnixTimeUtil.
 */
package com.quatelin.libhttp

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.GetUploadCredentialsParam
import com.quatelin.libhttp.util.UnixTimeUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class UploadsAndConfigApiTest {
    private val server = StandIn.server

    @Test
    fun uploadCredentialsThenStatus() = runBlocking {
        StandIn.signIn()
        // The credentials start not completed, and the fileKey ends with the file name sent here.
        val param = GetUploadCredentialsParam(fileName = "a.jpg", fileSize = 3, fileExt = "jpg", fileHash = "h1", width = 1, height = 1)
        val cred = StandIn.ok(OkRepository.getUploadCredentials(param))!!
        assertFalse(cred.completed)
        assertEquals("stub-bucket", cred.bucketName)
        assertTrue(cred.fileKey!!.endsWith("/a.jpg"))
        // Cancelled before any S3 upload: the server keeps the state the app sets.
        assertEquals(6, StandIn.ok(OkRepository.setUploadStatus(listOf(cred.uploadId), 6, false))!!.uploadStatus)
        assertEquals(6, StandIn.ok(OkRepository.getUploadInfo(listOf(cred.uploadId)))!!.list!!.single().uploadStatus)
    }

    @Test
    fun appConfigProductsAndServerTime() = runBlocking {
        val config = StandIn.ok(OkRepository.getAppConfig())!!
        assertTrue(config.shortCutList!!.normalModeList.isNotEmpty())
        val products = StandIn.ok(OkRepository.getVipProductList())!!.list!!
        // The product ids must come back in this order.
        assertEquals(listOf("vip_1week", "vip_1month", "vip_1year"), products.map { it.thirdProductId })
        // Trusted time comes from the same server (GET /api/ip), not a third-party host.
        assertTrue(UnixTimeUtil.instance.refresh())
        assertTrue(Math.abs(UnixTimeUtil.getUnixTime() - System.currentTimeMillis()) < 5_000)
    }
}
