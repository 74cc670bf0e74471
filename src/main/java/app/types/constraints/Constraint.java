package app.types.constraints;

/** Marks constraints that are not type constraints. */
public interface Constraint {
}
