/*
 * Navigation actions a screen delegates: home, support, its result and the system app settings.
 */
package app.navigation

/**
 * Moves between activities on behalf of the screen it was made for.
 */
interface ActivityNavigation {
    fun openHome(clearTask: Boolean)
    fun openSupport()
    fun setResult(ok: Boolean)
    fun openAppSettings()
}
