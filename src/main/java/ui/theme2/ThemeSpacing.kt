/*
 * Shares one Shapes instance whose positional arguments give small and medium components 4dp
 * rounded corners and large components square corners.
 */
package ui.theme2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object ThemeSpacing {
    private val values = Shapes(
        RoundedCornerShape(4f.dp),
        RoundedCornerShape(4f.dp),
        RoundedCornerShape(0f.dp)
    )
    
    fun getValues(): Shapes {
        return values
    }
}
