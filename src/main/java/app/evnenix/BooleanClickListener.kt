/*
 * Maps an action code, fixed when the listener is built, to a Boolean that is passed with the
 * dialog to an optional callback on each button click.
 */
package app.evnenix

import android.content.DialogInterface

class BooleanClickListener(private val callback: ((DialogInterface, Boolean) -> Unit)?, private val action: Int) : DialogInterface.OnClickListener {
    /**
     * The clicked button index is ignored. Only the action code decides the value, so one instance
     * gives the same answer for whichever button it is attached to.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (action) {
            ACTION_OK -> {
                callback?.invoke(dialogInterface, true)
            }

            ACTION_CANCEL -> {
                callback?.invoke(dialogInterface, false)
            }

            ACTION_TRUE -> {
                callback?.invoke(dialogInterface, true)
            }

            ACTION_FALSE -> {
                callback?.invoke(dialogInterface, false)
            }

            ACTION_RETRY -> {
                callback?.invoke(dialogInterface, true)
            }

            else -> {
                // Any code outside 0 to 4 reports false, the same as ACTION_CANCEL and
                // ACTION_FALSE.
                callback?.invoke(dialogInterface, false)
            }
        }
    }

    companion object {
        private const val ACTION_OK = 0
        private const val ACTION_CANCEL = 1
        const val ACTION_TRUE = 2
        const val ACTION_FALSE = 3
        private const val ACTION_RETRY = 4
    }
}
