package com.dralevia.page365.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose height matches an exact width.
 */
public class SquareImageView extends AppCompatImageView
{
    public SquareImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if ((widthMode == 1073741824) && (heightMode != 1073741824))
        {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height is capped by an AT_MOST limit, so width 400 with a 300 limit gives
            // 400×300.
            int height = (heightMode == -2147483648) ? Math.min(width, View.MeasureSpec.getSize(heightMeasureSpec)) : width;
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
