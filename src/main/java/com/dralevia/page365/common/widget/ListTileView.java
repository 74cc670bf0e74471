/*
 * Builds its layout in code rather than from XML: a vertical LinearLayout with a title TextView
 * above a summary TextView, first filled from the styled attributes and later changed through the
 * setters.
 */
package com.dralevia.page365.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row of a title (android:title) over a summary (android:summary).
 */
public class ListTileView extends LinearLayout
{
    /**
     * This order fixes the TypedArray indexes read below, 0 for the title and 1 for the summary,
     * so change both together.
     */
    private static final int[] ATTRS = {android.R.attr.title, android.R.attr.summary};

    private final TextView titleView;
    private final TextView summaryView;

    public ListTileView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        summaryView = new TextView(context);
        addView(titleView);
        addView(summaryView);
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        // getText gives null for an absent attribute, which TextView shows as an empty line.
        titleView.setText(array.getText(0));
        summaryView.setText(array.getText(1));
        // recycle returns the TypedArray to the shared pool, so it must come after both reads.
        array.recycle();
    }

    public void setTitle(CharSequence title)
    {
        titleView.setText(title);
    }

    public CharSequence getTitle()
    {
        return titleView.getText();
    }

    /** The summary line's view, for callers that style it. */
    public TextView getTextViewSubtitle()
    {
        return summaryView;
    }

    public void setSummary(CharSequence summary)
    {
        summaryView.setText(summary);
    }

    public CharSequence getSummary()
    {
        return summaryView.getText();
    }
}
