/*
 * Marker subtype of TypeConstraint for subtype constraints; adds no methods.
 */
package app.types.constraints;

public interface SubtypeConstraint extends TypeConstraint {

}
