package com.dralevia.page365.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Switch that can change state without calling the plain checked listener.
 */
public class SafeSwitch extends SwitchCompat
        implements CompoundButton.OnCheckedChangeListener
{
    /**
     * No shown code sets this to anything but 1, so the plain callback always fires when a
     * listener is set.
     */
    private int notifyListener = 1;

    private OnSafeCheckedListener safeCheckedListener = null;

    public SafeSwitch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        setOnCheckedChangeListener(this);
    }

    public OnSafeCheckedListener getOnSafeCheckedListener()
    {
        return this.safeCheckedListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if (this.safeCheckedListener != null) {
            // The safe callback fires on every change.
            this.safeCheckedListener.onSafeCheckedChanged(button, isChecked);
        }
        if ((this.safeCheckedListener != null) && (this.notifyListener == 1)) {
            this.safeCheckedListener.onCheckedChanged(button, isChecked);
        }
        // Reset after each change.
        this.notifyListener = 1;
    }

    public void setOnSafeCheckedListener(OnSafeCheckedListener listener)
    {
        this.safeCheckedListener = listener;
    }



    public static interface OnSafeCheckedListener
            extends CompoundButton.OnCheckedChangeListener
    {
        public abstract void onSafeCheckedChanged(CompoundButton button, boolean isChecked);
    }
}
