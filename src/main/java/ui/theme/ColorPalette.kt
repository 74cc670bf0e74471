package ui.theme

import a1.c0_2

/**
 * The public names are mapped crosswise: primary returns accentColor and secondary returns
 * primaryColor.
 */
object ColorPalette {

    private val primaryColor = c0_2.c(0xFF1ABC9C)
    private val secondaryColor = c0_2.c(0xFF17A186)
    private val accentColor = c0_2.c(0xFF1ABC9C)

    val primary get() = accentColor
    val secondary get() = primaryColor
    val tertiary get() = secondaryColor
}
