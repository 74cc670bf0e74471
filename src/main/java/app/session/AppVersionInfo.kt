/*
 * Supplies the version label the app displays.
 */
package app.session

/**
 * The app's version as shown to the user.
 */
interface AppVersionInfo {
    fun getVersionLabel(): String
}
