/*
 * Holds one shared Material Typography in which only body1 is set, to the default family, normal
 * weight and 16sp. Other styles keep Typography's defaults, and the getter returns the same
 * instance.
 */
package ui.theme2

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object TextDefaults {
    private val defaultTextStyle = Typography(
        body1 = TextStyle(
            fontFamily = FontFamily.Default,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp
        )
    )
    
    fun getDefaultTextStyle(): Typography {
        return defaultTextStyle
    }
}
