/*
 * Three flexibility states: a lower form, an upper form, and inflexible.
 */
package app.jvm.types;

public enum FlexibilityKind {
    FLEXIBLE_LOWER,
    FLEXIBLE_UPPER,
    INFLEXIBLE,
}
