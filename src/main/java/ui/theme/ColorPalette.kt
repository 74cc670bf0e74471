/*
 * Holds the app's three teal brand colours; the public getters expose them under different names
 * than the private fields.
 */
package ui.theme

import androidx.compose.ui.graphics.Color

object ColorPalette {

    private val primaryColor = Color(0xFF1ABC9C)
    private val secondaryColor = Color(0xFF17A186)
    private val accentColor = Color(0xFF1ABC9C)

    val primary get() = accentColor
    val secondary get() = primaryColor
    val tertiary get() = secondaryColor
}
