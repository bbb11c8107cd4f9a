package com.quatelin.module_vip

import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libvip.comment.VipManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VipPurchaseTest {

    @Test
    fun billingIsReadyOnceTheMainScreenIsCreated() {
        // As OKApp and MainActivity join it: the repository is made for the app, and the main
        // screen's lifecycle creates its client.
        VipManager.setContext(ApplicationProvider.getApplicationContext())
        val main = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        main.lifecycle.addObserver(VipManager.repository)
        assertTrue(StandIn.idleUntil { VipManager.repository.isReady })
    }
}
