/*
 * Stand-in for romandanylyk's PageIndicatorView, which no registry serves: only the members the
 * app calls. It reads its attributes, measures and draws one dot per page of the attached
 * ViewPager through the app's vendored parts of the library (app.pageindicator, whose missing
 * types are stand-ins in stubs/android/app/pageindicator), marks the selected page, and turns the
 * pager to a tapped dot. No animations.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.pageindicator.IndicatorAttributeReader;
import app.pageindicator.IndicatorMeasurer;
import app.pageindicator.IndicatorRenderer;
import app.pageindicator.config.IndicatorConfig;

public class PageIndicatorView extends View {

    private final IndicatorConfig config = new IndicatorConfig();
    private final IndicatorMeasurer measurer = new IndicatorMeasurer();
    private final IndicatorRenderer renderer = new IndicatorRenderer(config);
    private ViewPager viewPager;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new IndicatorAttributeReader(config).parseAttributes(context, attrs);
        renderer.setOnPageSelectedListener(position -> {
            if (viewPager != null) viewPager.setCurrentItem(position);
        });
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        // Without an animation step the previous dot is not drawn as selected any more.
        config.setSelectedPosition(position);
        config.setSelectingPosition(position);
        config.setLastSelectedPosition(position);
        requestLayout();
        invalidate();
    }

    /** The pager's page count, as it is now, while a pager is attached. */
    private void updateCount() {
        if (viewPager != null && config.isDynamicCount()) {
            config.setCount(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateCount();
        config.setPaddings(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        Pair<Integer, Integer> size = measurer.measure(config, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size.first, size.second);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateCount();
        renderer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        renderer.onTouchEvent(event);
        return true;
    }
}
