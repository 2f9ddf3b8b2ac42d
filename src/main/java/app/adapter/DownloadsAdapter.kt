/*
 * Fills a RecyclerView with download rows for either Home or History. Callers pass media to
 * setMedias, then rebuildItems copies them into rows, inserts the native ad and, in History, the
 * how-to marker, and sets the layout manager; each row's class then picks its view type and
 * binding. attach starts a main-thread loop that redraws all rows every 500 ms while hostCallback
 * is set, so progress bars move without per-download callbacks.
 */
package app.adapter

import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.NativeAdHolder
import app.download.DownloadManager
import com.all.social.video.downloader.R
import media.MediaInfo
import task.TaskState

/**
 * Download rows. Home (isHistory false) shows progress with pause, resume or retry; History shows
 * finished media with share, rename, delete and more, in a list (layoutMode 0) or a grid (1), and
 * a "how to download" row while it is empty. The native ad, when set, is the second row.
 */
class DownloadsAdapter(
    private val downloadManager: DownloadManager,
    private val recyclerView: RecyclerView,
    var layoutMode: Int,
    private val isHistory: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The media from the last setMedias call; nothing shows them until rebuildItems copies them
     * into rows.
     */
    val items = ArrayList<MediaInfo>()
    /**
     * The rows the RecyclerView actually shows; getItemCount, getItemViewType and onBindViewHolder
     * all index this list.
     */
    private val rows = ArrayList<Any>()
    var nativeAd: NativeAdHolder? = null
        set(value) {
            field = value
            // Rebuilding here moves the ad into or out of rows at once, though the RecyclerView is
            // not told to redraw.
            rebuildItems()
        }
    /** The list this adapter keeps updated while downloads run; null stops the updates. */
    var hostCallback: Any? = null
    var onItemClickListener: ((MediaInfo) -> Unit)? = null
    var onItemLongClickListener: ((MediaInfo) -> Unit)? = null
    var onMoreClickListener: ((Any) -> Unit)? = null
    var onShareClickListener: ((Any) -> Unit)? = null
    var onDeleteClickListener: ((Any) -> Unit)? = null
    var onRenameClickListener: ((Any) -> Unit)? = null
    var onHowToClickListener: (() -> Unit)? = null
    private var menuClickListener: ((MediaInfo) -> Unit)? = null
    private var infoClickListener: ((MediaInfo) -> Unit)? = null
    private var actionClickListener: ((MediaInfo) -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            // Returning before the repost below ends the loop, so clearing hostCallback stops it
            // after at most one more tick.
            if (hostCallback == null) return
            if (items.isNotEmpty()) notifyDataSetChanged()
            handler.postDelayed(this, 500L)
        }
    }

    /**
     * The menu, info and action listeners reach only Home rows, wired in bindDownload.
     */
    fun setMenuClickListener(listener: (MediaInfo) -> Unit) { menuClickListener = listener }

    fun setInfoClickListener(listener: (MediaInfo) -> Unit) { infoClickListener = listener }

    fun setActionClickListener(listener: (MediaInfo) -> Unit) { actionClickListener = listener }

    fun setMedias(medias: List<MediaInfo>) {
        items.clear()
        items.addAll(medias)
    }

    /** Starts refreshing the progress of the rows twice a second. */
    fun attach() {
        hostCallback = recyclerView
        // Dropping any pending tick first means a second attach restarts the loop instead of
        // running two.
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    fun rebuildItems() {
        rows.clear()
        rows.addAll(items)
        // The ad takes index 1, or index 0 when there are no media: three items give item, ad,
        // item, item.
        nativeAd?.let { rows.add(minOf(1, rows.size), it) }
        // History with no media ends with the how-to marker, so an ad and the marker give ad,
        // marker.
        if (isHistory && items.isEmpty()) rows.add(EMPTY)
        val context = recyclerView.context
        // The manager is replaced on every rebuild: layoutMode 1 gives a two-column grid, any
        // other value a vertical list.
        recyclerView.layoutManager = if (layoutMode == 1) GridLayoutManager(context, 2) else LinearLayoutManager(context)
    }

    fun refreshList() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * 0 is a Home row, 1 a History row, 3 the how-to marker and 2 any other object, which
     * rebuildItems only adds as the native ad.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is MediaInfo -> if (isHistory) 1 else 0
        EMPTY -> 3
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = when (viewType) {
            0 -> inflater.inflate(R.layout.item_download, parent, false)
            1 -> inflater.inflate(R.layout.item_history, parent, false)
            3 -> TextView(parent.context).apply {
                setText(R.string.history_empty_how_to)
                setPadding(32, 48, 32, 48)
            }
            else -> android.widget.FrameLayout(parent.context)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val row = rows[position]) {
            is MediaInfo -> if (isHistory) bindHistory(view, row) else bindDownload(view, row)
            is NativeAdHolder -> row.showIn(view as ViewGroup)
            else -> view.setOnClickListener { onHowToClickListener?.invoke() }
        }
    }

    private fun bindDownload(view: View, media: MediaInfo) {
        val total = downloadManager.getTotalBytes(media)
        val done = downloadManager.getDownloadedBytes(media)
        // Null when the manager has no active task for this media; the button then reads Pause.
        val state = downloadManager.activeTasks[media.key]?.state
        view.findViewById<TextView>(R.id.title).text = media.fileName
        // Whole percent of bytes done, e.g. 250 of 1000 gives 25; a total of 0 or less shows 0
        // instead of dividing.
        view.findViewById<ProgressBar>(R.id.progress).progress = if (total > 0) (done * 100 / total).toInt() else 0
        val context = view.context
        view.findViewById<TextView>(R.id.status).text = when {
            // Completed outranks failed, so only rows that are neither show done / total sizes.
            downloadManager.isCompleted(media) -> context.getString(R.string.status_completed)
            state == TaskState.FAILED -> context.getString(R.string.status_failed)
            else -> Formatter.formatFileSize(context, done) + " / " + Formatter.formatFileSize(context, total)
        }
        val action = view.findViewById<Button>(R.id.btn_action)
        action.visibility = if (downloadManager.isCompleted(media)) View.GONE else View.VISIBLE
        action.setText(
            when (state) {
                TaskState.FAILED -> R.string.action_retry
                TaskState.PAUSED -> R.string.action_resume
                else -> R.string.action_pause
            }
        )
        action.setOnClickListener { actionClickListener?.invoke(media) }
        view.findViewById<View>(R.id.btn_info).setOnClickListener { infoClickListener?.invoke(media) }
        view.findViewById<View>(R.id.btn_menu).setOnClickListener { menuClickListener?.invoke(media) }
        view.setOnClickListener { onItemClickListener?.invoke(media) }
        view.setOnLongClickListener { onItemLongClickListener?.invoke(media); true }
    }

    private fun bindHistory(view: View, media: MediaInfo) {
        view.findViewById<TextView>(R.id.title).text = media.fileName
        view.findViewById<TextView>(R.id.status).text = Formatter.formatFileSize(view.context, media.size)
        view.findViewById<ImageView>(R.id.thumbnail)
            .setImageResource(if (media.isVideo()) R.drawable.ic_library_add else R.drawable.ic_audio)
        val check = view.findViewById<CheckBox>(R.id.check)
        // A recycled view still holds the listener for the media it showed before; clearing it
        // stops the isChecked below from writing into that media's selected flag.
        check.setOnCheckedChangeListener(null)
        check.isChecked = media.isSelected()
        check.setOnCheckedChangeListener { _, checked -> media.selected = checked }
        view.findViewById<View>(R.id.btn_share).setOnClickListener { onShareClickListener?.invoke(media) }
        view.findViewById<View>(R.id.btn_rename).setOnClickListener { onRenameClickListener?.invoke(media) }
        view.findViewById<View>(R.id.btn_delete).setOnClickListener { onDeleteClickListener?.invoke(media) }
        view.findViewById<View>(R.id.btn_more).setOnClickListener { onMoreClickListener?.invoke(media) }
        view.setOnClickListener { onItemClickListener?.invoke(media) }
        view.setOnLongClickListener { onItemLongClickListener?.invoke(media); true }
    }

    private companion object {
        /**
         * A fresh object matched by identity in getItemViewType, so no media or ad can be mistaken
         * for the how-to row.
         */
        val EMPTY = Any()
    }
}
