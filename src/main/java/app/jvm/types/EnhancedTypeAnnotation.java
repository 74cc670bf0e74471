/*
 * Provides a singleton annotation descriptor that serves only as a marker. Only getFqName() and
 * toString() return values; the other accessors throw IllegalStateException.
 */
package app.jvm.types;

import java.util.Map;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

final class EnhancedTypeAnnotation implements AnnotationDescriptor {
    /**
     * The constructor is private, so this is the only instance and it can be compared by identity.
     */
    public static final EnhancedTypeAnnotation instance = new EnhancedTypeAnnotation();

    private EnhancedTypeAnnotation() {
    }

    private Void throwUnsupported() {
        throw new IllegalStateException("No methods should be called on this descriptor. Only its presence matters".toString());
    }

    @Override
    public Map<Name, ConstantValue<?>> getAllValueArguments() {
        throwUnsupported();
        // Never reached, because throwUnsupported() always throws. The line exists because the
        // compiler requires the method to end in a return or a throw.
        throw null;
    }

    @Override
    public FqName getFqName() {
        // Delegates to the AnnotationDescriptor interface's default implementation.
        return AnnotationDescriptor.DefaultImpls.getFqName(this);
    }

    @Override
    public SourceElement getSource() {
        throwUnsupported();
        throw null;
    }

    @Override
    public KotlinType getType() {
        throwUnsupported();
        throw null;
    }

    @Override
    public String toString() {
        return "[EnhancedType]";
    }
}
