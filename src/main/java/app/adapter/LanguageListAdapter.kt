/*
 * Shows each language as a radio row; tapping one stores its code in selectedCode and redraws the
 * list so only rows with that code are checked.
 */
package app.adapter

import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.language.LanguageItem
import utils.LanguageHelper

/** One radio row per language, with the saved (or device) language selected at first. */
class LanguageListAdapter(savedLanguage: String, private val languages: List<LanguageItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The picked code; null while none of the listed languages is selected. */
    var selectedCode: String? = languages.firstOrNull { it.code == savedLanguage }?.code

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Falls back to a vertical list only when the host set no layout manager.
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(RadioButton(parent.context).apply { setPadding(24, 24, 24, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val code = languages[position].code
        val row = holder.itemView as RadioButton
        // Looks up a string resource named from the code, e.g. language_fr_title for fr, and shows
        // the bare code when that lookup gives null.
        row.text = LanguageHelper.getStringByName(row.context, "language_${code}_title") ?: code
        row.isChecked = code == selectedCode
        row.setOnClickListener {
            selectedCode = code
            // Redrawing all rows unchecks the previous choice, since each bind checks a row only
            // when its code equals selectedCode.
            notifyDataSetChanged()
        }
    }
}
