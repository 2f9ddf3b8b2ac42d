package androidx.fragment.app

import androidx.lifecycle.Observer
import app.evnenix.ShopDialogFragment

/** Hands the billing flow's state on to the shop dialog's own state. */
class t_2(private val dialog: ShopDialogFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value is Int) dialog.stateLiveData.value = value
    }
}
