package app.account

import androidx.lifecycle.MutableLiveData

/** Sign-in is local only: signing in and out only flips this state. */
object AccountState {
    val loginState = MutableLiveData(false)

    @JvmStatic
    fun isLoggedIn(): Boolean = loginState.value == true

    @JvmStatic
    fun setLoggedIn(loggedIn: Boolean) {
        loginState.value = loggedIn
    }
}
