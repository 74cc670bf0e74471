/*
 * Overrides toggle, which a click reaches through CompoundButton, so that a checked button flips
 * back to unchecked where RadioButton's own toggle would keep it checked.
 */
package com.dralevia.page365.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Radio button that a second tap unchecks again, so a group can be left with no choice.
 */
public class ToggleableRadioButton extends AppCompatRadioButton
{
    public ToggleableRadioButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void toggle()
    {
        setChecked(!isChecked());
    }
}
