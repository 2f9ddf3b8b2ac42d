package actions

/** What a settings row does when clicked (run) or toggled (onCheckedChanged). */
open class SettingsAction {
    open fun run() {}

    open fun onCheckedChanged(position: Int, isChecked: Boolean) {}
}
