package com.dralevia.page365.custom.stepper.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dralevia.page365.custom.viewpager.CustomSwipeableViewPager;

/**
 * Pager that turns off swiping in its constructor, so pages change only from code.
 */
public class LockedViewPager extends CustomSwipeableViewPager
{


    public LockedViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        lockSwiping();
    }

    private void lockSwiping()
    {
        setSwipeable(false);
    }
}
