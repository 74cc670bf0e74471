package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The tint and the accent share one colour.
 */
val tintColor: Color = Color(0xFF1ABC9C)

val accentColor: Color = Color(0xFF1ABC9C)

val backgroundColor: Color = Color(0xFF17A186)
