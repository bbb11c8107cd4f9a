/*
 * Wraps the AWS TransferUtility in a lazily created singleton that uploads task files to S3 and
 * pauses, resumes, cancels or deletes transfers by their S3 transfer id. initialize must succeed
 * first: it decrypts the stored credentials JSON, builds Cognito credentials and an S3 client, and
 * assigns transferUtility as its last step. Until then the upload and transfer operations return
 * without acting, and hasTransfer returns false. uploadFile chooses a backup or normal listener
 * for progress. A missing source file is instead recorded as failed through OKUploadDataManager,
 * tracked, and reported to the registered listeners on the UI thread.
 */
package com.quatelin.libupload

import android.app.Application
import app.prefs.AppPrefs
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.s3.model.ObjectMetadata
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.quatelin.libhttp.util.CryptoUtil
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.room.bean.UploadTask
import java.io.File
import org.json.JSONObject
import upload.listener.BackupTransferListener
import upload.listener.NormalUploadListener

/**
 * 云端S3管理器
 */
class OkUploadS3Manager {
    companion object {
        const val TAG = "上传-OkUploadS3Manager"

        /**
         * Renaming the property getter keeps it from clashing with the explicit getInstance()
         * function below, which would otherwise have the same JVM signature.
         */
        @get:JvmName("instanceValue")
        val instance: OkUploadS3Manager by lazy {
            OkUploadS3Manager()
        }

        fun getInstance(): OkUploadS3Manager = instance

        /** Endpoint settings (null = AWS's own): S3 path-style at [s3Endpoint], Cognito at [cognitoEndpoint]. */
        var s3Endpoint: String? = System.getProperty("quatelin.s3Endpoint")
        /**
         * Both overrides are read from system properties once, when the class loads. They can be
         * reassigned, but they only take effect on a later call to initialize.
         */
        var cognitoEndpoint: String? = System.getProperty("quatelin.cognitoEndpoint")

    }


    /**
     * Assigned only when initialize reaches its last step without throwing, so this doubles as the
     * "ready" flag.
     */
    private lateinit var transferUtility: TransferUtility

    fun isInitialized(): Boolean {
        if (!::transferUtility.isInitialized) {
            LogUtils.eTag(TAG, "未初始化")
        }
        return ::transferUtility.isInitialized
    }

    /**
     * 初始化
     * @param context 全局context
     */
    fun initialize(context: Application) {
        // With no stored credentials, transferUtility stays unassigned and every later operation
        // is a no-op.
        val hasCredential = AppPrefs.credentials.isNullOrBlank().not()
        if (hasCredential.not()) {
            LogUtils.eTag(TAG, "上传初始化失败，credentials 是null，未登录")
            return
        }
        val creString = CryptoUtil.decryptString(
            AppPrefs.credentials ?: "", "YOUR_AES_KEY_16B"
        )
        if (creString == null)
            return
        try {
            val jsonObject = JSONObject(creString)
            // optString with a null fallback gives null for a missing key. A missing s3_region
            // makes the !! below throw, which the catch at the end logs, so no client is built.
            val idPoolId = jsonObject.optString("id_pool_id", null)
            val s3Region = jsonObject.optString("s3_region", null)
            // Acceleration defaults to on when the JSON has no such key.
            val enableAccelerate = jsonObject.optBoolean("acceleration_enabled", true)
            val region = findRegion(s3Region!!)
            LogUtils.eTag(TAG, "init: idPoolId=$idPoolId, region=$region, enableAccelerate=$enableAccelerate")

            // With a Cognito endpoint set, an anonymous identity client in the same region is
            // pointed at it and passed to the provider. Otherwise the provider uses the default
            // Cognito service for idPoolId and region.
            val credentialsProvider = cognitoEndpoint?.let { endpoint ->
                val identityClient = AmazonCognitoIdentityClient(AnonymousAWSCredentials(), ClientConfiguration())
                identityClient.setRegion(Region.getRegion(region))
                identityClient.setEndpoint(endpoint)
                CognitoCachingCredentialsProvider(context, null, idPoolId, null, null, identityClient, null)
            } ?: CognitoCachingCredentialsProvider(
                context,
                idPoolId,
                region
            )
            val clientConfig = ClientConfiguration()
            // Both timeouts are in milliseconds: 120000 is two minutes.
            clientConfig.setConnectionTimeout(120000)
            clientConfig.setSocketTimeout(120000)
            val client = AmazonS3Client(
                credentialsProvider, Region.getRegion(region), clientConfig
            )
            // 加速开关
            val clientOptions = S3ClientOptions.builder()
                .setAccelerateModeEnabled(enableAccelerate)
                .setPathStyleAccess(s3Endpoint != null)
                .build()
            // Path-style access was enabled above exactly when this endpoint is set, so requests
            // put the bucket in the path rather than the host name.
            s3Endpoint?.let { client.setEndpoint(it) }
            client.setS3ClientOptions(clientOptions)
            // 创建TransferUtility
            transferUtility = TransferUtility.builder()
                .s3Client(client)
                .context(context)
                .build()
        } catch (e: Throwable) {
            // Every exception, including the null region case, ends here, and transferUtility
            // stays unassigned.
            LogUtils.eTag(TAG, "初始化失败：${e.message}")
        }
    }

