/*
 * Binds the LINE pin code dialog's code view and close button into the fragment and clears them on
 * unbind, which throws if the binding was already cleared.
 */
package com.dralevia.page365.flow.settings.connectedapps;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class LinePinCodeDialogFragment_ViewBinding implements Unbinder {
  private LinePinCodeDialogFragment target;

  @UiThread
  public LinePinCodeDialogFragment_ViewBinding(LinePinCodeDialogFragment target, View source) {
    this.target = target;

    // The lookup checks the view against TextView, so any TextView subclass, Button included, is
    // accepted under this id; a view of any other type makes it throw.
    target.mTextViewCode = Utils.findRequiredViewAsType(source, R.id.button_line_pin_code_dialog_code, "field 'mTextViewCode'", TextView.class);
    target.mButtonClose = Utils.findRequiredViewAsType(source, R.id.button_line_pin_code_dialog_close, "field 'mButtonClose'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    final LinePinCodeDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTextViewCode = null;
    target.mButtonClose = null;
  }
}
