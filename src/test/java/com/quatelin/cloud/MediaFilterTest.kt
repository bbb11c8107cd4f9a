/*
 * Tests of MediaFilterUtil. The five video-length predicates must split every duration with no gap
 * and no overlap. A LogOutEvent posted on the default EventBus must empty only the device set of
 * the shared photo filter, keeping the fields on either side.
 */
package com.quatelin.cloud

import com.quatelin.cloud.media.MediaFilterUtil
import com.quatelin.cloud.media.photos.PhotoFilter
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.room.bean.CloudItem
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class MediaFilterTest {

    @Test
    fun eachVideoLengthFallsInOneDurationFilter() {
        val filters = listOf(
            MediaFilterUtil::isUnderOneMinute, MediaFilterUtil::isOneToTenMinutes,
            MediaFilterUtil::isTenToThirtyMinutes, MediaFilterUtil::isThirtyToSixtyMinutes,
            MediaFilterUtil::isOverOneHour
        )
        // Values sit on and just under each bound (60, 600, 1800, 3600), so a bound belonging to
        // two filters, or to none, fails here.
        for (seconds in listOf(0f, 59f, 60f, 600f, 1800f, 3599f, 3600f, 7200f)) {
            val video = CloudItem(duration = seconds)
            assertEquals("$seconds s", 1, filters.count { it(video) })
        }
        // 3600 s, exactly an hour, must count as over one hour.
        assertTrue(MediaFilterUtil.isOverOneHour(CloudItem(duration = 3600f)))
    }

    @Test
    fun signOutClearsTheDeviceChoiceAndKeepsTheRest() {
        // init has MediaFilterUtil receive the event; the unregister at the end undoes that, so
        // the next test starts unsubscribed.
        MediaFilterUtil.init()
        MediaFilterUtil.photoFilter = PhotoFilter(1, mutableSetOf(7), 2)
        EventBus.getDefault().post(LogOutEvent())
        // Only the middle field, the device set {7}, is emptied; 1 and 2 are kept.
        assertEquals(PhotoFilter(1, mutableSetOf(), 2), MediaFilterUtil.photoFilter)
        EventBus.getDefault().unregister(MediaFilterUtil)
    }
}
