/*
 * Binds the LINE login dialog's two edit texts, toolbar and login button from the inflated layout
 * into the fragment, and reads the required-field message from resources. unbind nulls the four
 * views and the back reference but leaves the message string set. A second unbind throws.
 */
package com.dralevia.page365.flow.settings.connectedapps;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import butterknife.internal.Utils;

public class LineLoginDialogFragment_ViewBinding implements Unbinder {
  private LineLoginDialogFragment target;

  @UiThread
  public LineLoginDialogFragment_ViewBinding(LineLoginDialogFragment target, View source) {
    this.target = target;

    // Each view is required; a missing id or a mismatched type makes the lookup throw with the
    // quoted field name.
    target.mEditTextUsername = Utils.findRequiredViewAsType(source, R.id.edittext_line_login_dialog_username, "field 'mEditTextUsername'", MaterialEditText.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.edittext_line_login_dialog_password, "field 'mEditTextPassword'", MaterialEditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
    target.mButtonLogin = Utils.findRequiredViewAsType(source, R.id.button_line_login_dialog_login, "field 'mButtonLogin'", Button.class);

    final Context context = source.getContext();
    final Resources resources = context.getResources();

    // Read through the source view's context, so the message matches that context's locale at bind
    // time.
    target.LThis_field_is_required = resources.getString(R.string.This_field_is_required);
  }

  @Override
  @CallSuper
  public void unbind() {
    final LineLoginDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEditTextUsername = null;
    target.mEditTextPassword = null;
    target.mToolbar = null;
    target.mButtonLogin = null;
  }
}
