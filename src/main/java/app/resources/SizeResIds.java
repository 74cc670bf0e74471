/*
 * Exposes four fixed integer constants, named in size order from small to extra large.
 */
package app.resources;

public final class SizeResIds {
    public static final int marginSmall = 2131165271;
    public static final int marginMedium = 2131165272;
    public static final int marginLarge = 2131165407;
    public static final int marginXLarge = 2131165423;
}
