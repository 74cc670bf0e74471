/*
 * Three positions from which a constraint can originate.
 */
package app.types.constraints;

public enum ConstraintPosition {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
