// Stands in for the host's MediaStore (Robolectric has none); tests register it for the "media" authority.
package mediastore

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.MediaColumns
import java.io.File
import java.io.FileNotFoundException

/** Each inserted row keeps its values; its file is `_data`, by default relative_path/_display_name under external storage. */
class MediaStoreStandIn : ContentProvider() {
    private val rows = HashMap<Long, ContentValues>()
    private var next = 0L

    private fun id(uri: Uri) = uri.lastPathSegment?.toLongOrNull()

    private fun file(row: ContentValues) = File(row.getAsString(MediaColumns.DATA))

    override fun onCreate() = true

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values ?: ContentValues())
        if (!row.containsKey(MediaColumns.DATA)) row.put(MediaColumns.DATA, File(
            File(Environment.getExternalStorageDirectory(), row.getAsString(MediaColumns.RELATIVE_PATH) ?: ""),
            row.getAsString(MediaColumns.DISPLAY_NAME)).path)
        rows[++next] = row
        return ContentUris.withAppendedId(uri, next)
    }

    @Synchronized
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = file(rows[id(uri)] ?: throw FileNotFoundException(uri.toString()))
        file.parentFile?.mkdirs()
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    /** A new display name renames the file in its folder; a name taken there changes nothing. */
    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val row = rows[id(uri)] ?: return 0
        val name = values?.getAsString(MediaColumns.DISPLAY_NAME)
        if (name != null) {
            val from = file(row)
            val to = File(from.parentFile, name)
            if (to.exists() || (from.exists() && !from.renameTo(to))) return 0
            row.put(MediaColumns.DATA, to.path)
        }
        row.putAll(values ?: ContentValues())
        return 1
    }

    @Synchronized
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // Selection, its arguments and the sort order are ignored here, and only the row whose id
        // ends the uri is returned, unlike MediaStore, which filters and sorts by them.
        val row = rows[id(uri)]
        val columns = projection ?: row?.keySet()?.toTypedArray() ?: emptyArray()
        return MatrixCursor(columns).apply { row?.let { addRow(columns.map(it::get)) } }
    }

    override fun getType(uri: Uri): String? = null

    @Synchronized
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val row = rows.remove(id(uri)) ?: return 0
        file(row).delete()
        return 1
    }
}
