/*
 * getName gives the chip's text; getColorStateList maps each view state to a tint.
 */
package tags;

import android.content.res.ColorStateList;

/**
 * A tag shown as a chip: its name, and the colours the chip is tinted with.
 */
public interface TagItem {

    String getName();

    ColorStateList getColorStateList();
}
