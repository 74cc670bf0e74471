/*
 * A ViewPager whose swiping can be turned off at runtime. While the swipeable flag is false, both
 * touch interception and touch handling report the event as unhandled, so no page drag starts.
 */
package com.dralevia.page365.custom.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import logging.Logger;

public class CustomSwipeableViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves like a plain ViewPager until setSwipeable(false) is
     * called.
     */
    private boolean swipeable=true;

    public CustomSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Touches are ignored while swiping is disabled or when the pager fails to handle them
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.swipeable) {
            try {
                return super.onInterceptTouchEvent(ev);
            }catch (IllegalArgumentException ex){
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Unlike interception, any Throwable here is caught and logged, and the event is then
        // reported as unhandled instead of crashing the touch dispatch.
        try {
            if (this.swipeable) {
                return super.onTouchEvent(ev);
            }
        } catch (Throwable throwable) {
            Logger.d(throwable);
        }
        return false;
    }

    public void setSwipeable(boolean swipeable)
    {
        this.swipeable=swipeable;
    }
}
