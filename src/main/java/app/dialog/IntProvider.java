/*
 * Contract for objects that supply a single integer code.
 */
package app.dialog;

public interface IntProvider {
    int getCode();
}
