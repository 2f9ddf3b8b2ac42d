/*
 * Coordinates media downloads. It keeps the stored item list and the in-flight item list as
 * LiveData, and it maps each item key to its running DownloadTask. Every item row is written
 * through Room's query or transaction executor, and the completion listener then runs on the main
 * executor. startDownload names the file, obtains a destination Uri, stores the row and hands off
 * to InsertListener, or it retries or creates a task for a known item. Task outcomes return
 * through onTaskStateChanged, which persists the state, notifies the listener, records an event
 * and may post a notification.
 */
package app.download

import androidx.room.RoomSQLiteQuery

import app.db.MediaInfoQuery

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import androidx.lifecycle.MutableLiveData
import androidx.concurrent.futures.ResolvableFuture

import stats.ClickCounter

import com.all.social.video.downloader.R
import com.google.android.gms.tasks.TaskCompletionSource
import com.video.downloader.activity.MainActivity
import com.video.downloader.data.AppDatabase
import com.video.downloader.noti5.RetryBroadcastReceiver
import com.video.downloader.work.DownloadWork

import storage.PrefsProvider
import common.TaskExecutor

import app.di.ServiceLocator

import androidx.core.app.NotificationManagerCompat

import androidx.core.app.NotificationCompat
import app.db.ReleaseQueryRunnable

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope

import media.MediaInfo
import app.db.MediaInfoDaoTask

import notification.NotificationHelper

import app.tasks.CallableRunnable

import prefs.PreferenceUtils

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import task.DownloadTask
import task.TaskState

import androidx.core.content.ContextCompat


import util.NetworkUtils
import util.StreamUtils
import util.ThemeColors

/**
 * Registers itself for activity lifecycle callbacks in init, so it holds a MainActivity only
 * between that activity's resume and stop.
 */
