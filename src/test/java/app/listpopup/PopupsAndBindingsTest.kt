/*
 * Two Robolectric tests on a bare AppCompatActivity. One shows SortPopup, clicks a row and checks
 * the key and ascending flag its callback reports. The other inflates every binding found under
 * app/databinding and checks that each View field is set.
 */
package app.listpopup

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PopupsAndBindingsTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun sortChosen(sortType: Int, row: Int): Pair<String, Boolean> {
        var chosen: Pair<String, Boolean>? = null
        val popup = SortPopup(activity, sortType) { key, ascending -> chosen = key to ascending }
        popup.showPopupWindow()
        // Runs the pending main-looper work so the popup is showing before its row is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        popup.contentView.findViewById<View>(row).performClick()
        // Advances the paused looper's clock by 2 s, so work posted with a delay of up to 2 s
        // after the click runs before chosen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Fails with a NullPointerException if the callback never ran.
        return chosen!!
    }

    @Test
    fun sortPopupReportsTheOrderChosen() {
        // the chosen row toggles the order of the current key, another key starts descending
        assertEquals("file_name" to false, sortChosen(3, R.id.rlNameSort))
        assertEquals("file_name" to true, sortChosen(2, R.id.rlNameSort))
        assertEquals("file_size" to false, sortChosen(1, R.id.rlSizeSort))
        assertEquals("update_time" to true, sortChosen(0, R.id.rlModifiedSort))
    }

    @Test
    fun everyGivenBindingInflatesItsLayoutAndFindsItsViews() {
        // This relative path resolves against the test's working directory; dir.list() gives null
        // when the folder is missing, and !! turns that into a failure.
        val dir = File("src/main/java/app/databinding")
        val names = dir.list()!!.filter { it.endsWith("Binding.java") }.map { it.removeSuffix(".java") }
        // A floor, so a scan that finds only a few files fails instead of passing on almost
        // nothing.
        assertTrue(names.size >= 29)
        val inflater = LayoutInflater.from(activity)
        for (name in names) {
            // The class name comes from the file name, so a file whose class is not in
            // app.databinding makes forName throw.
            val cls = Class.forName("app.databinding.$name")
            // a <merge> layout inflates straight into a parent
            val binding = (cls.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 1 }?.invoke(null, inflater)
                ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                    .invoke(null, inflater, FrameLayout(activity))) as ViewBinding
            assertNotNull(name, binding.root)
            // Every public View field must be non-null after inflation.
            cls.fields.filter { View::class.java.isAssignableFrom(it.type) }
                .forEach { assertNotNull("$name.${it.name}", it.get(binding)) }
        }
    }
}
