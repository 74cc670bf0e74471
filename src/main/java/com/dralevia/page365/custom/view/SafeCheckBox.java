/*
 * CompoundButton only ever holds this class's own dispatcher, which forwards to the stored
 * listener unless the silent flag is up, and setSafeChecked raises that flag around setChecked.
 * Both public setters write the same field, so whichever ran last is the listener that hears
 * changes.
 */
package com.dralevia.page365.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box whose state can be restored from code without calling its listener; only changes that
 * do not come from {@link #setSafeChecked} reach the listener.
 */
public class SafeCheckBox extends AppCompatCheckBox
{
    private CompoundButton.OnCheckedChangeListener listener = null;

    private boolean silent = false;

    public SafeCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // This must go to super: the override below only stores into the field, so a plain call
        // would never register the dispatcher with CompoundButton.
        super.setOnCheckedChangeListener(this::dispatchCheckedChanged);
    }

    private void dispatchCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Changes made under setSafeChecked, and changes made while no listener is set, are
        // dropped rather than queued.
        if ((this.listener == null) || this.silent) {
            return;
        }
        this.listener.onCheckedChanged(button, isChecked);
        if (this.listener instanceof CheckedChangeListener) {
            ((CheckedChangeListener) this.listener).onSafeCheckedChanged(button, isChecked);
        }
    }

    /**
     * Sets the state without calling the listener, so a bind can restore a row's state while the
     * previous row's listener is still attached.
     */
    public void setSafeChecked(boolean checked)
    {
        this.silent = true;
        try {
            setChecked(checked);
        } finally {
            // The finally lowers the flag even if setChecked throws, so later taps still reach the
            // listener.
            this.silent = false;
        }
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
    {
        // Does not call super, so the dispatcher stays registered; passing null stops all
        // callbacks.
        this.listener = listener;
    }

    public void setOnSafeCheckedListener(CheckedChangeListener listener)
    {
        this.listener = listener;
    }

    public interface CheckedChangeListener extends CompoundButton.OnCheckedChangeListener
    {
        /**
         * Called after {@link #onCheckedChanged} for every change that did not come from
         * {@link SafeCheckBox#setSafeChecked}.
         */
        void onSafeCheckedChanged(CompoundButton button, boolean isChecked);
    }
}