class DownloadManager(
    val application: Application,
    val database: AppDatabase,
    components: DownloadComponents
) : Application.ActivityLifecycleCallbacks {
    /**
     * Background executor for the rename, file-size and thumbnail work, whose callbacks either hop
     * back to mainExecutor or run on this executor directly.
     */
    val executor: ExecutorService = components.executorService
    /**
     * Invoked on taskExecutor by notifyListener with an item whose task has just completed or
     * failed.
     */
    var listener: ((MediaInfo?) -> Unit?)? = null
    val taskExecutor: TaskExecutor = components.taskExecutor
    /**
     * Searched by getMediaByKey, which decides whether startDownload treats an item as new or
     * already known.
     */
    val mediaInfos: MutableLiveData<ArrayList<MediaInfo>> = MutableLiveData(ArrayList<MediaInfo>())
    /**
     * Set on resume and cleared on stop of MainActivity; onTaskStateChanged drops a completed key
     * from pendingKeys only while this is non-null.
     */
    var mainActivity: MainActivity? = null
    /**
     * Items that have had a task created, newest at index 0 because createTask inserts at the
     * front; onTaskStateChanged does nothing at all while its value is null.
     */
    val pendingTasks: MutableLiveData<ArrayList<MediaInfo>> = MutableLiveData(ArrayList<MediaInfo>())
    /**
     * Key to running task. Completion and deletion remove the entry, but a failure keeps it, so a
     * later startDownload for that key calls retry on the same task.
     */
    val activeTasks: HashMap<String, DownloadTask> = HashMap()
    val restoreSource: TaskCompletionSource<MediaInfo> = TaskCompletionSource()
    val requestCache: HashMap<String, Any> = HashMap()
    /**
     * Every Room completion listener that touches LiveData or this object's state is posted here,
     * after the background query or transaction finishes.
     */
    val mainExecutor: Executor = components.dispatcher.executor
    /**
     * Absolute path of relativeDir on external storage, used for plain file Uris and for the
     * pre-29 MediaStore "_data" column.
     */
    var saveDir: String = ""
    val coroutineScope: CoroutineScope = CoroutineScope(components.dispatcher)
    val isRunning: AtomicBoolean = AtomicBoolean(false)
    /**
     * Private preference file holding only the "pending_download" key set.
     */
    val prefs: SharedPreferences = application.getSharedPreferences("download_pref", 0)
    var relativeDir: String = ""
    /**
     * Keys of downloads that were started but not yet seen completing while MainActivity was open;
     * mirrored to prefs by savePendingKeys so they survive restarts.
     */
    val pendingKeys: ArrayList<String> = ArrayList()

    init {
        // relativeDir must be set before saveDir because saveDir is built from it, giving e.g.
        // "Download/<default dir name>" and its absolute form under external storage.
        relativeDir = "${Environment.DIRECTORY_DOWNLOADS}${File.separator}${application.getString(R.string.default_download_dir)}"
        saveDir = Environment.getExternalStorageDirectory().absolutePath + File.separator + relativeDir

        // Loads all stored media items once, newest first
        val dao = database.mediaInfoDao()
        // The query has no bind arguments, hence the argument count of 0.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM media_info ORDER BY timestamp DESC", 0)
        val signal = CancellationSignal()
        val roomDatabase = dao.db
        val callable = MediaInfoQuery(dao, query, signal, 7, 0)
        // Room's query executor is read directly; this throws if the database was not built yet,
        // before any query runs.
        val queryExecutor: Executor = roomDatabase.queryExecutor
            ?: throw UninitializedPropertyAccessException("lateinit property internalQueryExecutor has not been initialized")
        val future: ResolvableFuture<Any?> = ResolvableFuture.create()
        // The query starts before any listener is attached; ResolvableFuture runs a listener added
        // after completion immediately, so the later additions still fire.
        queryExecutor.execute(CallableRunnable(callable, future, 7, 0))
        val directExecutor: Executor = Executor { it.run() }
        // These two listeners run inline on the completing thread, while the restoring listener
        // below is posted to the main executor.
        future.addListener(CallableRunnable(future, signal, 6, 0), directExecutor)
        future.addListener(ReleaseQueryRunnable(query, 13), directExecutor)
        future.addListener(RestoreListener(future, this, 9), mainExecutor)
        application.registerActivityLifecycleCallbacks(this)
        pendingKeys.clear()
        // Reloads the persisted pending keys after clearing, so the list never holds the same
        // stored key twice from this step.
        pendingKeys.addAll(prefs.getStringSet("pending_download", setOf())!!.toList())
    }

    /**
     * Below API 29 with gallery adding off, returns a plain file Uri under saveDir without
     * touching MediaStore. Otherwise it inserts a MediaStore row and returns its content Uri, or
     * null when every insert throws or returns null.
     */
    fun createMediaUri(mediaInfo: MediaInfo): Uri? {
        val sdkInt = Build.VERSION.SDK_INT
        var isAudio = false
        val context: Context = application
        if (sdkInt < 29) {
            if (!PrefsProvider.prefs(context).getBoolean("pref_auto_add_to_gallery", false)) {
                return Uri.fromFile(File(saveDir, mediaInfo.fileName))
            }
        }
        val contentResolver: ContentResolver = context.contentResolver
        val fileName = mediaInfo.fileName
        val extension = MimeTypeMap.getFileExtensionFromUrl(fileName)
        // Only an item that is not video yet has audio counts as audio; a video with audio still
        // goes to the video collection.
        if (!mediaInfo.isVideo() && mediaInfo.hasAudio()) {
            isAudio = true
        }
        val mimeType: String = if (isAudio) {
            // "mp4" is forced to "audio/mp4" because MimeTypeMap maps that extension to a video
            // type; e.g. an audio-only "clip.mp4" gets "audio/mp4".
            if ("mp4".equals(extension, true)) {
                "audio/$extension"
            } else {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "audio/$extension"
            }
        } else {
            // For a video, an extension unknown to MimeTypeMap falls back to "video/<ext>".
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "video/$extension"
        }
        val values = ContentValues()
        values.put("_display_name", fileName)
        values.put("mime_type", mimeType)
        val currentTimeMillis = System.currentTimeMillis()
        var uri: Uri? = null
        // On API 29+ the row goes into the Downloads collection under relativeDir, with a second
        // attempt through the primary volume's Uri if the first insert fails or returns null.
        if (sdkInt >= 29) {
            values.put("relative_path", relativeDir)
            values.put("datetaken", currentTimeMillis)
            values.put("date_modified", currentTimeMillis)
            values.put("date_added", currentTimeMillis)
            try {
                uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            } catch (unused: Exception) {
            }
            if (uri == null) {
                try {
                    uri = contentResolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values)
                } catch (unused: Exception) {
                }
            }
        } else {
            // Before API 29 the absolute path goes into "_data", and the collection is chosen by
            // isAudio; each collection also has a second attempt on the primary volume.
            values.put("_data", saveDir + File.separator + fileName)
            values.put("date_modified", currentTimeMillis)
            values.put("date_added", currentTimeMillis)
            if (isAudio) {
                try {
                    uri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                } catch (unused: Exception) {
                }
                if (uri == null) {
                    try {
                        uri = contentResolver.insert(MediaStore.Audio.Media.getContentUri("external_primary"), values)
                    } catch (unused: Exception) {
                    }
                }
            } else {
                try {
                    uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                } catch (unused: Exception) {
                }
                if (uri == null) {
                    try {
                        uri = contentResolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), values)
                    } catch (unused: Exception) {
                    }
                }
            }
        }
        return uri
    }

    fun deleteMediaInfo(mediaInfo: MediaInfo) {
        // The tracking entry is removed here; the row is deleted afterwards on the transaction
        // executor, and then the item leaves the list and its file is deleted.
        activeTasks.remove(mediaInfo.key)
        // The item is removed from the in-flight list only if present; indexOf relies on MediaInfo
        // equality.
        val tasks = pendingTasks
        val index: Int? = tasks.value?.indexOf(mediaInfo)
        if (index != null && index >= 0) {
            tasks.value?.removeAt(index)
            // Reassigning the same list is what makes LiveData notify observers; mutating it alone
            // does not, and setValue requires the main thread.
            tasks.value = tasks.value
        }
        val dao = database.mediaInfoDao()
        val roomDatabase = dao.db
        val callable = MediaInfoDaoTask(dao, listOf(mediaInfo), 1)
        val transactionExecutor = roomDatabase.transactionExecutor
            ?: throw UninitializedPropertyAccessException("lateinit property internalTransactionExecutor has not been initialized")
        val future: ResolvableFuture<Any?> = ResolvableFuture.create()
        transactionExecutor.execute(CallableRunnable(callable, future, 7, 0))
        future.addListener(runnables.ShowFragmentRunnable(listOf(mediaInfo), this, 10), mainExecutor)
    }

    /**
     * Takes one of three paths. An unknown key gets a name, a Uri and a stored row before
     * InsertListener runs. A known key with a task is retried. A known key without a task gets a
     * Uri if it lacks one, else a new task. The key is always recorded as pending first.
     */
    fun startDownload(mediaInfo: MediaInfo, ignoreWifiOnly: Boolean) {
        val key = mediaInfo.key
        // Recording the key before anything else means it stays pending even when no Uri can be
        // created and nothing further happens.
        if (!pendingKeys.contains(key)) {
            pendingKeys.add(key)
            savePendingKeys()
        }

        val cacheItem = getMediaByKey(key)
        if (cacheItem == null) {
            fillFileName(mediaInfo)

            val uri = createMediaUri(mediaInfo)

            if (uri != null) {
                mediaInfo.fileUri = uri.toString()
                // The timestamp is set just before the insert, so the item sorts first in the
                // newest-first query used at start-up.
                mediaInfo.timestamp = System.currentTimeMillis()
                val dao = database.mediaInfoDao()
                val roomDatabase = dao.db
                val callable = MediaInfoDaoTask(dao, listOf(mediaInfo), 0)
                val transactionExecutor = roomDatabase.transactionExecutor
                    ?: throw UninitializedPropertyAccessException("lateinit property internalTransactionExecutor has not been initialized")
                val future: ResolvableFuture<Any?> = ResolvableFuture.create()
                transactionExecutor.execute(CallableRunnable(callable, future, 7, 0))
                future.addListener(InsertListener(future, this, mediaInfo, ignoreWifiOnly, 7), mainExecutor)
            }

        } else {
            // cacheItem.key equals key, so this is the same lookup as by the caller's key.
            val task = activeTasks[cacheItem.key]
            if (task != null) {
                task.retry()
            } else {
                fillFileName(mediaInfo)
                // An empty fileUri means the known item never got a destination; once one is
                // stored, the update callback calls startDownload again, which now finds a
                // non-empty fileUri and reaches createTask.
                if (mediaInfo.fileUri.isEmpty()) {
                    val uri = createMediaUri(mediaInfo)
                    if (uri != null) {
                        mediaInfo.fileUri = uri.toString()
                        updateDatabase(listOf(mediaInfo), {
                            startDownload(mediaInfo, ignoreWifiOnly)
                        })
                    }
                } else {
                    createTask(mediaInfo, ignoreWifiOnly)
                }
            }
        }
    }

    /**
     * With a task, sums each chunk's downloaded bytes. Without one it returns the stored size, so
     * an untracked item of size 5000 reports 5000 of 5000, matching getTotalBytes.
     */
    fun getDownloadedBytes(mediaInfo: MediaInfo): Long {
        val downloadTask = activeTasks[mediaInfo.key]
        return if (downloadTask != null) {
            downloadTask.chunks.sumOf { chunk ->
                chunk.downloadedBytes()
            }
        } else {
            mediaInfo.size
        }
    }

    fun getMediaByKey(key: String): MediaInfo? {
        return mediaInfos.value?.firstOrNull { it.key == key }
    }

    fun getTotalBytes(mediaInfo: MediaInfo): Long {
        val downloadTask = activeTasks[mediaInfo.key]
        return downloadTask?.totalBytes() ?: mediaInfo.size
    }

    /**
     * The task is Wi-Fi-only when the preference is on (default true) unless the caller asks to
     * ignore it. A throw while building or starting it is swallowed, leaving both pendingTasks and
     * activeTasks unchanged.
     */
    fun createTask(mediaInfo: MediaInfo, ignoreWifiOnly: Boolean) {
        val tasks = pendingTasks
        try {
            val list = tasks.value ?: ArrayList()
            val wifiOnly = PrefsProvider.prefs(ServiceLocator.context())
                .getBoolean("pref_download_with_wifi_only", true)
            val downloadTask = DownloadTask(this, mediaInfo, if (ignoreWifiOnly) false else wifiOnly)
            downloadTask.start()
            // The item goes to the front, so the newest task is shown first, and the reassignment
            // notifies observers.
            list.add(0, mediaInfo)
            tasks.value = list
            activeTasks[mediaInfo.key] = downloadTask
        } catch (unused: Throwable) {
        }
    }

    /**
     * A live task's state wins over the stored item state, since the stored state is only written
     * when a task completes or fails.
     */
    fun isCompleted(mediaInfo: MediaInfo): Boolean {
        val downloadTask = activeTasks[mediaInfo.key]
        return if (downloadTask != null) {
            TaskState.COMPLETED == downloadTask.state
        } else {
            mediaInfo.isCompleted()
        }
    }

    /**
     * Without a task this does nothing. A task that is not Wi-Fi-only, or a call that keeps the
     * restriction, resumes in place. Only wifiOnly=true with ignoreWifiOnly=true restarts: its
     * chunks are cancelled and a new task replaces the map entry.
     */
    fun resumeDownload(mediaInfo: MediaInfo, ignoreWifiOnly: Boolean) {
        val downloadTask = activeTasks[mediaInfo.key]
        if (downloadTask != null) {
            if (!downloadTask.wifiOnly || !ignoreWifiOnly) {
                downloadTask.resume()
                return
            }
            // Restart the task without the Wi-Fi restriction
            downloadTask.chunks.forEach { it.cancel() }

            // Removing the item first keeps createTask's front insertion from listing it twice.
            pendingTasks.value?.remove(mediaInfo)
            createTask(mediaInfo, ignoreWifiOnly)
        }
    }

    fun savePendingKeys() {
        // A copy of the list is stored, and apply writes asynchronously without blocking the
        // caller.
        prefs.edit().putStringSet("pending_download", pendingKeys.toSet()).apply()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is MainActivity) {
            mainActivity = activity
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is MainActivity) {
            mainActivity = null
        }
    }

    /**
     * Enqueues one background download per key under the unique name "download_<key>".
     * ExistingWorkPolicy.KEEP leaves an already queued or running request of that name in place
     * and drops the new one.
     */
    fun scheduleWork(mediaInfo: MediaInfo) {
        val workManager = WorkManager.getInstance(application)
        val key = mediaInfo.key
        val name = "download_$key"
        // The worker receives only the item key, under "key", and must look the item up itself.
        val data = Data(hashMapOf("key" to key))
        Data.toByteArrayInternal(data)
        val set = LinkedHashSet<Nothing>()
        // The work may only run on an unmetered network; every other constraint flag is false.
        val networkType = NetworkType.UNMETERED
        val contentUriTriggers: Set<Nothing> = if (Build.VERSION.SDK_INT >= 24) set.toSet() else emptySet()
        val constraints = Constraints(networkType, false, false, false, false, -1L, -1L, contentUriTriggers)
        val builder = OneTimeWorkRequest.Builder(DownloadWork::class.java).setConstraints(constraints).setInputData(data)
        builder.addTag(name)
        val requests = builder.build()
        workManager.enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, requests)
    }

    /**
     * Hands the item and context to StartDownloadRunnable on taskExecutor, so the caller's thread
     * does no download work.
     */
    fun handleMediaAction(context: Context, mediaInfo: MediaInfo) {
        val executor = taskExecutor
        StartDownloadRunnable(mediaInfo, context, this, 13).also {
            executor.execute(it)
        }
    }

    /** Opens the share sheet for the item's file. */
    fun shareMedia(context: Context, mediaInfo: MediaInfo) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType(mediaInfo.mimeType.ifEmpty { "*/*" })
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(mediaInfo.fileUri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null))
    }

    /** Renames the file of the item [key] to [newName]; [callback] gets the outcome on the main thread. */
    fun renameMediaTo(key: String, newName: String, callback: (Boolean) -> Unit) {
        // An unknown key reports false right away on the caller's thread, without touching the
        // executor.
        val mediaInfo = getMediaByKey(key) ?: return callback(false)
        executor.execute {
            val renamed = try {
                val uri = Uri.parse(mediaInfo.fileUri)
                // A file Uri is renamed within its own directory and refused when the target
                // exists; on success fileUri is rewritten, e.g. ".../a.mp4" renamed to "b.mp4"
                // becomes ".../b.mp4".
                if ("file" == uri.scheme) {
                    val target = File(File(uri.path!!).parentFile, newName)
                    (!target.exists() && File(uri.path!!).renameTo(target)).also { if (it) mediaInfo.fileUri = Uri.fromFile(target).toString() }
                } else {
                    val values = ContentValues()
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
                    // For a content Uri, success means at least one row's display name changed.
                    application.contentResolver.update(uri, values, null, null) > 0
                }
            } catch (e: Exception) {
                false
            }
            mainExecutor.execute {
                // fileName changes only on success and on the main executor, before the callback
                // sees the result; any thrown error counts as failure.
                if (renamed) mediaInfo.fileName = newName
                callback(renamed)
            }
        }
    }

    /** Passes the file's size in bytes (the stored size when the file cannot be read) to [callback], on a background thread. */
    fun getMediaFileSize(mediaInfo: MediaInfo, callback: (Long) -> Unit) {
        executor.execute {
            val size = try {
                // statSize is -1 when the size is unknown, and a failed open also yields -1, so
                // both cases fall back to the stored size.
                application.contentResolver.openFileDescriptor(Uri.parse(mediaInfo.fileUri), "r")!!.use { it.statSize }
            } catch (e: Exception) {
                -1L
            }
            callback(if (size >= 0) size else mediaInfo.size)
        }
    }

    /** Passes a frame of the video to [callback], on a background thread; null for audio or when none can be read. */
    fun getMediaThumbnail(mediaInfo: MediaInfo, callback: (Bitmap?) -> Unit) {
        executor.execute {
            // Audio returns null without opening the file; for video the retriever is released in
            // finally even when setDataSource throws.
            val bitmap = if (!mediaInfo.isVideo()) null else try {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(application, Uri.parse(mediaInfo.fileUri))
                    retriever.frameAtTime
                } finally {
                    retriever.release()
                }
            } catch (e: Exception) {
                null
            }
            callback(bitmap)
        }
    }

    /**
     * Only COMPLETED and FAILED are handled; every other state, and any call while pendingTasks
     * has no value, is ignored. Both paths store the state ordinal, update the row without a
     * callback, notify the listener and record an event before any notification.
     */
    fun onTaskStateChanged(mediaInfo: MediaInfo, taskState: TaskState, errorTag: String?) {
        val context: Context = application
        if (pendingTasks.value != null) {
            if (TaskState.COMPLETED == taskState) {
                // Dropping the task means later byte and completion queries read the stored item
                // instead.
                activeTasks.remove(mediaInfo.key)

                mediaInfo.state = taskState.ordinal
                mediaInfo.timestamp = System.currentTimeMillis()

                updateDatabase(listOf(mediaInfo), null)

                notifyListener(mediaInfo)

                val key = mediaInfo.key
                ClickCounter.track(
                    "download_link_succeeded",
                    key,
                    mediaInfo.type,
                    null
                )
                // A notification needs a helper instance, both the general and the per-outcome
                // preferences on (default true), and the helper's enabled flag.
                val helper = NotificationHelper.instance
                if (helper != null) {
                    val title = mediaInfo.fileName
                    val description = context.getString(R.string.noti5_download_completed_msg)
                    val helperContext = helper.context
                    if (PreferenceUtils.getBoolean(helperContext, "pref_noti5_download", true)) {
                        if (PreferenceUtils.getBoolean(helperContext, "pref_noti5_download_completed", true) && helper.enabled.get()) {
                            val intent = Intent(helperContext, MainActivity::class.java)
                            intent.flags = 268468224
                            intent.putExtra("android.intent.extra.NOTIFICATION_ID", 1)
                            intent.putExtra("android.intent.extra.NOTIFICATION_TAG", key)
                            val activityIntent = PendingIntent.getActivity(
                                helperContext, 0, intent,
                                if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
                            )
                            val themeColor = PrefsProvider.prefs(helperContext).getInt("pref_theme_color", 0)
                            // An out-of-range stored theme index falls back to colour 0; with 12
                            // colours, a stored 12 or -1 gives index 0.
                            val colorIndex = if (themeColor < 0 || themeColor >= ThemeColors.colors.size) 0 else themeColor
                            val builder = NotificationCompat.Builder(helperContext, "DownloadChannel")
                            builder.setSmallIcon(R.drawable.noti5_small_white_icon)
                            builder.setColor(ContextCompat.getColor(helperContext, ThemeColors.colors[colorIndex]))
                            builder.setContentTitle(title)
                            builder.setContentText(description)
                            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            builder.setContentIntent(activityIntent)
                            builder.setAutoCancel(true)
                            // Notification id 1 tagged with the key gives each item its own
                            // completion notification, and a repeat for the same key replaces it.
                            NotificationManagerCompat.from(helperContext).notify(key, 1, builder.build())
                        }
                    }
                }
                // The pending key is cleared only while MainActivity is set; a completion with no
                // activity open leaves the key persisted.
                if (mainActivity != null && pendingKeys.contains(key)) {
                    pendingKeys.remove(key)
                    savePendingKeys()
                }
                return
            }
            // On failure the task entry and timestamp are kept, so startDownload can later retry
            // the same task.
            if (TaskState.FAILED == taskState) {
                mediaInfo.state = taskState.ordinal

                updateDatabase(listOf(mediaInfo), null)

                notifyListener(mediaInfo)

                val key = mediaInfo.key
                ClickCounter.track(
                    "download_link_failed",
                    key,
                    mediaInfo.type,
                    errorTag
                )

                // A "network_policy_exception" failure is still stored and tracked but raises no
                // notification.
                if ("network_policy_exception" != errorTag) {
                    val helper = NotificationHelper.instance
                    if (helper != null) {
                        val title = mediaInfo.fileName
                        val description = context.getString(R.string.noti5_download_failed_msg)
                        val helperContext = helper.context
                        if (PreferenceUtils.getBoolean(helperContext, "pref_noti5_download", true)) {
                            if (PreferenceUtils.getBoolean(helperContext, "pref_noti5_download_failed", true) && helper.enabled.get()) {
                                val intent = Intent(helperContext, MainActivity::class.java)
                                intent.flags = 268468224
                                intent.putExtra("android.intent.extra.NOTIFICATION_ID", 2)
                                intent.putExtra("android.intent.extra.NOTIFICATION_TAG", key)
                                val sdkInt = Build.VERSION.SDK_INT
                                val activityIntent = PendingIntent.getActivity(
                                    helperContext, 0, intent,
                                    if (sdkInt >= 23) PendingIntent.FLAG_IMMUTABLE else 0
                                )
                                val themeColor = PrefsProvider.prefs(helperContext).getInt("pref_theme_color", 0)
                                val colorIndex = if (themeColor < 0 || themeColor >= ThemeColors.colors.size) 0 else themeColor
                                val retryIntent = Intent(helperContext, RetryBroadcastReceiver::class.java)
                                retryIntent.putExtra("android.intent.extra.NOTIFICATION_ID", 2)
                                retryIntent.putExtra("android.intent.extra.NOTIFICATION_TAG", key)
                                // The key's hash is the request code, so retry broadcasts for
                                // different items are kept as separate PendingIntents.
                                val retryBroadcast = PendingIntent.getBroadcast(
                                    helperContext, key.hashCode(), retryIntent,
                                    if (sdkInt >= 23) 1140850688 else 1073741824
                                )
                                val builder = NotificationCompat.Builder(helperContext, "DownloadChannel")
                                builder.setSmallIcon(R.drawable.noti5_small_white_icon)
                                builder.setColor(ContextCompat.getColor(helperContext, ThemeColors.colors[colorIndex]))
                                builder.setContentTitle(title)
                                builder.setContentText(description)
                                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                builder.setContentIntent(activityIntent)
                                builder.setAutoCancel(true)
                                val retryLabel = helperContext.getString(R.string.retry_button_label)
                                builder.addAction(NotificationCompat.Action(R.drawable.ic_refresh, retryLabel, retryBroadcast))
                                // Id 2 differs from the completion id, so a failure notification
                                // does not replace a completion notification with the same tag.
                                NotificationManagerCompat.from(helperContext).notify(key, 2, builder.build())
                            }
                        }
                    }
                }
            }
        }
    }

    fun notifyListener(mediaInfo: MediaInfo) {
        val executor = taskExecutor
        if (listener != null) {
            // The listener is read again inside the task, so one cleared after the check is simply
            // not called.
            executor.execute {
                listener?.invoke(mediaInfo)
            }
        }
    }

    /**
     * Runs the update on the transaction executor, then gives the items and the optional function
     * to UpdateListener on the main executor.
     */
    fun updateDatabase(mediaInfos: List<MediaInfo>, function: ((Any?) -> Any?)?) {
        val dao = database.mediaInfoDao()
        val roomDatabase = dao.db
        val callable = MediaInfoDaoTask(dao, mediaInfos, 2)
        val transactionExecutor = roomDatabase.transactionExecutor
            ?: throw UninitializedPropertyAccessException("lateinit property internalTransactionExecutor has not been initialized")
        val future = ResolvableFuture.create<Any?>()
        transactionExecutor.execute(CallableRunnable(callable, future, 7, 0))
        future.addListener(UpdateListener(future, mediaInfos, this, function), mainExecutor)
    }

    companion object {
        /**
         * Volatile so a value written on one thread is seen by readers on others.
         */
        @Volatile
        var instance: DownloadManager? = null

        /**
         * Only an item without a name gets one, formatted "<type>_<yyyyMMdd>_<HHmmss>.<ext>" in
         * the default locale and time zone. E.g. a video without audio, with no URL extension and
         * MIME "video/webm", becomes "video_<date>_<time>.webm".
         */
        fun fillFileName(mediaInfo: MediaInfo) {
            if (mediaInfo.fileName.isEmpty()) {
                val date = Date()
                val dateFormat = SimpleDateFormat("yyyyMMdd")
                val timeFormat = SimpleDateFormat("HHmmss")
                // The extension comes from the video URL for a video and from the audio URL
                // otherwise.
                val str: String? = StreamUtils.getExtension(if (mediaInfo.isVideo()) mediaInfo.videoUrl else mediaInfo.audioUrl)
                // Video with audio always gets "mkv". Otherwise the URL extension is used, and
                // when it is missing the MIME subtype, e.g. "video/webm" gives "webm", unless the
                // subtype is "*"; with neither, "mp4" for video and "mp3" for audio.
                val extension = if (mediaInfo.isVideo() && mediaInfo.hasAudio()) {
                    "mkv"
                } else if ((str == null || str.isEmpty()) && mediaInfo.isVideo()) {
                    val mimeType = mediaInfo.mimeType

                    if (mimeType.startsWith("video/")) {

                        val replace = mimeType.replace("video/", "")

                        if (replace != "*") {
                            replace
                        } else str
                    } else str
                } else if ((str == null || str.isEmpty()) && !mediaInfo.isVideo()) {
                    val mimeType = mediaInfo.mimeType

                    if (mimeType.startsWith("audio/")) {

                        val replace = mimeType.replace("audio/", "")

                        if (replace != "*") {
                            replace
                        } else str
                    } else str
                } else str
                val datePart = dateFormat.format(date)
                val timePart = timeFormat.format(date)
                val builder = StringBuilder()
                builder.append(mediaInfo.type).append("_").append(datePart).append("_")
                // An extension still null or empty here falls back to "mp4" for video and "mp3"
                // otherwise.
                mediaInfo.fileName = builder.append(timePart).append(".").append(extension.takeUnless { it.isNullOrEmpty() } ?: if (mediaInfo.isVideo()) "mp4" else "mp3").toString()
            }
        }

        /**
         * A file Uri deletes the local file if it exists, and any other Uri is deleted through the
         * content resolver; every error is swallowed.
         */
        fun deleteFile(mediaInfo: MediaInfo) {
            try {
                val parse = Uri.parse(mediaInfo.fileUri)
                if ("file" == parse.scheme) {
                    val file = File(parse.path)
                    if (file.exists()) {
                        file.delete()
                    }
                } else {
                    ServiceLocator.context().contentResolver.delete(parse, null, null)
                }
            } catch (unused: Throwable) {
            }
        }

        /**
         * A file Uri returns its path directly. Any other Uri is queried for its DATA column, and
         * no row, a null path or any error yields "".
         */
        fun getFilePath(mediaInfo: MediaInfo): String {
            return try {
                val parse = Uri.parse(mediaInfo.fileUri)
                if ("file" == parse.scheme) {
                    parse.path!!
                } else {
                    val contentResolver = ServiceLocator.context().contentResolver
                    val cursor = contentResolver.query(
                        parse,
                        arrayOf(MediaStore.MediaColumns.DATA),
                        null,
                        null,
                        null
                    )
                    // The cursor is closed on both branches: directly when empty, and by use when
                    // a row is read.
                    val path = if (cursor == null || !cursor.moveToFirst()) {
                        cursor?.close()
                        null
                    } else {
                        cursor.use { it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) }
                    }
                    path!!
                }
            } catch (unused: Exception) {
                ""
            }
        }

        /**
         * The duration metadata is a string of milliseconds, e.g. "12345" gives 12345. Any
         * failure, including missing metadata, returns 0, and the retriever is released before
         * parsing.
         */
        fun getDuration(mediaInfo: MediaInfo): Long {
            return try {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                val durationText = try {
                    mediaMetadataRetriever.setDataSource(
                        ServiceLocator.context(), Uri.parse(
                            mediaInfo.fileUri
                        )
                    )
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                } finally {
                    mediaMetadataRetriever.release()
                }
                java.lang.Long.parseLong(durationText!!)
            } catch (unused: Exception) {
                0L
            }
        }

        // True when downloads are limited to Wi-Fi and the device is on a mobile network
        fun mustWaitForWifi(context: Context): Boolean {
            // The Wi-Fi-only preference (default true) and a live connection are both required;
            // otherwise there is nothing to wait for.
            if (PrefsProvider.prefs(context).getBoolean("pref_download_with_wifi_only", true) && NetworkUtils.isNetworkConnected(
                    context
                )
            ) {
                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                if (connectivityManager != null) {
                    if (Build.VERSION.SDK_INT < 23) {
                        // Before API 23 only a connected mobile network is checked, so it counts
                        // even when Wi-Fi is also up.
                        val networkInfo: NetworkInfo? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        if (networkInfo == null || !networkInfo.isConnectedOrConnecting) {
                            return false
                        }
                    } else if (Build.VERSION.SDK_INT < 29) {
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        // From API 23 to 28 the active network itself must be mobile.
                        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting || activeNetworkInfo.type != ConnectivityManager.TYPE_MOBILE) {
                            return false
                        }
                    } else {
                        // From API 29 the active network must have a cellular transport; no active
                        // network, or no capabilities, means no waiting.
                        val activeNetwork = connectivityManager.activeNetwork
                        if (activeNetwork == null) {
                            return false
                        }
                        val networkCapabilities =
                            connectivityManager.getNetworkCapabilities(activeNetwork)
                        return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    }
                    return true
                }
            }
            return false
        }
    }
}
