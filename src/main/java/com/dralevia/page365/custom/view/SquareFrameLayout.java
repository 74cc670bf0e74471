package com.dralevia.page365.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame whose width and height are made equal.
 */
public class SquareFrameLayout extends FrameLayout
{
    public SquareFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // With no size hints it measures normally, then cuts down to the smaller side.
        if ((width == 0) && (height == 0))
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(min, min);
            return;
        }
        // If both sizes are given the smaller is used; if one is zero, the other one is used.
        int side = ((width != 0) && (height != 0)) ? Math.min(width, height) : Math.max(width, height);
        int spec = View.MeasureSpec.makeMeasureSpec(side, 1073741824);
        super.onMeasure(spec, spec);
    }
}
