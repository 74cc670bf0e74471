/*
 * Exposes one fixed integer constant under a name.
 */
package app.resources;

public final class DrawableResIds {
    public static final int placeholderDrawable = 2131231604;
}
