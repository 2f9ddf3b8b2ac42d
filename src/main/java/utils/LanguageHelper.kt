package utils

import android.content.Context

object LanguageHelper {
    /** The string resource with this name, or null when there is none. */
    @JvmStatic
    fun getStringByName(context: Context, name: String): String? {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }
}
