/*
 * A single shared Material Shapes instance: small and medium shapes get 4dp rounded corners, large
 * shapes get square corners.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

private val shapes =
    Shapes(small = RoundedCornerShape(4.dp), medium = RoundedCornerShape(4.dp), large = RoundedCornerShape(0.dp))

/**
 * Returns the same instance on every call.
 */
fun getShapes(): Shapes = shapes
