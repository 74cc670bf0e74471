/*
 * Two mutability states, read-only and mutable, which EnumMappings maps to 1 and 2.
 */
package app.jvm.types;

public enum MutabilityKind {
    READ_ONLY,
    MUTABLE,
}
