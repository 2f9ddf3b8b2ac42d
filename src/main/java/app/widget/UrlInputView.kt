/*
 * Lays out a single-line URL EditText and a paste button side by side in a horizontal
 * LinearLayout. text and setText read and write the field, and the paste listener comes from the
 * caller.
 */
package app.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.all.social.video.downloader.R

/** The link field of Home: an EditText and a paste button. */
class UrlInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val input = EditText(context).apply {
        setHint(R.string.url_hint)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        isSingleLine = true
    }
    private val pasteButton = Button(context).apply { setText(R.string.paste) }

    init {
        // Width 0 with weight 1 gives the field all the width the wrap-content button leaves.
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(pasteButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    val text: String get() = input.text.toString()

    fun setText(text: String) = input.setText(text)

    fun setOnPasteClickListener(listener: View.OnClickListener) = pasteButton.setOnClickListener(listener)
}
