package com.dralevia.page365.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that drops every touch, so the user cannot scroll or fling it.
 */
public class DisabledRecyclerView extends RecyclerView
{
    public DisabledRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false leaves the gesture unhandled here.
        return false;
    }
}
