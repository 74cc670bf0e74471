/*
 * Turns each reported vertical offset into one of three states and calls the listener only when
 * the state differs from the last one, not on every scroll step.
 */
package com.dralevia.page365.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar that reports when it becomes fully expanded, fully collapsed or sits in between.
 */
public class AppBarLayoutWithStateListener extends AppBarLayout
{
    /**
     * Because the state starts at IDLE, the first offset of 0 is reported as EXPANDED.
     */
    private State state = State.IDLE;

    private OnStateChangeListener listener = null;

    public AppBarLayoutWithStateListener(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        addOnOffsetChangedListener(this::onOffsetChanged);
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        State newState;
        if (verticalOffset == 0) {
            newState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            newState = State.COLLAPSED;
        } else {
            newState = State.IDLE;
        }
        if (newState != this.state) {
            this.state = newState;
            if (this.listener != null) {
                this.listener.onStateChange(newState);
            }
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener)
    {
        // A new listener is not told the current state; it hears only the next change.
        this.listener = listener;
    }

    public enum State
    {
        EXPANDED, COLLAPSED, IDLE
    }

    public interface OnStateChangeListener
    {
        void onStateChange(State state);
    }
}
