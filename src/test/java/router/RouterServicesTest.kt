/*
 * Checks that tapping the picker's folder row (llSelectDir) opens SelectUploadDirDialogFragment:
 * after AppStart.providers(), signing in, granting media permissions and registering
 * TestMediaStore, it builds SelectActivity from the intent CommonRouter.openSelectFolder started,
 * taps the row and finds the dialog by its tag.
 */
package router

import android.Manifest
import androidx.test.core.app.ApplicationProvider
import com.quatelin.android.AppStart
import com.quatelin.cloud.pop.SelectUploadDirDialogFragment
import com.quatelin.libbackup.TestMediaStore
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import custom.activity.SelectActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** CloudService reached through TheRouter (registered by the given a/TheRouterServiceProvideInjecter) from the upload picker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RouterServicesTest {
    private val app: BaseApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun theUploadPickersFolderChoiceOpensTheCloudFolderDialog() {
        AppStart.providers()
        StandIn.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        Robolectric.setupContentProvider(TestMediaStore::class.java, "media")
        CommonRouter.openSelectFolder(app, 0, 0)
        // nextStartedActivity is the intent openSelectFolder started, which Robolectric records
        // instead of launching.
        val activity = Robolectric.buildActivity(SelectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()

        activity.binding.llSelectDir.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("SelectUploadDirDialogFragment")
        // Both the type and isShowing are checked, so a fragment that was added but whose dialog
        // never showed fails.
        assertTrue(dialog is SelectUploadDirDialogFragment && dialog.dialog!!.isShowing)
    }
}
