/*
 * Adapts a dialog cancel event to a callback that takes the dialog and a Boolean. Every action
 * code, known or not, reports false, and a null callback makes cancelling do nothing.
 */
package app.evnenix

import android.content.DialogInterface

class BooleanCancelListener(private val callback: ((DialogInterface, Boolean) -> Unit)?, private val action: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface) {
        when (action) {
            ACTION_OK -> callback?.invoke(dialogInterface, false)

            ACTION_DISMISS -> callback?.invoke(dialogInterface, false)

            else -> callback?.invoke(dialogInterface, false)
        }
    }

    companion object {
        private const val ACTION_OK = 0
        const val ACTION_DISMISS = 1
    }
}
