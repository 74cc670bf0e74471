/*
 * Adds no behaviour to ViewPager and declares only the two-argument constructor used when
 * inflating from XML.
 */
package com.dralevia.page365.custom.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the plan screens; its callers use it as a plain ViewPager.
 */
public class KKViewPager extends ViewPager
{
    public KKViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
