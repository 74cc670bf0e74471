/*
 * Fills, at class load, two ordinal-indexed tables for MutabilityKind and NullabilityKind, holding
 * 1 or 2 for each listed constant.
 */
package app.jvm.types;

// Maps enum ordinals to the case numbers used by switch statements.
public final class EnumMappings {
    public static final int[] mutabilityKindMap = new int[MutabilityKind.values().length];
    public static final int[] nullabilityKindMap;

    static {
        mutabilityKindMap[MutabilityKind.READ_ONLY.ordinal()] = 1;
        mutabilityKindMap[MutabilityKind.MUTABLE.ordinal()] = 2;
        // Sized from values() so every constant has a slot. FORCE_FLEXIBILITY is never assigned
        // and keeps the default 0.
        nullabilityKindMap = new int[NullabilityKind.values().length];
        nullabilityKindMap[NullabilityKind.NULLABLE.ordinal()] = 1;
        nullabilityKindMap[NullabilityKind.NOT_NULL.ordinal()] = 2;
    }
}
