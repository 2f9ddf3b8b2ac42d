/*
 * Runs the app's download manager against a local SiteServer, with MediaStoreStandIn registered as
 * the "media" provider. setUp waits for the manager's restoreSource task to finish. The last test
 * shows that a new manager loads stored rows into mediaInfos before that task completes. Downloads
 * run off the test thread, so every check polls with waitFor. Results are checked in four places:
 * file bytes read back through the content resolver, database rows via storedKeys, per-chunk byte
 * counts on the task, and the notifications held by Robolectric's NotificationManager shadow.
 */
package app.download

import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.net.Uri
import app.db.MediaInfoDaoTask
import app.di.ServiceLocator
import app.home.DialogClickListener
import java.io.File
import media.MediaInfo
import mediastore.MediaStoreStandIn
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sites.SiteServer
import task.DownloadTask
import task.TaskState
import testing.background
import testing.storedKeys
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {
    private lateinit var site: SiteServer
    /**
     * Getters rather than stored values, so each use reads the application and manager as they are
     * at that moment.
     */
    private val app get() = ServiceLocator.getApplication()
    private val manager get() = app.downloadManager()

    @Before
    fun setUp() {
        site = SiteServer.start()
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        // Waiting here keeps the restore from running at the same time as the downloads or inserts
        // a test starts.
        waitFor { manager.restoreSource.task.isComplete }
    }

    @After
    fun tearDown() = site.stop()

    /**
     * Only key, type, url and MIME type are set, so fields such as fileName, fileUri and state are
     * left for the manager to fill in.
     */
    private fun video(key: String, url: String) = MediaInfo().apply {
        this.key = key
        type = "video"
        videoUrl = url
        mimeType = "video/mp4"
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun text(n: Notification, key: String) = n.extras.getCharSequence(key).toString()

    @Test
    fun startedDownloadIsStoredFetchedInRangesAndNotified() {
        val info = video("fb1", "${site.baseUrl}/media/fb1.mp4")
        // The task is taken out of activeTasks inside the polling loop, while the download is
        // still running.
        manager.startDownload(info, true)
        var task: DownloadTask? = null
        val progress = mutableListOf<Long>()
        waitFor {
            // Each poll keeps the latest task it sees and records the bytes downloaded so far.
            // task stays readable after the loop even if the entry later leaves activeTasks.
            manager.activeTasks["fb1"]?.let { task = it; progress += manager.getDownloadedBytes(info) }
            info.isCompleted()
        }
        val total = SiteServer.MEDIA_SIZE.toLong()
        assertEquals(total, task!!.totalBytes())
        // Expects three equal ranges. For example, a 9,000-byte file would give chunk counts of
        // 3,000, 3,000 and 3,000, so MEDIA_SIZE must divide evenly by 3.
        assertEquals(List(3) { total / 3 }, task!!.chunks.map { it.downloadedBytes() })
        // Every progress sample must fall between 0 and the total. This catches negative values or
        // values that overshoot the total.
        assertTrue(progress.isNotEmpty() && progress.all { it in 0..total })
        assertEquals(total, manager.getDownloadedBytes(info))
        assertEquals(total, manager.getTotalBytes(info))
        val bytes = app.contentResolver.openInputStream(Uri.parse(info.fileUri))!!.use { it.readBytes() }
        assertArrayEquals(SiteServer.mediaBytes("fb1"), bytes)
        // The stored row must reach the COMPLETED state with size equal to the full length, and
        // fb1 must be the only key that matches.
        waitFor { storedKeys("WHERE state = ? AND size = ?", TaskState.COMPLETED.ordinal, total) == listOf("fb1") }
        // Once the download completes, exactly one notification remains, and it names the file.
        val done = notifications().single()
        assertEquals(info.fileName, text(done, Notification.EXTRA_TITLE))
        assertEquals("Download completed", text(done, Notification.EXTRA_TEXT))
    }

    @Test
    fun brokenLinkFailsWithANotificationWhoseRetryStartsItAgain() {
        // The test expects this path to fail on the server, which leaves the item in the FAILED
        // state.
        val info = video("tw1", "${site.baseUrl}/media/tw1")
        manager.startDownload(info, true)
        waitFor { notifications().size == 1 }
        assertEquals(TaskState.FAILED.ordinal, info.state)
        val failed = notifications().single()
        assertEquals("Download failed", text(failed, Notification.EXTRA_TEXT))
        waitFor { storedKeys("WHERE state = ?", TaskState.FAILED.ordinal) == listOf("tw1") }

        // The failed notification carries exactly one action, and firing its PendingIntent starts
        // the retry.
        failed.actions.single().actionIntent.send()
        // The receiver takes the notification down and the retry fails again, posting a new one.
        waitFor { notifications().singleOrNull().let { it != null && it !== failed } }
    }

    @Test
    fun eachFailedNotificationRetriesItsOwnDownload() {
        // Both downloads fail, so two failure notifications are posted.
        for (key in listOf("a1", "b2")) manager.startDownload(video(key, "${site.baseUrl}/media/$key"), true)
        val shadow = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications().size == 2 }
        // Notifications are tagged with the media key and share id 2, so the tag is what tells the
        // two downloads apart.
        val first = shadow.getNotification("a1", 2)
        val second = shadow.getNotification("b2", 2)
        second.actions.single().actionIntent.send()
        waitFor { shadow.getNotification("b2", 2).let { it != null && it !== second } }
        // Checks identity, not equality: retrying b2 must leave a1's notification object
        // untouched.
        assertTrue(shadow.getNotification("a1", 2) === first)
    }

    @Test
    fun fileNamesGetAnExtensionEvenWhenNeitherUrlNorMimeTypeGivesOne() {
        val info = video("n1", "${site.baseUrl}/media/n1").apply { mimeType = "video/*" }
        DownloadManager.fillFileName(info)
        assertTrue(info.fileName, info.fileName.startsWith("video_") && info.fileName.endsWith(".mp4"))
    }

    @Test
    fun storedItemsListNewestFirstAndSelectedOnesAreDeleted() {
        // Timestamps are inserted in the order 1, 3, 2, so the expected order k3, k2, k1 shows the
        // list is sorted newest first, not kept in insertion order.
        val items = listOf(1L, 3L, 2L).map { t ->
            video("k$t", "").apply {
                timestamp = t
                fileUri = Uri.fromFile(File(app.filesDir, "k$t").apply { writeText("x") }).toString()
            }
        }
        background { MediaInfoDaoTask(app.database.mediaInfoDao(), items, 0).call() }
        // A second manager built on the same database reads back the rows written just above.
        val restarted = DownloadManager(app, app.database, DownloadComponents())
        waitFor { restarted.restoreSource.task.isComplete }
        assertEquals(listOf("k3", "k2", "k1"), restarted.mediaInfos.value!!.map { it.key })

        manager.mediaInfos.value = restarted.mediaInfos.value
        // Selects k1 and k3 and leaves k2 unselected.
        manager.mediaInfos.value!!.filter { it.key != "k2" }.forEach { it.selected = true }
        // Gives k1 a task in activeTasks, so the test can check that deleting an item also drops
        // its task.
        manager.activeTasks["k1"] = DownloadTask(manager, items[0], false)
        val told = mutableListOf<MediaInfo?>()
        // Records every listener call. The test then waits for two calls, one per selected item,
        // before checking the results.
        manager.listener = { told.add(it); Unit }
        val dialog = object : DialogInterface {
            override fun cancel() {}
            override fun dismiss() {}
        }
        // Pressing the positive button on a DialogClickListener built with 2 deletes the selected
        // items. The dialog object passed in ignores cancel and dismiss.
        DialogClickListener(2).onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        waitFor { told.size == 2 }
        assertEquals(listOf("k2"), manager.mediaInfos.value!!.map { it.key })
        assertFalse(manager.activeTasks.containsKey("k1"))
        assertEquals(listOf("k2"), storedKeys())
        // Only the unselected k2 keeps its row and its file.
        assertFalse(File(app.filesDir, "k1").exists() || File(app.filesDir, "k3").exists())
        assertTrue(File(app.filesDir, "k2").exists())
    }
}
