package com.dralevia.page365.custom.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Card number field that inserts a space after every four digits.
 */
public class MaterialCreditCardEditText extends MaterialEditText {
    private boolean injectingKey;

    public MaterialCreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.injectingKey = false;
        configure();
    }

    private void configure() {
        InputFilter[] filters = new InputFilter[1];
        // 19 characters is 16 digits plus 3 spaces.
        filters[0] = new InputFilter.LengthFilter(19);
        setFilters(filters);
        // Input type 3 is the phone keypad.
        setInputType(3);
    }

    private boolean isDeleteKey(int keyCode) {
        return keyCode == 67;
    }

    private boolean isDigitKey(int keyCode) {
        // Key codes for the main-row digits and for the numpad digits.
        return ((7 <= keyCode) && (keyCode <= 16)) || ((144 <= keyCode) && (keyCode <= 153));
    }

    private void sendKeyPress(int keyCode) {
        // The flag stops the injected key from being grouped again.
        this.injectingKey = true;
        try {
            dispatchKeyEvent(new KeyEvent(0, keyCode));
            dispatchKeyEvent(new KeyEvent(1, keyCode));
        } finally {
            this.injectingKey = false;
        }
    }

    // Keeps the digits in groups of four separated by spaces while typing and deleting.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.injectingKey) {
            return super.onKeyDown(keyCode, event);
        }
        int length = getText().length();
        // Lengths 4, 9 and 14 come right after a digit group, so a space goes in before the next
        // digit.
        boolean needsSpace = (length - 4) % 5 == 0;
        boolean endsWithSpace = length % 5 == 0;
        // At lengths 5, 10 and 15 the text ends in a space, so an extra delete takes it out
        // together with the digit.
        if (isDeleteKey(keyCode) && endsWithSpace) {
            sendKeyPress(67);
        } else if (isDigitKey(keyCode) && needsSpace) {
            sendKeyPress(62);
        }
        return super.onKeyDown(keyCode, event);
    }
}
