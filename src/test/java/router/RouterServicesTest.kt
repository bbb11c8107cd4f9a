package router

import android.Manifest
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.quatelin.android.AppStart
import com.quatelin.cloud.pop.SelectUploadDirDialogFragment
import com.quatelin.libbackup.TestMediaStore
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.bean.ParseMediaRes
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libhttp.StandIn
import com.quatelin.my.ui.PrivacyActivity
import custom.activity.SelectActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The services CommonRouter reaches through TheRouter, registered by the given a/TheRouterServiceProvideInjecter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RouterServicesTest {
    private val app: BaseApplication = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        AppStart.providers()
        com.therouter.setContext(app)
    }

    @Test
    fun aParseResultShowsTheSaveSheetOnTheTopActivity() {
        val intent = android.content.Intent(app, PrivacyActivity::class.java).putExtra("url", "about:blank").putExtra("title", "t")
        Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup()
        val media = SnifferParseRes(title = "talk.mp4", url = "http://127.0.0.1/talk.mp4", session = "s")
        CommonRouter.sendParseMedia(listOf(ParseMediaRes("talk.mp4", list = mutableListOf(media))), false)
        ShadowLooper.idleMainLooper()

        val sheet = shadowOf(app).latestPopupWindow
        assertTrue(sheet != null && sheet.isShowing)
        assertTrue(texts(sheet!!.contentView).contains("talk.mp4"))
    }

    @Test
    fun theUploadPickersFolderChoiceOpensTheCloudFolderDialog() {
        StandIn.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        Robolectric.setupContentProvider(TestMediaStore::class.java, "media")
        CommonRouter.openSelectFolder(app, 0, 0)
        val activity = Robolectric.buildActivity(SelectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()

        activity.binding.llSelectDir.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("SelectUploadDirDialogFragment")
        assertTrue(dialog is SelectUploadDirDialogFragment && dialog.dialog!!.isShowing)
    }

    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
