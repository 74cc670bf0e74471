package app.types.constraints;

/** Marks every kind of type constraint. */
public interface BaseConstraint {
}
