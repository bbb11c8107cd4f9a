/*
 * Checks that loadSizedImage, given only a cloud file id, shows the picture the server stores
 * under that id. A small all-red PNG is encoded with native graphics and uploaded. It is then
 * loaded into an ImageView of fixed size, and the test waits for a bitmap drawable to appear
 * before sampling a pixel.
 */
package com.quatelin.media

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.loadSizedImage
import com.quatelin.libhttp.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CloudThumbTest {
    /** A cloud image known by its file id shows the bytes the server holds for it (Glide's OkHttp loader). */
    @Test
    fun anImageByFileIdShowsTheServedPicture() {
        val email = StandIn.signIn()
        // The PNG is 4×2 and all red, so every pixel of the served image is red.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val id = StandIn.server.addFile(email, "red.png", png)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The view gets a fixed 40×20 size before it becomes the activity's content.
        val view = ImageView(activity).apply { layoutParams = ViewGroup.LayoutParams(40, 20) }
        activity.setContentView(view)

        view.loadSizedImage(id)
        assertTrue(StandIn.idleUntil { view.drawable is BitmapDrawable })
        // Pixel (1, 1) lies inside even the 4×2 source, so it exists whether or not the bitmap was
        // scaled up.
        assertEquals(Color.RED, (view.drawable as BitmapDrawable).bitmap.getPixel(1, 1))
    }
}
