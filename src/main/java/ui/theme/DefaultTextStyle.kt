package ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object DefaultTextStyle {

    /**
     * Only the body1 style is set; every other style keeps its default.
     */
    private val defaultTextStyle = Typography(
        body1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Default,
        )
    )

    val default get() = defaultTextStyle
}
