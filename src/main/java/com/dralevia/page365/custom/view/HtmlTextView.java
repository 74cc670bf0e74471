package com.dralevia.page365.custom.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that parses all incoming text as HTML.
 */
public class HtmlTextView extends AppCompatTextView
{
    public HtmlTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        // A null text becomes the string "null" before it is parsed.
        super.setText(Html.fromHtml(String.valueOf(text)), type);
    }
}
