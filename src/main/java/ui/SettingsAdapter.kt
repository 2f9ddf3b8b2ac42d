/*
 * Keeps the rows in memory and shows them in a RecyclerView. Callers fill the list with addHeader,
 * addItem and addToggle. Every row gets the same view, built in code, and binding shows or hides
 * its parts from the row's fields. Row clicks and switch changes go to itemListener with the
 * adapter position.
 */
package ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import actions.SettingsAction
import app.home.SettingsItemListener

/** The settings list: headers, rows that run an action and rows with a switch. */
class SettingsAdapter(private val inflater: LayoutInflater) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * toggle decides whether the switch is shown. checked and disabled change in place, from the
     * switch listener and from setItemDisabled.
     */
    class Row(val icon: Int?, var title: String, val value: String?, val action: SettingsAction?, val toggle: Boolean,
              var checked: Boolean = false, var disabled: Boolean = false)

    val rows = ArrayList<Row>()
    var itemListener: SettingsItemListener? = null

    fun addHeader(title: String) {
        // A header has no action, so onBindViewHolder draws it at 13sp and clicks on it do
        // nothing.
        rows.add(Row(null, title, null, null, false))
    }

    fun addItem(icon: Int, title: String, value: String?, action: SettingsAction) {
        rows.add(Row(icon, title, value, action, false))
    }

    fun addToggle(icon: Int?, title: String, checked: Boolean, action: SettingsAction, disabled: Boolean) {
        rows.add(Row(icon, title, null, action, true, checked, disabled))
    }

    /** Disables or enables the row, as addToggle's last argument does. */
    fun setItemDisabled(position: Int, disabled: Boolean) {
        // A position out of range changes no row.
        rows.getOrNull(position)?.disabled = disabled
        notifyItemChanged(position)
    }

    /** Drops the row with this title: the upgrade rows once the user is premium. */
    fun removeItemByTitle(title: String) {
        // Only the first row with an equal title is removed.
        val index = rows.indexOfFirst { it.title == title }
        if (index >= 0) {
            rows.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // A layout manager the caller already set is kept.
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Every view type gets this one layout. onBindViewHolder reads the children by index: icon,
     * title, value, then switch. Changing their order breaks its casts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = inflater.context
        val view = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(32, 24, 32, 24)
            addView(ImageView(context), LinearLayout.LayoutParams(64, 64))
            // Zero width with weight 1 makes the title take the width left over, which pushes the
            // value and the switch to the right end.
            addView(TextView(context).apply { setPadding(24, 0, 24, 0) }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(TextView(context))
            addView(Switch(context))
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val view = holder.itemView as LinearLayout
        val icon = view.getChildAt(0) as ImageView
        val title = view.getChildAt(1) as TextView
        val value = view.getChildAt(2) as TextView
        val switch = view.getChildAt(3) as Switch
        if (row.icon != null) icon.setImageResource(row.icon) else icon.setImageDrawable(null)
        title.text = row.title
        title.textSize = if (row.action == null) 13f else 16f
        value.text = row.value ?: ""
        // A recycled view still carries its previous row's listener, so it is removed before
        // isChecked is set; otherwise it would report a change.
        switch.setOnCheckedChangeListener(null)
        switch.visibility = if (row.toggle) android.view.View.VISIBLE else android.view.View.GONE
        switch.isChecked = row.checked
        view.isEnabled = !row.disabled
        switch.isEnabled = !row.disabled
        title.isEnabled = !row.disabled
        switch.setOnCheckedChangeListener { _, checked ->
            row.checked = checked
            // bindingAdapterPosition is read at event time, so it stays correct after rows are
            // removed.
            itemListener?.onCheckedChanged(holder.bindingAdapterPosition, checked)
        }
        view.setOnClickListener {
            // On a toggle row a click flips the switch, and the switch's listener then reports the
            // change.
            if (row.toggle) switch.toggle() else if (row.action != null) itemListener?.onItemClick(holder.bindingAdapterPosition)
        }
    }
}
