package com.quatelin.my

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.hjq.language.MultiLanguages
import com.quatelin.android.AppStart
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.my.ui.LanguageSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.CommonRouter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SettingsTest {

    @Test
    fun choosingALanguageAppliesItsLocaleAndRestartsTheApp() {
        AppStart.providers()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val screen = Robolectric.buildActivity(LanguageSettingActivity::class.java, Intent(app, LanguageSettingActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        screen.findViewById<android.view.View>(R.id.ivConfirm).performClick()

        assertEquals(Locale.SIMPLIFIED_CHINESE, MultiLanguages.getAppLanguage(app))
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault())
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals("com.quatelin.android.MainActivity", restart.component?.className)
        assertTrue(restart.getBooleanExtra(CommonRouter.KEY_IS_RESTART_APP, false))
    }
}
