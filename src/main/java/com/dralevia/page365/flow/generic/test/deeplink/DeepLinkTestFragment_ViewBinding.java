/*
 * Binds the fragment's toolbar and list fields to views found by id in the inflated layout, and
 * clears them again on unbind. The fields are written directly, which works because they are
 * package-private and this class is in the same package.
 */
package com.dralevia.page365.flow.generic.test.deeplink;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class DeepLinkTestFragment_ViewBinding implements Unbinder {
  private DeepLinkTestFragment target;

  public DeepLinkTestFragment_ViewBinding(DeepLinkTestFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_deeplink_test, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DeepLinkTestFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
