/*
 * Shared Compose colors as ARGB hex with full alpha; tintColor and accentColor hold the same
 * value.
 */
package app.theme

import androidx.compose.ui.graphics.Color

val tintColor: Color = Color(0xFF1ABC9C)

val accentColor: Color = Color(0xFF1ABC9C)

val backgroundColor: Color = Color(0xFF17A186)

val HeaderTextColor: Color = Color(0xFF333333)

val TitleColor: Color = Color(0xFF212121)

val LinkColor: Color = Color(0xFF1E88E5)

val Orange: Color = Color(0xFFFF9800)

val BubbleBackground: Color = Color(0xFFEEEEEE)

val pickerBackground: Color = Color(0xFFF5F5F5)
