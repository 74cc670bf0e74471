package com.dralevia.page365.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dralevia.page365.R;

/**
 * Image view whose height comes from an exact width times the height/width ratio.
 */
public class RatioImageView extends AppCompatImageView
{
    private float ratioHeight = -1.0F;
    private float ratioWidth = -1.0F;

    public RatioImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr)
    {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView, defStyleAttr, 0);
        try
        {
            // Integer attributes are stored as floats; -1 means not set.
            this.ratioWidth = array.getInteger(1, -1);
            this.ratioHeight = array.getInteger(0, -1);
        }
        finally
        {
            array.recycle();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only when both values are unset does it measure normally. One value set with the other
        // at -1 still goes on and gives a negative ratio.
        if ((this.ratioWidth == -1.0F) && (this.ratioHeight == -1.0F)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // The ratio is used only for an exact width with a height that is not exact.
        if ((widthMode != 1073741824) || (heightMode == 1073741824)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // For example, width 300 with a 16:9 ratio gives height 168.75, rounded to 169.
        double d = width * this.ratioHeight / this.ratioWidth;
        // In AT_MOST mode the height is capped at the parent's limit.
        if (heightMode == -2147483648) {
            d = Math.min(d, View.MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, (int)Math.round(d));
    }

    public void setRatioHeight(float ratio)
    {
        this.ratioHeight = ratio;
        // invalidate does not re-measure, so a new ratio applies only from the next layout.
        invalidate();
    }

    public void setRatioWidth(float ratio)
    {
        this.ratioWidth = ratio;
        invalidate();
    }
}