    /**
     * 判断是否存在上传任务
     */
    fun hasTransfer(transferId: Int): Boolean {
        if (!isInitialized()) {
            return false
        }
        // An id of 0 counts as "no transfer" without querying the utility, the same convention
        // deleteUpload and cancelUpload use for s3Id.
        return if (transferId == 0) {
            false
        } else {
            transferUtility.getTransferById(transferId) != null
        }
    }

    /**
     * 根据服务端key查找
     */
    fun findRegion(regionName: String?): Regions {
        // The names match the regions' service names. "eu-west-1" gives EU_WEST_1, while an
        // unknown or null name gives AP_SOUTHEAST_1.
        return Regions.entries.firstOrNull { regions ->
            regions.getName() == regionName
        } ?: Regions.AP_SOUTHEAST_1
    }

    /**
     * 上传文件到S3
     * @param uploadTask 当前上传任务
     */
    fun uploadFile(uploadTask: UploadTask) {
        val file = File(uploadTask.filePath)
        // When the manager is not initialized, the task is left untouched and no listener hears
        // about it.
        if (!isInitialized()) {
            return
        }
        if(!file.exists()){
            // Status 4 and error code 1003 go both to the stored task, found by createTime, and to
            // the in-memory object that the listeners receive.
            OKUploadDataManager.instance.updateUploadTask(createTime = uploadTask.createTime, uploadStatus = 4, errorCode = 1003)
            uploadTask.errorCode = 1003
            if (uploadTask.isBackUp) {
                PostTrackUtil.backupFail(
                    uploadTask.uploadId, uploadTask.fromType, uploadTask.fileExt, uploadTask.fileSize,
                    uploadTask.progress, "源文件已删除"
                )
            }else{
                PostTrackUtil.uploadFail(
                    uploadTask.uploadId, uploadTask.fromType, uploadTask.fileExt, uploadTask.fileSize,
                    uploadTask.progress, "源文件已删除"
                )
            }
            // Listeners are called on the UI thread, whichever thread called uploadFile.
            ThreadUtils.runOnUiThread {
                notifyListeners(uploadTask)
            }
            return
        }

        LogUtils.eTag(TAG, "uploadFileToS3: ${uploadTask.fileKey}, size=${file.length()}, path=${file.path}")
        // runCatching discards any exception thrown while starting the transfer, so such a failure
        // is neither recorded nor reported to the listeners.
        runCatching {
            val listener = if (uploadTask.isBackUp) {
                BackupTransferListener(uploadTask)
            } else {
                NormalUploadListener(uploadTask)
            }
            // The listener goes in with the transfer, so its first states (waiting, in progress)
            // are not emitted before anyone listens.
            transferUtility.upload(
                uploadTask.bucketName,
                uploadTask.fileKey,
                file,
                ObjectMetadata(),
                null,
                listener
            )
        }
    }

    /**
     * 暂停指定的上传
     */
    fun pauseUpload(uploadTask: UploadTask) {
        if (!isInitialized()) {
            return
        }
        // A task with uploadStatus 5 is skipped. Any other status pauses the transfer by its s3Id.
        if (uploadTask.uploadStatus != 5) {
            transferUtility.pause(uploadTask.s3Id)
        }
    }

    /**
     * 恢复指定上传
     */
    fun resumeUpload(uploadTask: UploadTask) {
        if (!isInitialized()) {
            return
        }
        LogUtils.eTag(TAG, "resumeUpload: ${uploadTask.uploadId}, status=${uploadTask.uploadStatus}")
        // Like pauseUpload, status 5 is skipped and any other status resumes by s3Id.
        if (uploadTask.uploadStatus != 5) {
            transferUtility.resume(uploadTask.s3Id)
        }
    }

    /**
     * 删除指定上传
     */
    fun deleteUpload(uploadTask: UploadTask) {
        if (!isInitialized()) {
            return
        }
        // An s3Id of 0 means no transfer record exists, so there is nothing to delete.
        if (uploadTask.s3Id != 0) {
            transferUtility.deleteTransferRecord(uploadTask.s3Id)
        }
    }

    /**
     * 取消指定上传
     */
    fun cancelUpload(uploadTask: UploadTask) {
        if (!isInitialized()) {
            return
        }
        if (uploadTask.s3Id != 0) {
            // Cancels the running transfer by s3Id. Removing its stored record is left to
            // deleteUpload.
            transferUtility.cancel(uploadTask.s3Id)
        }
    }

    /**
     * 通知所有上传监听方任务上传失败
     */
    private fun notifyListeners(uploadTask: UploadTask) {
        // Called only from the missing-file path in uploadFile, and reports the failure to each
        // registered listener in turn.
        for (listener in OKUploadDataManager.instance.uploadListeners) {
            listener.onTaskFailed(uploadTask)
        }
    }


}
