/*
 * Single-method test of whether two type constraints are related; it can be implemented with a
 * lambda.
 */
package app.types.constraints;

public interface TypeRelation {
    boolean isRelated(TypeConstraint relationship, TypeConstraint peer);
}
