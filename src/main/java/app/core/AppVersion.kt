package app.core

import app.session.AppVersionInfo

/**
 * نسخه‌ی برنامه را به صورت داده‌محور ارائه می‌کند.
 */
class AppVersion(
    val versionName: String = "3.8.7",
    val versionCode: Int = 3001341,
    private val isDebug: Boolean = false
) : AppVersionInfo {

    /**
     * Produces "name (code)", e.g. "3.8.7 (3001341)" with the default values; isDebug is not part
     * of the label.
     */
    override fun getVersionLabel(): String {
        return "$versionName ($versionCode)"
    }
}
