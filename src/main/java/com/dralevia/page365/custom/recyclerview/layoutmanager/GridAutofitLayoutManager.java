package com.dralevia.page365.custom.recyclerview.layoutmanager;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager whose span count comes from the available space divided by a fixed column
 * width.
 */
public class GridAutofitLayoutManager extends GridLayoutManager
{
    private int columnWidth;
    private boolean recalculate = true;

    public GridAutofitLayoutManager(Context
                                            context, int initialWidth)
    {
        super(context, 1);

        // A width of zero or less falls back to 48 dp in pixels.
        int width = computeColumnWidth(context, initialWidth);
        setColumnWidth(width);
    }

    private int computeColumnWidth(Context context, int width)
    {
        int result = width;
        if (width <= 0) {
            // Unit 1 is dp, so on a 2.0 density screen this gives 96 px.
            result = (int)TypedValue.applyDimension(1, 48.0F, context.getResources().getDisplayMetrics());
        }
        return result;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        int width = getWidth();
        int height = getHeight();
        // Recomputes only once per column-width change, and only after the view has a real size,
        // so an early layout pass with zero size is skipped.
        if ((this.recalculate) && (this.columnWidth > 0) && (width > 0) && (height > 0))
        {
            // Vertical orientation divides the width without padding; horizontal divides the
            // height. For example, 1080 px minus 32 px padding with 96 px columns gives 10 spans.
            int totalSpace = getOrientation() == 1
                    ? width - getPaddingRight() - getPaddingLeft()
                    : height - getPaddingTop() - getPaddingBottom();
            // At least one span, even when a column is wider than the space.
            setSpanCount(Math.max(1, totalSpace / this.columnWidth));
            this.recalculate = false;
        }
        super.onLayoutChildren(recycler, state);
    }

    public void setColumnWidth(int width)
    {
        // Ignores widths of zero or less and repeats of the same value, so no needless relayout is
        // triggered.
        if ((width > 0) && (width != this.columnWidth))
        {
            this.columnWidth = width;
            this.recalculate = true;
        }
    }
}
