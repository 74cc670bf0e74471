/*
 * Three nullability states; only the first two are given entries in EnumMappings.
 */
package app.jvm.types;

public enum NullabilityKind {
    NULLABLE,
    NOT_NULL,
    FORCE_FLEXIBILITY,
}
