/*
 * Keeps one boolean per hint and user in a private shared preferences file, under a key made of
 * the hint key, an underscore and the user id.
 */
package util

import android.content.Context

/** Which one-time hints a user has already been shown, kept per user id and hint key. */
object TutorialPrefs {
    private const val NAME = "tutorial_prefs"

    /**
     * E.g. key "intro" and user 42 read "intro_42"; a key never written counts as not shown.
     */
    fun isShown(context: Context, userId: Int, key: String): Boolean =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean("${key}_$userId", false)

    fun markShown(context: Context, userId: Int, key: String) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean("${key}_$userId", true).apply()
    }
}
