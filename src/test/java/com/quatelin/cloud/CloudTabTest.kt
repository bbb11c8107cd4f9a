/*
 * Drives the Cloud tab, CloudFileMainFragment with its FilesFragment pages, and the routes that
 * open it. Tests fill CloudCache in one of two ways: directly with CloudCache.of, or by adding
 * files on StandIn.server and running CloudFileManager.syncCloudFile. They host the tab in a bare
 * AppCompatActivity, tap through it, and poll with StandIn.idleUntil until the lists, the server
 * or the cache show the result. Popups are found as the latest popup window and dialogs by
 * fragment tag. Routed screens are built from the intent the app started, since Robolectric only
 * records that intent.
 */
package com.quatelin.cloud

import android.app.Application
import android.content.Intent
import api.CloudService
import com.therouter.TheRouter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPrefs
import app.cloud.adapter.FilesAdapter
import com.quatelin.android.AppStart
import com.quatelin.cloud.activity.FilesActivity
import com.quatelin.cloud.file.CloudFileMainFragment
import com.quatelin.cloud.file.CloudTabActivity
import com.quatelin.cloud.file.FilesFragment
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.tapAsDrawn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import router.CommonRouter

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CloudTabTest {

    /**
     * Reads the adapter's submitted list rather than the views, so rows not yet bound still count;
     * a null name reads as an empty string.
     */
    private fun names(list: RecyclerView): List<String> = (list.adapter as FilesAdapter).currentList.map { it.name ?: "" }

    /**
     * Looks only at view holders that are bound, and firstNotNullOf throws when none shows the
     * name, which is why callers scroll to a row and wait before tapping it.
     */
    private fun rowOf(list: RecyclerView, name: String): View =
        (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
            list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { it.findViewById<TextView>(R.id.tvName).text.toString() == name }
        }

    private fun filesIn(page: FilesFragment) = page.requireView().findViewById<RecyclerView>(R.id.ryFiles)

    /** Server files: "Trips" holds beach.jpg; synced into the cache the tab reads. */
    private fun tripsInCache(): Int {
        // The name "Trips/" yields a row named "Trips", and that folder's id becomes the parent of
        // beach.jpg.
        val trips = CloudCache.of("Trips/" to 0, "top.txt" to 5).first { it.name == "Trips" }.id
        // beach.jpg exists only on the server at this point; the sync below is what brings it into
        // the cache.
        StandIn.server.addFile(CloudCache.email, "beach.jpg", ByteArray(5), trips)
        CloudFileManager.syncCloudFile()
        assertTrue(StandIn.idleUntil { CloudCache.rows().any { it.name == "beach.jpg" } })
        return trips
    }

    /**
     * Set only by openTab, so tearDown checks isInitialized before destroying it.
     */
    private lateinit var screen: ActivityController<AppCompatActivity>

    /** The Cloud tab as MainActivity hosts it. */
    private fun openTab(): CloudFileMainFragment {
        screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val main = CloudFileMainFragment()
        // commitNow attaches the tab at once, but its files page comes later, hence the poll
        // below.
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        assertTrue(StandIn.idleUntil { main.filesFragment?.view != null })
        return main
    }

    @After
    fun tearDown() {
        if (::screen.isInitialized) screen.destroy()
    }

    /**
     * Robolectric's shadow application keeps the last popup window shown, which is how the sort
     * and add sheets are reached.
     */
    private fun latestPopup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    @Test
    fun theTabOpensAFolderFromTheCacheAndItsPathLeadsBack() {
        tripsInCache()
        val main = openTab()
        val root = filesIn(main.filesFragment!!)
        assertTrue(StandIn.idleUntil { names(root).containsAll(listOf("Trips", "top.txt")) })

        // Opening a folder puts a new FilesFragment into flContainer of the tab's child fragment
        // manager, looked up just below.
        rowOf(root, "Trips").performClick()
        assertTrue(StandIn.idleUntil { main.childFragmentManager.findFragmentById(R.id.flContainer)?.view != null })
        val page = main.childFragmentManager.findFragmentById(R.id.flContainer) as FilesFragment
        val list = filesIn(page)
        // Exact equality: the folder page shows beach.jpg and none of the root's rows.
        assertTrue(StandIn.idleUntil { names(list) == listOf("beach.jpg") })
        val path = page.requireView().findViewById<View>(R.id.layoutFilePath)
        assertEquals("Trips", page.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        val first = path.findViewById<TextView>(com.quatelin.libbase.R.id.tvFirstItem)
        assertEquals("Cloud files", first.text.toString())

        // The path's first entry is the root: the page lists it.
        path.findViewById<View>(com.quatelin.libbase.R.id.llFirstItem).performClick()
        // The list read here is the folder page's own, so the root comes back inside that same
        // page.
        assertTrue(StandIn.idleUntil { names(list).containsAll(listOf("Trips", "top.txt")) })
    }

    @Test
    fun theSortPopsChoiceReordersTheTabAndIsKept() {
        // Starting from sort type 0 makes the name choice a change of key, so it begins descending
        // as the comment below says.
        AppPrefs.fileSortType = 0
        CloudCache.of("b.txt" to 1, "c.txt" to 1, "a.txt" to 1)
        val main = openTab()
        val root = filesIn(main.filesFragment!!)
        assertTrue(StandIn.idleUntil { names(root).containsAll(listOf("a.txt", "b.txt", "c.txt")) })
        main.binding!!.llSort.performClick()
        // A condition that never holds makes idleUntil wait out its whole span; the false result
        // is ignored, and the wait only lets the popup appear.
        StandIn.idleUntil(300) { false }
        // A new key starts descending: by name, Z to A.
        latestPopup().findViewById<View>(com.quatelin.libbase.R.id.rlNameSort).tapAsDrawn()
        // Only the .txt rows are checked, so any other rows the tab shows do not affect the order
        // test.
        assertTrue(StandIn.idleUntil(3000) { names(root).filter { it.endsWith(".txt") } == listOf("c.txt", "b.txt", "a.txt") })
        // The name-descending choice is stored as sort type 2, and the label names it.
        assertEquals(2, AppPrefs.fileSortType)
        assertEquals("Sort by name", main.binding!!.tvSortType.text.toString())
    }

    /**
     * Runs in Indonesian with native graphics so the translated label is measured at its drawn
     * width. The label must neither run into its note nor be cut off in height.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the words as drawn
    @Config(qualifiers = "in-rID")
    fun theSortPopsChosenRowKeepsItsWordsBesideItsNote() {
        AppPrefs.fileSortType = 0
        openTab().binding!!.llSort.performClick()
        StandIn.idleUntil(300) { false }
        val pop = latestPopup()
        val words = pop.findViewById<TextView>(com.quatelin.libbase.R.id.tvModifiedSort)
        val note = pop.findViewById<TextView>(com.quatelin.libbase.R.id.tvModifiedSortDes)
        assertEquals("Urutkan menurut waktu diubah", words.text.toString())
        // The label's right edge must not pass the note's left edge, so the two do not overlap.
        assertTrue("words end at ${words.right}, the note starts at ${note.left}", note.isShown && words.right <= note.left)
        // The text layout must fit inside the view's height, so no line of a wrapped label is
        // clipped.
        assertTrue(words.layout.height <= words.height)
        // the chosen row is drawn as chosen
        assertTrue(pop.findViewById<View>(com.quatelin.libbase.R.id.rlModifiedSort).drawableState.contains(android.R.attr.state_selected))
    }

    @Test
    fun theAddSheetsNewFolderIsMadeOnTheServerAndListed() {
        CloudCache.of("top.txt" to 5)
        val main = openTab()
        main.binding!!.ivAddCloudDownload.tapAsDrawn()
        StandIn.idleUntil(300) { false }
        latestPopup().findViewById<View>(R.id.llAddFolder).tapAsDrawn()
        // The new-folder dialog is shown on the activity's fragment manager under the tag
        // CreateFolderDialogFragment.
        assertTrue(StandIn.idleUntil { screen.get().supportFragmentManager.findFragmentByTag("CreateFolderDialogFragment")?.view != null })
        val dialog = screen.get().supportFragmentManager.findFragmentByTag("CreateFolderDialogFragment") as DialogFragment
        dialog.requireView().findViewById<EditText>(com.quatelin.libbase.R.id.etFolderName).setText("Trips")
        dialog.requireView().findViewById<View>(com.quatelin.libbase.R.id.btnConfirm).performClick()
        // Three checks in turn: the server made the folder, the tab lists it, and the cache holds
        // it as a folder with folderCheck 1.
        assertTrue(StandIn.idleUntil { "Trips" in StandIn.server.fileNames(CloudCache.email) })
        assertTrue(StandIn.idleUntil { "Trips" in names(filesIn(main.filesFragment!!)) })
        assertTrue(StandIn.idleUntil { CloudCache.rows().any { it.name == "Trips" && it.folderCheck == 1 } })
    }

    @Test
    fun aFileSelectedInTheTabMovesToTheFolderPicked() {
        val tripsId = tripsInCache()
        val main = openTab()
        val root = filesIn(main.filesFragment!!)
        assertTrue(StandIn.idleUntil { "top.txt" in names(root) })
        // Scrolling and a short wait make sure the row's view holder is bound before the long
        // click, which starts selection.
        val at = names(root).indexOf("top.txt")
        root.scrollToPosition(at)
        StandIn.idleUntil(300) { false }
        root.findViewHolderForAdapterPosition(at)!!.itemView.performLongClick()
        root.rootView.findViewById<View>(R.id.ivMove).performClick()
        // The folder picker is a child of the files page's fragment manager, not of the
        // activity's.
        assertTrue(StandIn.idleUntil { main.filesFragment!!.childFragmentManager.findFragmentByTag("SelectUploadDirDialogFragment")?.view != null })
        val picker = main.filesFragment!!.childFragmentManager.findFragmentByTag("SelectUploadDirDialogFragment") as DialogFragment
        val folders = picker.requireView().findViewById<RecyclerView>(R.id.ryFiles)
        // Polls the bound rows' text rather than the picker's adapter data; rowOf below needs the
        // row bound anyway.
        val trips = StandIn.idleUntil {
            (0 until (folders.adapter?.itemCount ?: 0)).any { folders.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvName)?.text?.toString() == "Trips" }
        }
        assertTrue(trips)
        rowOf(folders, "Trips").performClick()
        StandIn.idleUntil(500) { false }
        picker.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        // fileIn's first value is the name of the folder holding the file on the server.
        assertTrue(StandIn.idleUntil { StandIn.server.fileIn(CloudCache.email, "top.txt")?.first == "Trips" })
        assertTrue(StandIn.idleUntil { "top.txt" !in names(root) })
        // The cache keeps it under its new folder, whose page lists it.
        assertTrue(StandIn.idleUntil { CloudCache.rows().any { it.name == "top.txt" && it.parentId == tripsId } })
        root.scrollToPosition(names(root).indexOf("Trips"))
        StandIn.idleUntil(300) { false }
        rowOf(root, "Trips").performClick()
        assertTrue(StandIn.idleUntil { main.childFragmentManager.findFragmentById(R.id.flContainer)?.view != null })
        val page = main.childFragmentManager.findFragmentById(R.id.flContainer) as FilesFragment
        // Sorted because only the set of names matters here, not the page's order.
        assertTrue(StandIn.idleUntil { names(filesIn(page)).sorted() == listOf("beach.jpg", "top.txt") })
    }

    @Test
    fun theFolderRouteOpensThePageOfThatFolder() {
        val trips = tripsInCache()
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppStart.providers()
        // Under Robolectric the route only records the started intent, so the activity is built
        // from nextStartedActivity.
        CommonRouter.openFolder(app, trips, "Trips")
        val intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(FilesActivity::class.java, intent).setup()
        val page = screen.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as FilesFragment
        assertTrue(StandIn.idleUntil { names(filesIn(page)) == listOf("beach.jpg") })
        screen.destroy()
    }

    @Test
    fun goToDirOpensAFolderPageWithThePathToIt() {
        val trips = tripsInCache()
        val day = StandIn.server.addFolder(CloudCache.email, "Day 1", trips)
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppStart.providers()
        // The root page is opened first because goToDir is handed an activity to start from.
        CommonRouter.openFolder(app, 0, "Cloud files", false)
        val from = Robolectric.buildActivity(FilesActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        TheRouter.get(CloudService::class.java)!!.goToDir(from.get(), day, false) {}
        var next: Intent? = null
        // The next activity starts after goToDir's work completes, so the started intent is polled
        // for and kept in next.
        assertTrue(StandIn.idleUntil { next = shadowOf(app).nextStartedActivity; next != null })
        val screen = Robolectric.buildActivity(FilesActivity::class.java, next).setup()
        val page = screen.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as FilesFragment
        assertEquals("Day 1", page.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        val path = page.requireView().findViewById<View>(R.id.layoutFilePath)
        assertEquals("Cloud files", path.findViewById<TextView>(com.quatelin.libbase.R.id.tvFirstItem).text.toString())
        // Day 1 sits two levels under the root, and the path recycler holds two entries for it.
        assertEquals(2, path.findViewById<RecyclerView>(com.quatelin.libbase.R.id.ryFilePath).adapter!!.itemCount)
        screen.destroy()
        from.destroy()
    }

    @Test
    fun theCloudTabRouteShowsTheTabWithABackButton() {
        CloudCache.of("top.txt" to 1)
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppStart.providers()
        CommonRouter.openCloudTab(app)
        val tabScreen = Robolectric.buildActivity(CloudTabActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val main = tabScreen.get().supportFragmentManager.fragments.filterIsInstance<CloudFileMainFragment>().single()
        assertTrue(StandIn.idleUntil { main.filesFragment?.view != null && "top.txt" in names(filesIn(main.filesFragment!!)) })
        main.binding!!.imgBack.performClick()
        // The back button finishes the activity hosting the tab.
        assertTrue(tabScreen.get().isFinishing)
        tabScreen.destroy()
    }
}
