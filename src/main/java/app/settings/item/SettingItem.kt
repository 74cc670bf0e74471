/*
 * Holds a settings entry's destination screen, title and optional icon, exposed read-only through
 * getters.
 */
package app.settings.item

import android.graphics.drawable.Drawable
import app.navigation.Screen

class SettingItem(private val key: Screen, private val title: String, private val icon: Drawable?) {

    fun getIcon(): Drawable? = icon

    fun getKey(): Screen = key

    fun getTitle(): String = title

}
