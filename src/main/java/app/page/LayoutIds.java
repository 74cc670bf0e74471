/*
 * Holds a single layout resource id as a compile-time int constant.
 */
package app.page;

public final class LayoutIds {

    public static final int layoutResId = 2131493521;
}
