/*
 * Reads and writes per-page boolean flags in a preferences file named from the page id. For
 * example, pageId "42" gives "User_42", and a null pageId gives "User_null".
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences

object PrefsHelper {
    private fun userPrefsName(
        fileType: Long,
        pageId: String?,
    ): String? =
        when (fileType) {
            1L -> "User_$pageId"
            else -> null
        }

    private val debug = false

    /**
     * Returns false for a null context or a missing key; with debug set, every read returns true.
     */
    fun getBoolean2(
        context: Context?,
        pageId: String?,
        key: String,
    ): Boolean = debug || context != null && getPreferences(context, 1, pageId).getBoolean(key, false)

    fun putBoolean2(
        context: Context?,
        pageId: String?,
        key: String,
        value: Boolean = true,
    ) {
        getPreferences(context ?: return, 1, pageId)
            .edit().putBoolean(key, value).apply()
    }


    //ไม่มี private
    fun getPreferences(
        context: Context,
        fileType: Long,
        pageId: String?,
    ): SharedPreferences =
        context.getSharedPreferences(
            userPrefsName(fileType, pageId),
            Context.MODE_PRIVATE,
        )
}
