/*
 * Opens AddDownloadDialog on a plain AppCompatActivity and checks how it handles input. With empty
 * text, the download and cloud actions are disabled and the paste link shows. With text that is
 * not a link, the cloud action is enabled, but a click shows the invalid-URL toast and the dialog
 * stays open.
 */
package com.quatelin.libparseui

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libparseui.dialog.AddDownloadDialog
import com.quatelin.libresource.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AddLinkTest {
    /**
     * setup takes the activity to the resumed state, so the dialog has a window to show in.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun emptyOrInvalidLinksAreRefused() {
        val dialog = AddDownloadDialog(activity, type = "add_download")
        dialog.show()
        // Runs the work posted by show before the binding is read.
        idle()
        val b = dialog.binding

        // empty: the actions are off and the paste link shows
        b.editText.setText("")
        assertFalse(b.tvDownload.isEnabled)
        assertFalse(b.tvSaveCloud.isEnabled)
        assertTrue(b.tvPaste.isShown)

        // not a link: the code's message, and the dialog stays
        b.editText.setText("just some words")
        assertTrue(b.tvSaveCloud.isEnabled)
        b.tvSaveCloud.performClick()
        idle()
        // The toast uses a custom view, so its text is read from tvToastContent rather than from
        // the toast itself.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvToastContent)
        assertEquals(activity.getString(R.string.url_invalid_tip), toast.text.toString())
        assertTrue(dialog.isShowing)
    }
}
