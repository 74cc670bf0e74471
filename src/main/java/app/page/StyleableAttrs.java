package app.page;

public final class StyleableAttrs {

    /**
     * Index of android:title in {@link #titleSubtitleAttrs}.
     */
    public static final int titleIndex = 0;

    /**
     * Index of android:subtitle in {@link #titleSubtitleAttrs}.
     */
    public static final int subtitleIndex = 1;

    /**
     * Styled values are read by position, so this order must match titleIndex and subtitleIndex.
     */
    public static final int[] titleSubtitleAttrs = new int[] {
            android.R.attr.title, android.R.attr.subtitle
    };
}
