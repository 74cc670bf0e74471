/*
 * Each size setter stores its value and re-submits the current drawables through the overridden
 * setCompoundDrawables, which resizes every non-null drawable before passing all four on to
 * TextView.
 */
package com.dralevia.page365.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that draws its compound drawables at a set width and height (pixels) instead of their
 * intrinsic size; a size of 0 keeps the drawable's own bounds.
 */
public class TextViewDrawableSize extends AppCompatTextView
{
    /**
     * Both default to 0, and bounds change only when both are positive; setting a width of 24
     * alone leaves the drawables as they were.
     */
    private int drawableWidth;
    private int drawableHeight;

    public TextViewDrawableSize(Context context, AttributeSet attrs)
    {
        // Whatever the TextView constructor does with drawables happens while both sizes are still
        // 0, so nothing is resized until a size setter runs.
        super(context, attrs);
    }

    public void setCompoundDrawableWidth(int width)
    {
        this.drawableWidth = width;
        refreshCompoundDrawables();
    }

    public void setCompoundDrawableHeight(int height)
    {
        this.drawableHeight = height;
        refreshCompoundDrawables();
    }

    private void refreshCompoundDrawables()
    {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
    {
        for (Drawable drawable : new Drawable[] {left, top, right, bottom}) {
            if (drawable != null && this.drawableWidth > 0 && this.drawableHeight > 0) {
                // Bounds start at 0,0, so each drawable is drawn at exactly the set pixels,
                // stretched if its own shape differs.
                drawable.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
