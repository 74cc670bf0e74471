package javatypes

import ax.u0_2
import ix.k_2
import mx.b_2

data class JavaTypeAttributes(
    val howThisTypeIsUsed: k_2,
    val flexibility: b_2 = b_2.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val upperBoundOfTypeParameter: u0_2? = null
) {

    /**
     * Returns a copy with only flexibility changed; this instance stays as it was.
     */
    fun withFlexibility(flexibility: b_2): JavaTypeAttributes =
        copy(flexibility = flexibility)
}
