/*
 * Supplies Material Shapes in which small and medium components get 4dp rounded corners and large
 * components get square corners.
 */
package ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object DefaultContentPadding {

    private val defaultPadding = Shapes(
        RoundedCornerShape(4f.dp),
        RoundedCornerShape(4f.dp),
        RoundedCornerShape(0f.dp)
    )

    val default get() = defaultPadding
}
