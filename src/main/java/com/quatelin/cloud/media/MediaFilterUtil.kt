/*
 * Keeps one shared photo filter and one video filter for the app. Each is read back from
 * CloudPrefs as JSON when the object is first used, and written back as JSON on every assignment.
 * A fresh default filter is used when nothing is stored or the JSON can't be parsed. The object
 * also sorts CloudItem objects into resolution buckets by pixel count and dimensions, and into
 * length buckets by duration. init() must run so the object is registered on EventBus, and only
 * after that does a logout event reset the photo filter.
 */
package com.quatelin.cloud.media

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import com.quatelin.cloud.media.photos.PhotoFilter
import com.quatelin.cloud.media.videos.VideoFilter
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.room.bean.CloudItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cloud.nortatec.CloudPrefs

object MediaFilterUtil {
    var photoFilter: PhotoFilter =
        CloudPrefs.lastPhotoFilter?.let { json ->
            try {
                // A parse failure becomes null here, so the elvis below falls back to a default
                // PhotoFilter instead of throwing during initialization.
                GsonUtils.fromJson<PhotoFilter>(json, object : TypeToken<PhotoFilter>() {}.type)
            } catch (e: Exception) {
                null
            }
        } ?: PhotoFilter()
        set(value) {
            // The in-memory filter is replaced before serializing, so it changes even when toJson
            // throws.
            field = value
            val storedValue = try {
                GsonUtils.toJson(value)
            } catch (e: Exception) {
                ""
            }
            CloudPrefs.lastPhotoFilter = storedValue
        }

    var videoFilter: VideoFilter =
        CloudPrefs.lastVideoFilter?.let { json ->
            try {
                GsonUtils.fromJson<VideoFilter>(json, object : TypeToken<VideoFilter>() {}.type)
            } catch (e: Exception) {
                null
            }
        } ?: VideoFilter()
        set(value) {
            field = value
            val storedValue = try {
                GsonUtils.toJson(value)
            } catch (e: Exception) {
                ""
            }
            CloudPrefs.lastVideoFilter = storedValue
        }

    var sortMode = 2

    fun init() {
        EventBus.getDefault().register(this)
        LogUtils.wTag("oldpan", "MediaFilterUtil init")
    }

    fun resetPhotoFilter() {
        // Rebuilds the filter with the same sort and file type indexes but an empty set in the
        // middle argument; assigning through the setter also persists it.
        val filter = photoFilter
        photoFilter = PhotoFilter(filter.sortByIndex, LinkedHashSet(), filter.fileTypeIndex)
    }

    fun isSdResolution(cloudItem: CloudItem): Boolean {
        val width = cloudItem.width
        val height = cloudItem.height
        val totalPixels = width * height
        // A bucket needs both a pixel-count range and at least one dimension reaching the
        // threshold; 230400 is 640×360, so an 800×300 item (240000 pixels, width 800) counts as
        // SD.
        return totalPixels >= 230400 && totalPixels < 921600 &&
               (width >= 640 || height >= 360)
    }

    fun is4kResolution(cloudItem: CloudItem): Boolean {
        val width = cloudItem.width
        val height = cloudItem.height
        val totalPixels = width * height
        return totalPixels >= 8294400 &&
               (width >= 3840 || height >= 2160)
    }

    fun is1440pResolution(cloudItem: CloudItem): Boolean {
        val width = cloudItem.width
        val height = cloudItem.height
        val totalPixels = width * height
        return totalPixels >= 3686400 && totalPixels < 8294400 &&
               (width >= 2560 || height >= 1440)
    }

    fun is1080pResolution(cloudItem: CloudItem): Boolean {
        val width = cloudItem.width
        val height = cloudItem.height
        val totalPixels = width * height
        // Example: 1920×1080 gives 2073600 pixels, exactly the inclusive lower bound, so it lands
        // here and not in 720p.
        return totalPixels >= 2073600 && totalPixels < 3686400 &&
               (width >= 1920 || height >= 1080)
    }

    fun is720pResolution(cloudItem: CloudItem): Boolean {
        val width = cloudItem.width
        val height = cloudItem.height
        val totalPixels = width * height
        return totalPixels >= 921600 && totalPixels < 2073600 &&
               (width >= 1280 || height >= 720)
    }

    fun isLowResolution(cloudItem: CloudItem): Boolean {
        val width = cloudItem.width
        val height = cloudItem.height
        val totalPixels = width * height
        return totalPixels < 230400 &&
               (width < 640 || height < 360)
    }

    /**
     * Neighbouring ranges share endpoints and the lower bound is inclusive, so a duration of 600
     * is ten-to-thirty, not one-to-ten.
     */
    fun isUnderOneMinute(cloudItem: CloudItem): Boolean = cloudItem.duration < 60
    fun isOneToTenMinutes(cloudItem: CloudItem): Boolean = cloudItem.duration >= 60 && cloudItem.duration < 600
    fun isTenToThirtyMinutes(cloudItem: CloudItem): Boolean = cloudItem.duration >= 600 && cloudItem.duration < 1800
    fun isThirtyToSixtyMinutes(cloudItem: CloudItem): Boolean = cloudItem.duration >= 1800 && cloudItem.duration < 3600
    fun isOverOneHour(cloudItem: CloudItem): Boolean = cloudItem.duration >= 3600

    /**
     * Delivered on the main thread, and only once init has registered this object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LogOutEvent) {
        resetPhotoFilter()
    }

}
