package com.dralevia.page365.custom.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Hides the footer by sliding it down while the content scrolls down, and brings it back on scroll
 * up.
 */
public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View>
{
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    private int scrollOffset;
    private boolean showing;
    private boolean hiding;

    public QuickReturnFooterBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void hide(final View view)
    {
        // The flag blocks repeated hide calls while the animation runs.
        this.hiding = true;
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight()).setInterpolator(interpolator).setDuration(200L);
        animator.setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A hide cut short by a direction change shows the footer again unless a show is
                // already running.
                QuickReturnFooterBehavior.this.hiding = false;
                if (!QuickReturnFooterBehavior.this.showing) {
                    QuickReturnFooterBehavior.this.show(view);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                QuickReturnFooterBehavior.this.hiding = false;
                // GONE is set only after the slide ends, which is what show checks for.
                view.setVisibility(8);
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
            }
        });
        animator.start();
    }

    private void show(final View view)
    {
        this.showing = true;
        ViewPropertyAnimator animator = view.animate().translationY(0.0F).setInterpolator(interpolator).setDuration(200L);
        animator.setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled show starts a hide unless one is already running.
                QuickReturnFooterBehavior.this.showing = false;
                if (!QuickReturnFooterBehavior.this.hiding) {
                    QuickReturnFooterBehavior.this.hide(view);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                QuickReturnFooterBehavior.this.showing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the slide-in can be seen.
                view.setVisibility(0);
            }
        });
        animator.start();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed)
    {
        // Reset the accumulated offset when the scroll direction changes
        if (((dy > 0) && (this.scrollOffset < 0)) || ((dy < 0) && (this.scrollOffset > 0)))
        {
            // Cancelling calls the cancel listener, which may start the opposite animation.
            child.animate().cancel();
            this.scrollOffset = 0;
        }
        this.scrollOffset += dy;
        // Hides only after scrolling down farther than the footer's height.
        if ((this.scrollOffset > child.getHeight()) && (child.getVisibility() == 0) && (!this.hiding))
        {
            hide(child);
            return;
        }
        // Shows on any upward scroll once the footer is hidden.
        if ((this.scrollOffset < 0) && (child.getVisibility() == 8) && (!this.showing))
        {
            show(child);
            return;
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes)
    {
        // Only vertical nested scrolls are handled.
        return (axes & 0x2) != 0;
    }
}
