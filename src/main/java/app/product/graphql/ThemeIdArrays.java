/*
 * Holds four fixed groups of int constants, with four, four, two and two values, and has no
 * methods.
 */
package app.product.graphql;

public final class ThemeIdArrays {
    public static final int[] firstIdGroup = new int[]{2130968688, 2130968689, 2130969910, 2130969911};
    public static final int[] secondIdGroup = new int[]{2130969098, 2130969099, 2130969100, 2130969101};
    public static final int[] thirdIdGroup = new int[]{2130969616, 2130969617};
    public static final int[] fourthIdGroup = new int[]{2130968886, 2130968887};
}
