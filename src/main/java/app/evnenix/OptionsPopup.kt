/*
 * Builds a popup of three text rows: list layout, grid layout and delete selected. The row whose
 * index equals layoutMode is marked and tinted. A click closes the popup, then calls the listener
 * for that row.
 */
package app.evnenix

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.util.TypedValue
import android.widget.TextView
import com.all.social.video.downloader.R

/** History's options: list or grid layout (the current one marked), and delete the selected rows. */
class OptionsPopup(context: Context, layoutMode: Int) : PopupWindow(context) {
    var onLayoutChangedListener: ((Any) -> Unit)? = null
    var onSelectListener: (() -> Unit)? = null

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        // The row order fixes each row's index: 0 for list, 1 for grid, 2 for delete selected.
        val rows = listOf(R.string.options_layout_list, R.string.options_layout_grid, R.string.options_delete_selected)
        rows.forEachIndexed { index, text ->
            content.addView(TextView(context).apply {
                setText(text)
                setPadding(40, 28, 40, 28)
                // Only the row whose index matches layoutMode is selected and drawn in the theme's
                // primary color.
                isSelected = index == layoutMode
                if (isSelected) setTextColor(themeColor(context, R.attr.colorPrimary))
                setOnClickListener {
                    dismiss()
                    // Indexes 0 and 1 go to the layout listener as the new mode, and the third row
                    // calls the select listener. An unset listener does nothing.
                    if (index < 2) onLayoutChangedListener?.invoke(index) else onSelectListener?.invoke()
                }
            })
        }
        contentView = content
        setBackgroundDrawable(ColorDrawable(themeColor(context, android.R.attr.colorBackground)))
    }

    /**
     * Resolves a theme attribute, following references, and returns the resolved value's data as
     * the color.
     */
    private fun themeColor(context: Context, attr: Int) = TypedValue().also { context.theme.resolveAttribute(attr, it, true) }.data
}
