package app.jvm.types;

import ax.p0_2;

import java.util.Map;

import app.types.g_2;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.c_2;
import ny.b0_2;
import xx.b_2;
import xx.f_2;

/**
 * Stateless singleton marker; only its presence matters, so the accessors throw
 * IllegalStateException.
 */
final class EnhancedTypeAnnotation implements c_2 {
    public static final EnhancedTypeAnnotation instance = new EnhancedTypeAnnotation();

    private EnhancedTypeAnnotation() {
    }

    private Void throwUnsupported() {
        throw new IllegalStateException("No methods should be called on this descriptor. Only its presence matters".toString());
    }

    @Override
    public Map<f_2, g_2<?>> a() {
        throwUnsupported();
        // Unreachable; it satisfies the compiler, which cannot see that throwUnsupported never
        // returns.
        throw null;
    }

    @Override
    public b_2 d() {
        return c_2.a_2.a(this);
    }

    @Override
    public p0_2 f() {
        throwUnsupported();
        throw null;
    }

    @Override
    public b0_2 getType() {
        throwUnsupported();
        throw null;
    }

    @Override
    public String toString() {
        return "[EnhancedType]";
    }
}
