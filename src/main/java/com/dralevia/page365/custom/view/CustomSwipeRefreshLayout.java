package com.dralevia.page365.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.dralevia.page365.custom.viewpager.CustomSwipeableViewPager;

/**
 * Refresh layout that asks the attached pager, not its own child, whether content can still scroll
 * up.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout
{
    private CustomSwipeableViewPager viewPager = null;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setColorSchemeColors(ContextCompat.getColor(context, com.dralevia.page365.R.color.main_tab));
    }

    private static boolean canViewScrollUp(View view)
    {
        return view.canScrollVertically(-1);
    }

    public void attachViewPager(CustomSwipeableViewPager pager, TabLayout tabLayout)
    {
        this.viewPager = pager;
        // Keeps the tab indicator in step with the pager and also switches refresh on and off.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout)
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
                super.onPageScrollStateChanged(state);
                // Disable pull-to-refresh while the pager is being dragged
                CustomSwipeRefreshLayout.this.setEnabled(state != 1);
            }
        });
    }

    @Override
    public boolean canChildScrollUp()
    {
        // Once a pager is attached, the check uses only the pager's vertical scroll.
        if (this.viewPager != null) {
            return canViewScrollUp(this.viewPager);
        }
        return super.canChildScrollUp();
    }
}
