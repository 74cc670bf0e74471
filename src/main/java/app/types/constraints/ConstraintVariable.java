/*
 * Empty marker interface for the element type of ConstraintList.
 */
package app.types.constraints;

public interface ConstraintVariable {
}
