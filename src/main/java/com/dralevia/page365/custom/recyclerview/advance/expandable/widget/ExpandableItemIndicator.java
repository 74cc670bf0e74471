/*
 * Every constructor chains to the three-argument one, which passes the context, attributes,
 * default style and the view itself to a new IndicatorBinder during construction, so the indicator
 * is filled before any caller can use it.
 */
package com.dralevia.page365.custom.recyclerview.advance.expandable.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ui.expandable.IndicatorBinder;

/**
 * The expand / collapse indicator of an expandable list row; its content is inflated by an Impl.
 */
public class ExpandableItemIndicator extends FrameLayout {

    /** Fills the indicator view with its content. */
    public abstract static class Impl {
        /**
         * thiz is the indicator being filled; implementations add their content to it.
         */
        public abstract void inflate(Context context, AttributeSet attrs, int defStyle, ExpandableItemIndicator thiz);
    }

    public ExpandableItemIndicator(Context context) {
        this(context, null);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new IndicatorBinder().inflate(context, attrs, defStyleAttr, this);
    }
}
