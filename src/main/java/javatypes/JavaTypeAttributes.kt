/*
 * Immutable settings that describe how a Java type is used, with flexibility defaulting to
 * inflexible. withFlexibility returns a copy that differs only in flexibility and leaves the
 * original unchanged.
 */
package javatypes

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.types.TypeUsage

data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val upperBoundOfTypeParameter: TypeParameterDescriptor? = null
) {

    fun withFlexibility(flexibility: JavaTypeFlexibility): JavaTypeAttributes =
        copy(flexibility = flexibility)
}
