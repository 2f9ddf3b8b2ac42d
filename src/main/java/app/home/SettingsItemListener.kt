package app.home

/** Routes a settings row's click or switch to the row's action. */
class SettingsItemListener(private val fragment: SettingsFragment) {
    fun onItemClick(position: Int) {
        fragment.adapter.rows.getOrNull(position)?.action?.run()
    }

    fun onCheckedChanged(position: Int, isChecked: Boolean) {
        val row = fragment.adapter.rows.getOrNull(position) ?: return
        if (!row.disabled) row.action?.onCheckedChanged(position, isChecked)
    }
}
