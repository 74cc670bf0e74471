/*
 * Helpers for EditText and TextView: locking or making read-only a single field or a whole view
 * tree, reading numbers and text with zero or empty fallbacks, highlighting a search match, and
 * animated enabling. The tree walkers recurse through ViewGroups and act only on EditText
 * children.
 */
package app.ui;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dralevia.page365.R;

import callback.ResultCallback;

public class TextViewUtils {

    /**
     * Locks the field fully: it takes no focus, shows the disabled look, and without a key
     * listener accepts no typing.
     */
    public static void disableEditText(EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setKeyListener(null);
    }

    /**
     * An EditText is locked directly. Any other view is walked as a tree, and a plain view that is
     * not a group is left alone.
     */
    public static void lockView(View view) {
        if (view instanceof EditText) {
            disableEditText((EditText) view);
        } else {
            lockEditTexts(view);
        }
    }

    /**
     * Leaves the view enabled, so it keeps its normal appearance while refusing focus and key
     * input.
     */
    public static void disableTextView(TextView editText) {
        editText.setFocusable(false);
        editText.setKeyListener(null);
    }

    /**
     * Only an EditText root is fully disabled. Inside a tree, EditText children stay enabled and
     * keep their normal look.
     */
    public static void makeReadOnlyView(View view) {
        if (view instanceof EditText) {
            disableEditText((EditText) view);
        } else {
            makeTextViewsReadOnly(view);
        }
    }

    /**
     * Returns 0.0 for a null view, empty text or unparseable text. If the first parse fails and
     * the text has a comma, all commas are stripped and the parse is retried, so "1,234.5" gives
     * 1234.5 while "abc" gives 0.0.
     */
    public static double getDoubleValue(TextView textView) {
        double value = 0.0;

        if (textView == null
                || textView.getText() == null
                || TextUtils.isEmpty(textView.getText())) {
            return value;
        }

        String strvalue = textView.getText().toString();

        try {
            value = Double.parseDouble(strvalue);
        } catch (NumberFormatException ignored) {
            if (!TextUtils.isEmpty(strvalue) && strvalue.contains(",")) {
                String valueStr = String.valueOf(TextUtils.replace(strvalue, new String[]{","}, new String[]{""}));
                value = parseDoubleOrZero(valueStr);
            }
        }

        return value;
    }

    public static double parseDoubleOrZero(String numberText) {
        if (!TextUtils.isEmpty(numberText)) {
            try {
                return Double.parseDouble(numberText);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /**
     * Has no comma handling, so "1,234" and "12.5" both give 0.
     */
    public static long getLongValue(TextView textView) {
        long value = 0;

        if (textView == null
                || textView.getText() == null
                || TextUtils.isEmpty(textView.getText())) {
            return value;
        }

        String strvalue = textView.getText().toString();

        try {
            value = Long.parseLong(strvalue);
        } catch (NumberFormatException ignored) {
        }

        return value;
    }

    /**
     * Never returns null: a null view or empty text gives "".
     */
    public static String getTextString(TextView editText) {

        String stringValue = "";

        if (editText == null
                || editText.getText() == null
                || TextUtils.isEmpty(editText.getText())) {
            return stringValue;
        }

        stringValue = editText.getText().toString();

        return stringValue;
    }

    /**
     * Only EditText children get disableTextView. Other TextViews are left as they are, null
     * children are skipped, and nested groups are walked recursively.
     */
    public static void makeTextViewsReadOnly(View view) {
        if (view == null || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView == null) {
                continue;
            }
            if (childView instanceof EditText) {
                disableTextView((EditText) childView);
            } else if (childView instanceof ViewGroup) {
                makeTextViewsReadOnly(childView);
            }
        }
    }

    public static void lockEditTexts(View view) {
        if (view == null || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView == null) {
                continue;
            }
            if (childView instanceof EditText) {
                disableEditText((EditText) childView);
            } else if (childView instanceof ViewGroup) {
                lockEditTexts(childView);
            }
        }
    }

    /**
     * Case-insensitive and highlights the first match only. A null query becomes the text "null".
     * An empty query matches at position 0 with zero length.
     */
    public static void highlightMatch(TextView textView, String query) {


        String fullText = getTextString(textView).trim().toLowerCase();
        String searchText = String.valueOf(query).trim().toLowerCase();

        if (fullText.contains(searchText)) {

            Spannable spannable = new SpannableString(getTextString(textView));

            int startPos = fullText.indexOf(searchText);
            int endPos = startPos + searchText.length();

            // The span colour is resolved through the view's context. SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps text typed at either edge from being highlighted.
            Object highlightSpan = new BackgroundColorSpan(ContextCompat.getColor(textView.getContext(), R.color.yellow));

            spannable.setSpan(highlightSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);

        }

    }

    /**
     * Removes one trailing occurrence: "report.pdf" with ".pdf" gives "report". Null or empty
     * arguments, or no match, return base unchanged.
     */
    public static String removeSuffix(String base, String toRemove) {
        if (!TextUtils.isEmpty(base) && !TextUtils.isEmpty(toRemove) && base.endsWith(toRemove)) {
            return base.substring(0, base.length() - toRemove.length());
        }
        return base;
    }

    /**
     * Both directions play the same 800 ms FadeInUp. Focus flags change only for an EditText, and
     * the enabled state is set last.
     */
    public static void setEnabledAnimated(View view, boolean enabled) {
        boolean isEditText = view instanceof EditText;
        if (enabled) {
            YoYo.with(Techniques.FadeInUp)
                    .interpolate(ViewUtils.revealInterpolator)
                    .duration(800)
                    .playOn(view);

            if (isEditText) {
                view.setFocusableInTouchMode(true);
                view.setFocusable(true);
            }

            view.setEnabled(true);

        } else {

            YoYo.with(Techniques.FadeInUp)
                    .interpolate(ViewUtils.revealInterpolator)
                    .duration(800)
                    .playOn(view);

            if (isEditText) {
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
            }

            view.setEnabled(false);
        }
    }

    /**
     * Changes only the descendants, not the parent itself. Each nested group is animated and then
     * walked, so the callback fires once for this call and once more for every nested ViewGroup,
     * each time with the same enabled value. Callback exceptions are printed and swallowed.
     */
    public static void setEnabledRecursive(final ViewGroup parent, boolean enabled, ResultCallback<Boolean> callback) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                setEnabledAnimated(viewGroup, enabled);
                setEnabledRecursive(viewGroup, enabled, callback);
            } else {
                setEnabledAnimated(view, enabled);
            }
        }

        if (callback != null) {
            try {
                callback.onResult(enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Detaching the watcher around setText keeps it from seeing the programmatic change. It is
     * added back afterwards, even if it was not attached before.
     */
    public static void setTextWithoutWatcher(EditText editText, TextWatcher watcher, String newText) {
        editText.removeTextChangedListener(watcher);
        editText.setText(newText);
        editText.addTextChangedListener(watcher);
    }

    /**
     * OR-ing the flag keeps the existing paint flags.
     */
    public static void setUnderline(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

}
