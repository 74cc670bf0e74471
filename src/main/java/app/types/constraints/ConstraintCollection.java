package app.types.constraints;

import java.util.List;

/** A list of constraint variables. */
public interface ConstraintCollection extends List<ConstraintVariable> {
}
