/*
 * Marker subtype of Constraint for incorporation constraints; adds no methods.
 */
package app.types.constraints;

public interface IncorporationConstraint extends Constraint {
}
