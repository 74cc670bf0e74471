/*
 * Holds one fixed integer constant, resourceId, exposed as a static field.
 */
package app.imagepicker2;

public final class ResourceConstants {
    public static final int resourceId = 2131951901;
}
