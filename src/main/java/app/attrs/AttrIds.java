/*
 * Holds a fixed array of four integers and names its positions 0 to 3, so callers can index it by
 * constant.
 */
package app.attrs;

public final class AttrIds {
    public static final int[] attrs = new int[]{2130968799, 2130968800, 2130968801, 2130968802};

    public static final int firstIndex = 0;
    public static final int secondIndex = 1;
    public static final int thirdIndex = 2;
    public static final int fourthIndex = 3;

}
