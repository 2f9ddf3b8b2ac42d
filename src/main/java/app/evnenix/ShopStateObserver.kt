package app.evnenix

import androidx.lifecycle.Observer

/** Hands the billing flow's state on to the shop dialog's own state. */
class ShopStateObserver(private val dialog: ShopDialogFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value is Int) dialog.stateLiveData.value = value
    }
}
