/*
 * Drives the download history screen of a running MainActivity. setUp stores two completed items,
 * each backed by a real three-byte file, puts them in the manager's list and opens History from
 * Home's button. The tests then tap rows, the actions sheet and the toolbar popup, and follow the
 * results into started intents, dialogs, toasts, files on disk and stored rows. Rows are found
 * through the RecyclerView's bound view holders. Any row without a title view is skipped, because
 * a native ad may take a row of its own.
 */
package app.home

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import app.db.MediaInfoDaoTask
import app.di.ServiceLocator
import app.download.DownloadManager
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import java.io.File
import media.MediaInfo
import mediastore.MediaStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import storage.PrefsProvider
import task.TaskState
import testing.background
import testing.storedKeys
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app get() = ServiceLocator.getApplication()
    private val manager get() = app.downloadManager()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var items: List<MediaInfo>
    /**
     * Looked up by tag on each use, so it still finds the fragment after History is reopened or
     * the activity is recreated.
     */
    private val history get() = activity.supportFragmentManager.findFragmentByTag("FragmentDownloadedHistory") as DownloadedHistoryFragment

    private fun idle() = ShadowLooper.idleMainLooper()

    /**
     * Goes through Home's history button, the same way a user opens the screen.
     */
    private fun openHistory() {
        (activity.supportFragmentManager.findFragmentByTag("FragmentHome") as HomeFragment).binding.btnHistory.performClick()
        idle()
    }

    @Before
    fun setUp() {
        // Waits for the restore to finish before the rows are written and the list is set.
        waitFor { manager.restoreSource.task.isComplete }
        items = listOf("a", "b").map { name ->
            MediaInfo().apply {
                key = name
                type = "video"
                url = "https://www.facebook.com/watch/$name"
                sourceFrom = "facebook"
                videoUrl = "$url.mp4"
                mimeType = "video/mp4"
                fileName = "$name.mp4"
                // Size 3 matches the three bytes of "abc" written below, which the info test
                // expects to see as "3 B".
                size = 3
                timestamp = 1_600_000_000_000
                state = TaskState.COMPLETED.ordinal
                val file = File(app.filesDir, fileName).apply { writeText("abc") }
                fileUri = Uri.fromFile(file).toString()
                filePath = file.path
            }
        }
        background { MediaInfoDaoTask(app.database.mediaInfoDao(), items, 0).call() }
        // The ArrayList is a new list, but it holds the same MediaInfo objects as items. That is
        // why the rename tests can watch items[0].fileName change.
        manager.mediaInfos.value = ArrayList(items)
        // Fixes English, so titles and toast texts compare against known strings.
        PrefsProvider.prefs(app).edit().putString("pref_language_code", "en").apply()
        // The controller is kept so the rotation test can call recreate() on it.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        idle()
        openHistory()
    }

    /** The media rows shown (the native ad may take a row of its own). */
    private fun rows() = (0 until history.adapter.itemCount).mapNotNull { history.binding.rvList.findViewHolderForAdapterPosition(it)?.itemView }
        .filter { it.findViewById<View>(R.id.title) != null }

    /**
     * Indexes only the media rows, so position 0 is always item a even when an ad row is shown.
     */
    private fun row(position: Int) = rows()[position]

    private fun click(position: Int, id: Int) {
        row(position).findViewById<View>(id).performClick()
        idle()
    }

    private fun titles() = rows().map { it.findViewById<TextView>(R.id.title).text.toString() }

    /**
     * Robolectric removes each started intent as it is returned, so consecutive calls return the
     * next started activity.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun sheet(tag: String) = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    /** Opens the actions sheet of a row and presses one of its buttons. */
    private fun fromSheet(position: Int, id: Int) {
        click(position, R.id.btn_more)
        sheet("DialogMoreActionMediaInfo").findViewById<View>(id).performClick()
        idle()
    }

    /** The popup window's root view, and its row with this text. */
    private fun popup() = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.last()

    /**
     * Fails unless exactly one view in the popup shows this text.
     */
    private fun popupRow(text: Int) = ArrayList<View>().also { popup().findViewsWithText(it, activity.getString(text), View.FIND_VIEWS_WITH_TEXT) }.single()

    @Test
    fun historyListsBothAndThePopupSwitchesLayoutForGood() {
        assertEquals(listOf("a.mp4", "b.mp4"), titles())
        // A button near the bottom of the screen gets the popup above it.
        val more = history.binding.ivMore
        // Reads the button's window position first, because the shift below is computed from it.
        val location = IntArray(2).also { more.getLocationInWindow(it) }
        // Moves the button so its bottom edge meets the bottom of the screen. For example, with an
        // 800 px screen, a button at y = 50 and 48 px tall is shifted by 702, which puts its top
        // at 752.
        more.translationY = (activity.resources.displayMetrics.heightPixels - location[1] - more.height).toFloat()
        // Reads the position again after the shift, so the check below compares against where the
        // button now is.
        more.getLocationInWindow(location)
        more.performClick()
        idle()
        // A popup y smaller than the button's top means the popup opened above the button, not
        // below it.
        assertTrue((popup().layoutParams as WindowManager.LayoutParams).y < location[1])

        popupRow(R.string.options_layout_grid).performClick()
        idle()
        assertTrue(history.binding.rvList.layoutManager is GridLayoutManager)
        // Leaving History and opening it again must keep the grid layout chosen above.
        activity.onBackPressed()
        idle()
        openHistory()
        assertTrue(history.binding.rvList.layoutManager is GridLayoutManager)
        assertEquals(listOf("a.mp4", "b.mp4"), titles())
    }

    @Test
    fun playShareAndOpenSourceStartTheirViewers() {
        // Tapping a row opens a viewer with the item's own file uri.
        row(0).performClick()
        started().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals(items[0].fileUri, it.dataString) }
        click(1, R.id.btn_share)
        // Share goes through a chooser, so the ACTION_SEND intent is found inside the started
        // intent's EXTRA_INTENT.
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(items[1].fileUri, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())

        fromSheet(0, R.id.open_source)
        // Open source starts a view of the item's page; only the facebook host is checked.
        assertEquals("www.facebook.com", started().data!!.host)
        fromSheet(0, R.id.open_player)
        assertEquals(items[0].fileUri, started().dataString)
    }

    @Test
    fun renameNeedsANameAddsTheExtensionAndKeepsTheFolder() {
        // From SDK 29 a download is a media store item, renamed through it.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        // Creates a media store entry for item a and writes one byte to it. The item is then
        // pointed at that uri and at the path getFilePath reports for it.
        val uri = manager.createMediaUri(items[0])!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(1) }
        items[0].fileUri = uri.toString()
        items[0].filePath = DownloadManager.getFilePath(items[0])
        // The parent folder is kept so the test can check that the renamed file stays in it.
        val folder = File(items[0].filePath).parentFile
        click(0, R.id.btn_rename)
        val dialog = latestAlert()
        val name = dialog.findViewById<TextView>(R.id.title)!!
        assertEquals("a.mp4", name.text.toString())
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(ok.isShown)
        // A name made only of a space counts as empty: the error toast appears and the dialog
        // stays open.
        name.text = " "
        ok.performClick()
        idle()
        assertEquals(activity.getString(R.string.error_empty_input), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // The name contains "mp4" but has no ".mp4" extension, so the extension is still added,
        // giving "mp4clip.mp4".
        name.text = "mp4clip"
        ok.performClick()
        waitFor { items[0].fileName == "mp4clip.mp4" }
        assertEquals(activity.getString(R.string.message_rename_completed), ShadowToast.getTextOfLatestToast())
        val renamed = File(folder, "mp4clip.mp4")
        assertTrue(renamed.exists() && !File(folder, "a.mp4").exists())
        assertEquals(renamed.path, items[0].filePath)
        // Both the stored filePath and the path read back from the media store must point at the
        // new name.
        assertEquals(renamed.path, DownloadManager.getFilePath(items[0]))
        waitFor { titles()[0] == "mp4clip.mp4" }
    }

    @Test
    fun theRenamePromptOutlivesARotationAndStillRenames() {
        click(0, R.id.btn_rename)
        // Recreates the activity while the rename dialog is open. latestAlert() below must then be
        // the restored prompt, still holding "a.mp4".
        controller.recreate()
        activity = controller.get()
        idle()
        val dialog = latestAlert()
        assertEquals("a.mp4", dialog.findViewById<TextView>(R.id.title)!!.text.toString())
        dialog.findViewById<TextView>(R.id.title)!!.text = "clip"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { items[0].fileName == "clip.mp4" }
        // In this test fileUri is still the file: uri from setUp, so the file in filesDir itself
        // is renamed.
        assertTrue(File(app.filesDir, "clip.mp4").exists())
    }

    @Test
    fun deleteAsksThenRemovesTheFileAndTheRow() {
        click(0, R.id.btn_delete)
        // Pressing the negative button cancels the delete, and both rows remain.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf("a.mp4", "b.mp4"), titles())
        click(0, R.id.btn_delete)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { titles() == listOf("b.mp4") }
        assertFalse(File(app.filesDir, "a.mp4").exists())
        // With no filter, storedKeys lists every stored row, so only b's row is left.
        assertEquals(listOf("b"), storedKeys())
    }

    @Test
    fun infoShowsTheItemsDetails() {
        fromSheet(1, R.id.media_info)
        val detail = sheet("DialogMediaInfoDetail")
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        // The size text fills in after the sheet opens, so the test polls for it.
        waitFor { text(R.id.size) == "3 B" }
        assertEquals("b.mp4", text(R.id.name))
        assertEquals("facebook", text(R.id.source_from))
        assertEquals(items[1].filePath, text(R.id.file_path))
        // Only the prefix of the formatted date is checked.
        assertTrue(text(R.id.create_date).startsWith("2020/09/1"))
        // The thumbnail loads after the sheet opens, so the test waits for a drawable.
        waitFor { detail.findViewById<android.widget.ImageView>(R.id.thumbnail).drawable != null }
    }

    @Test
    fun deleteSelectedRemovesOnlyTheCheckedRows() {
        // Checks row 1 (b) only, so delete-selected must remove b and keep a.
        click(1, R.id.check)
        history.binding.ivMore.performClick()
        idle()
        popupRow(R.string.options_delete_selected).performClick()
        idle()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { titles() == listOf("a.mp4") }
        assertTrue(File(app.filesDir, "a.mp4").exists() && !File(app.filesDir, "b.mp4").exists())
        assertEquals(listOf("a"), storedKeys())
    }
}
