/*
 * Robolectric tests of CloudSearchActivity, opened either through the Cloud tab's search entry or
 * by CommonRouter.openCloudSearch with a category. Typing in the box fills the pages of
 * CloudSearchResultMainFragment's ViewPager2, one page per type tab. The helpers read the names
 * laid out in a page's RecyclerView. Tests select rows by long press and drive the actions bar
 * (rename, move, details, share, download, delete), the history tags, the category chips and the
 * sort pop. They check the page, the cached rows, StandIn.server and the clipboard. Teardown lets
 * the delete dialog's debounce run out, then destroys the screens newest first.
 */
package com.quatelin.cloud

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.prefs.AppPrefs
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.quatelin.android.AppStart
import com.quatelin.cloud.file.CloudFileMainFragment
import com.quatelin.cloud.search.CloudSearchActivity
import com.quatelin.cloud.search.CloudSearchResultMainFragment
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.widget.CustomSearchView
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.laidOut
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import download.DownloadConfig
import download.DownloadInitializer
import java.io.File
import router.CommonRouter
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.MySharePage
import com.quatelin.libshare.enums.ShareMenuEnum
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SearchScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every activity built is kept here, in start order, so it can be destroyed.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        // The delete dialog's confirm debounces all such clicks until its 500 ms have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Reversed so that each search screen goes before the host activity that opened it.
        screens.reversed().forEach { it.destroy() }
    }

    /** The search screen as the Cloud tab's search entry opens it. */
    private fun openSearch(): CloudSearchActivity {
        AppStart.providers()
        val tab = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { screens += it }
        val main = CloudFileMainFragment()
        tab.get().supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        // The tap only records an intent; the activity is built from it on the next lines.
        main.requireView().findViewById<View>(R.id.tvSearch).performClick()
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(CloudSearchActivity::class.java, intent).setup().also { screens += it }.get()
    }

    /**
     * The box is the EditText inside the custom search view; !! fails if it is not created.
     */
    private fun CloudSearchActivity.box() = findViewById<CustomSearchView>(R.id.searchBar).searchEditText!!
    /**
     * single fails if the result fragment is missing or added twice.
     */
    private fun CloudSearchActivity.results() =
        supportFragmentManager.fragments.filterIsInstance<CloudSearchResultMainFragment>().single()
    private fun CloudSearchActivity.pager() = results().requireView().findViewById<ViewPager2>(R.id.viewPager)
    /**
     * Pages are tagged "f" plus their position, the ViewPager2 fragment adapter's scheme.
     */
    private fun CloudSearchActivity.pageView(i: Int) = results().childFragmentManager.findFragmentByTag("f$i")?.view
    private fun CloudSearchActivity.page(i: Int) = pageView(i)?.findViewById<RecyclerView>(R.id.recyclerView)

    /** The names listed on result page [i] (null while it is not built). */
    private fun CloudSearchActivity.names(i: Int): List<String>? = page(i)?.laidOut()?.let { list ->
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString() }
    }

    @Test
    fun typingANameListsTheCachedFilesByNameAndEachTabByType() {
        CloudCache.of("beach.jpg" to 5, "beach.mp4" to 5, "Beach trip/" to 0, "notes.txt" to 1)
        val search = openSearch()
        search.box().setText("beach")
        // The folder "Beach trip" matches the lower-case word too.
        assertTrue(StandIn.idleUntil { search.names(0)?.sorted() == listOf("Beach trip", "beach.jpg", "beach.mp4") })
        // The tab strip's "Images" tab shows the images only.
        search.results().requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        // Tab index 2 holds the images.
        assertTrue(StandIn.idleUntil { search.pager().currentItem == 2 && search.names(2) == listOf("beach.jpg") })
        // The count line reads exactly "1 results".
        assertEquals("1 results", search.pageView(2)!!.findViewById<TextView>(R.id.tvResult).text.toString())
        // A name nothing has: the page says so, with no count left from the search before.
        search.box().setText("beachx")
        // The same page view is kept, so the next checks see it change in place.
        val page = search.pageView(2)!!
        assertTrue(StandIn.idleUntil { page.findViewById<View>(R.id.tvEmpty).isShown })
        // The count from the previous search must not stay visible beside the empty message.
        assertTrue(!page.findViewById<View>(R.id.tvResult).isShown)
    }

    @Test
    fun aSearchIsKeptInTheHistoryAndItsTagSearchesAgain() {
        CloudCache.of("beach.jpg" to 5, "notes.txt" to 1)
        val first = openSearch()
        first.box().setText("notes")
        // The IME search action stores the word in the history. Both screens are then destroyed,
        // so the history is read by a new screen.
        first.box().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        screens.forEach { it.destroy() }
        screens.clear()

        val again = openSearch()
        val history = again.findViewById<View>(R.id.ltSearchHistory).findViewById<android.view.ViewGroup>(com.cz.module_search.R.id.flTab)
        val tags = { (0 until history.childCount).map { history.getChildAt(it).findViewById<TextView>(com.cz.module_search.R.id.tvContent) } }
        // The history block must be visible with a "notes" tag before the tag is tapped.
        assertTrue(StandIn.idleUntil { again.findViewById<View>(R.id.ltSearchHistory).isShown && tags().any { it.text.toString() == "notes" } })
        // Tapping a tag fills the box and runs the search again.
        tags().first { it.text.toString() == "notes" }.performClick()
        assertEquals("notes", again.box().text.toString())
        assertTrue(StandIn.idleUntil { again.names(0) == listOf("notes.txt") })
    }

    @Test
    fun theRouteWithACategoryOpensItsTabWithoutTheHistory() {
        CloudCache.of("beach.mp4" to 5, "beach.jpg" to 5)
        AppStart.providers()
        // Category 3 opens the videos tab, so only beach.mp4 is listed.
        CommonRouter.openCloudSearch(app, 3)
        val search = Robolectric.buildActivity(CloudSearchActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().also { screens += it }.get()
        assertTrue(StandIn.idleUntil { search.pager().currentItem == 3 && search.names(3) == listOf("beach.mp4") })
        assertTrue(!search.findViewById<View>(R.id.ltSearchHistory).isShown)
    }

    @Test
    fun selectAllCountsEveryResultAndBackLeavesSelectMode() {
        CloudCache.of("a.txt" to 1, "b.txt" to 1, "c.txt" to 1)
        val search = openSearch()
        search.box().setText(".txt")
        assertTrue(StandIn.idleUntil { search.names(0)?.size == 3 })
        // A long press enters select mode and shows the selection bar.
        search.row(0, "a.txt").performLongClick()
        assertTrue(search.findViewById<View>(R.id.llSelectView).isShown)
        search.findViewById<View>(R.id.tvSelectAll).performClick()
        // Only the digits of the count text are compared, so the words around them do not matter.
        assertEquals("3", search.findViewById<TextView>(R.id.tvSelectCount).text.toString().filter { it.isDigit() })
        assertEquals(search.getString(com.quatelin.libresource.R.string.deselect_all), search.findViewById<TextView>(R.id.tvSelectAll).text.toString())
        // Back in select mode leaves select mode instead of finishing the screen.
        search.onBackPressed()
        assertTrue(!search.findViewById<View>(R.id.llSelectView).isShown && search.findViewById<View>(R.id.searchBar).isShown)
        assertTrue(!search.isFinishing)
        // The list left select mode too: a long press selects again.
        search.row(0, "b.txt").performLongClick()
        assertTrue(search.findViewById<View>(R.id.llSelectView).isShown)
    }

    @Test
    fun aCategoryChipOpensItsTab() {
        CloudCache.of("notes.zip" to 2, "data.bin" to 3, "beach.jpg" to 5)
        val search = openSearch()
        val chips = search.findViewById<android.view.ViewGroup>(R.id.floatLayout)
        // The last chip, "Other": archives and files of no known type.
        chips.getChildAt(chips.childCount - 1).findViewById<View>(R.id.tvContent).performClick()
        // Page 6 is Other, the same tab the view model test searches with index 6.
        assertTrue(StandIn.idleUntil { search.pager().currentItem == 6 && search.names(6)?.sorted() == listOf("data.bin", "notes.zip") })
        assertTrue(search.results().isVisible)
    }

    private fun CloudSearchActivity.row(i: Int, name: String): View {
        // Lays the page out first; first throws if no row shows that name.
        val list = page(i)!!.laidOut()
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvName).text.toString() == name }
    }

    private fun latestPopup() = shadowOf(app).latestPopupWindow.contentView

    @Test
    fun theSortRowsChoiceReordersTheResultsAndIsKept() {
        // Starts from sort value 0, so the value stored afterwards shows the choice was kept.
        AppPrefs.searchSortType = 0
        CloudCache.of("b.txt" to 1, "c.txt" to 1, "a.txt" to 1)
        val search = openSearch()
        search.box().setText(".txt")
        assertTrue(StandIn.idleUntil { search.names(0)?.size == 3 })
        search.pageView(0)!!.findViewById<View>(R.id.llSort).performClick()
        // The condition is never true, so this only idles for 300 ms while the sort pop is shown.
        StandIn.idleUntil(300) { false }
        latestPopup().findViewById<View>(com.quatelin.libbase.R.id.rlNameSort).performClick()
        // A new key starts descending, so name sort lists c.txt, b.txt, a.txt.
        assertTrue(StandIn.idleUntil { search.names(0) == listOf("c.txt", "b.txt", "a.txt") })
        // The name choice is stored as 2 in the search preference.
        assertEquals(2, AppPrefs.searchSortType)
    }

    /** Searches [word] (one result, [name]), selects that row by long press and taps [action] of the actions bar. */
    private fun CloudSearchActivity.tapOnOne(word: String, name: String, action: Int) {
        box().setText(word)
        assertTrue(StandIn.idleUntil { names(0) == listOf(name) })
        row(0, name).performLongClick()
        // The actions bar belongs to the result page, so its buttons are looked up in page 0's
        // view.
        pageView(0)!!.findViewById<View>(action).performClick()
    }

    /** [tapOnOne], then the dialog fragment [tag] it opens. */
    private fun CloudSearchActivity.actOnOne(word: String, name: String, action: Int, tag: String): DialogFragment {
        tapOnOne(word, name, action)
        // The dialogs are shown by page 0's child fragment manager, not by the activity's.
        val pageFragment = results().childFragmentManager.findFragmentByTag("f0")!!
        assertTrue(StandIn.idleUntil { pageFragment.childFragmentManager.findFragmentByTag(tag)?.view != null })
        return pageFragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun aSelectedResultIsRenamedOnTheServerAndInTheCache() {
        CloudCache.of("beach.jpg" to 5)
        val search = openSearch()
        val dialog = search.actOnOne("beach", "beach.jpg", R.id.ivRename, "CreateFolderDialogFragment")
        dialog.requireView().findViewById<EditText>(com.quatelin.libbase.R.id.etFolderName).setText("sea.jpg")
        dialog.requireView().findViewById<View>(com.quatelin.libbase.R.id.btnConfirm).performClick()
        assertTrue(StandIn.idleUntil { "sea.jpg" in StandIn.server.fileNames(CloudCache.email) })
        assertTrue(StandIn.idleUntil { CloudCache.rows().any { it.name == "sea.jpg" } })
        // The renamed row must show on the page without searching again.
        assertTrue(StandIn.idleUntil { search.names(0) == listOf("sea.jpg") })
    }

    @Test
    fun aSelectedResultMovesToTheFolderPicked() {
        CloudCache.of("Trips/" to 0, "top.txt" to 5)
        val search = openSearch()
        val picker = search.actOnOne("top", "top.txt", R.id.ivMove, "SelectUploadDirDialogFragment")
        val folders = picker.requireView().findViewById<RecyclerView>(R.id.ryFiles)
        lateinit var row: View
        assertTrue(StandIn.idleUntil {
            (0 until (folders.adapter?.itemCount ?: 0)).mapNotNull { folders.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == "Trips" }?.also { row = it } != null
        })
        row.performClick()
        // Idles 500 ms so the debounce from the row tap runs out before confirm.
        StandIn.idleUntil(500) { false }
        picker.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(StandIn.idleUntil { StandIn.server.fileIn(CloudCache.email, "top.txt")?.first == "Trips" })
        // After the move, the page is expected to hold no rows.
        assertTrue(StandIn.idleUntil { search.names(0)?.isEmpty() == true })
    }

    /**
     * Collects every TextView's text under a view, depth first.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aSelectedFoldersDetailsCountItsFilesFromTheServer() {
        val trips = CloudCache.of("Trips/" to 0).single().id
        // Both files are added on the server only, so the count must come from the server.
        StandIn.server.addFile(CloudCache.email, "beach.jpg", ByteArray(5), trips)
        StandIn.server.addFile(CloudCache.email, "sea.jpg", ByteArray(5), trips)
        val search = openSearch()
        search.tapOnOne("Trips", "Trips", R.id.ivDetail)
        assertTrue(StandIn.idleUntil { shadowOf(app).latestPopupWindow?.isShowing == true })
        val shown = texts(latestPopup())
        assertTrue(shown.toString(), "Trips" in shown)
        // The value cell follows the "number" label in the popup's text order.
        assertEquals("2", shown[shown.indexOf(search.getString(com.quatelin.libresource.R.string.number)) + 1])
    }

    @Test
    fun aSelectedResultsPublicLinkIsMadeOnTheServerAndCopied() {
        CloudCache.of("notes.txt" to 7)
        val search = openSearch()
        search.tapOnOne("notes", "notes.txt", R.id.ivShare)
        StandIn.idleUntil(300) { false }
        val menu = latestPopup().findViewById<RecyclerView>(com.quatelin.libshare.R.id.ryShareMenu).laidOut()
        // The share menu leaves out Telegram, so PUBLIC's position is counted without it.
        val at = ShareMenuEnum.entries.filter { it != ShareMenuEnum.TELEGRAM }.indexOf(ShareMenuEnum.PUBLIC)
        menu.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Waits for a share link, recognised by "/s/", to reach the clipboard.
        assertTrue(StandIn.idleUntil { clipboard.primaryClip?.getItemAt(0)?.text?.contains("/s/") == true })
        // The server's share list must hold exactly one share, and the copied text must contain
        // its URL.
        val share = runBlocking { StandIn.ok(OkRepository.getMyShareList(MySharePage(1, 20)))!!.list.single() }
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.contains(share.shareUrl!!))
    }

    @Test
    fun aSelectedResultDownloadsToThePhone() {
        // The download engine as the app starts it, on a phone with room to spare.
        DownloadInitializer.init(BaseApplication.instance)
        // Free space is registered on both folders, as in the media download test.
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
        CloudCache.of("notes.txt" to 7)
        val search = openSearch()
        search.tapOnOne("notes", "notes.txt", R.id.ivDownload)
        val file = File(DownloadConfig.downloadDir, "notes.txt")
        // The task's end (its toast) is waited for too, so that it doesn't land in the next test.
        assertTrue(StandIn.idleUntil(20_000) { file.exists() && file.readBytes().contentEquals(StandIn.server.fileIn(CloudCache.email, "notes.txt")!!.second) && StandIn.latestToast() == "Download complete" })
        // Once the download has started, select mode is left.
        assertTrue(!search.findViewById<View>(R.id.llSelectView).isShown)
    }

    @Test
    fun aSystemFolderInTheSelectionIsNamedAndKeptWhileTheRestIsDeleted() {
        CloudCache.of("Saved notes.txt" to 1)
        val search = openSearch()
        search.box().setText("Saved")
        // The word matches a "Saved" row besides the seeded file.
        assertTrue(StandIn.idleUntil { search.names(0)?.sorted() == listOf("Saved", "Saved notes.txt") })
        search.row(0, "Saved").performLongClick()
        // In select mode a plain tap adds the row to the selection.
        search.row(0, "Saved notes.txt").performClick()
        search.pageView(0)!!.findViewById<View>(R.id.ivDelete).performClick()
        val pop = latestPopup()
        val listed = pop.findViewById<android.view.ViewGroup>(R.id.llFiles)
        // The pop lists only "Saved", the row that will be kept.
        assertEquals(listOf("Saved"), (0 until listed.childCount).map { (listed.getChildAt(it) as TextView).text.toString() })
        // def_submit goes on to the delete confirm dialog.
        pop.findViewById<View>(R.id.def_submit).performClick()
        assertTrue(StandIn.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(com.quatelin.libbase.R.id.confirm).performClick()
        assertTrue(StandIn.idleUntil { "Saved notes.txt" !in StandIn.server.fileNames(CloudCache.email) })
        // "Saved" stays on the server while the file beside it is deleted.
        assertTrue("Saved" in StandIn.server.fileNames(CloudCache.email))
    }

    @Test
    fun aSelectedResultIsDeletedOnTheServerAndInTheCache() {
        CloudCache.of("beach.jpg" to 5, "beach.mp4" to 5)
        val search = openSearch()
        search.box().setText("beach")
        assertTrue(StandIn.idleUntil { search.names(0)?.size == 2 })
        search.row(0, "beach.mp4").performLongClick()
        // The long press itself selects the row, so the count is 1.
        assertEquals("1", search.findViewById<TextView>(R.id.tvSelectCount).text.toString().filter { it.isDigit() })
        search.pageView(0)!!.findViewById<View>(R.id.ivDelete).performClick()
        assertTrue(StandIn.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(com.quatelin.libbase.R.id.confirm).performClick()
        assertTrue(StandIn.idleUntil { "beach.mp4" !in StandIn.server.fileNames(CloudCache.email) })
        assertTrue(StandIn.idleUntil { CloudCache.rows().none { it.name == "beach.mp4" } })
        // The page keeps the remaining match without a new search.
        assertTrue(StandIn.idleUntil { search.names(0) == listOf("beach.jpg") })
    }
}
