/*
 * Stand-in for yavski's FabSpeedDial, which no registry serves: the app only finds it in a layout
 * and holds it as a field, so it is a plain container for the buttons the layout gives it.
 */
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FabSpeedDial extends LinearLayout {

    /**
     * Unlike the library's widget, adds no button or menu.
     */
    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
