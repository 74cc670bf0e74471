/*
 * Marker subtype of BaseConstraint grouping the type-level constraints; adds no methods.
 */
package app.types.constraints;

public interface TypeConstraint extends BaseConstraint {

}
