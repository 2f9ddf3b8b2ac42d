package app.sorting

import media.MediaInfo

/** Code 9 puts the newest media first. */
class SortComparator(private val code: Int) : Comparator<MediaInfo> {
    override fun compare(a: MediaInfo, b: MediaInfo): Int =
        if (code == 9) b.timestamp.compareTo(a.timestamp) else a.timestamp.compareTo(b.timestamp)
}
