/*
 * Variance kinds whose toString() returns their keyword text, not the constant name; name() still
 * returns the constant name.
 */
package app.types.constraints;

public enum Variance {
    IN("in"), OUT("out"), INV("");

    private final String presentation;

    Variance(String presentation) {
        this.presentation = presentation;
    }

    public String toString() {
        return this.presentation;
    }
}
