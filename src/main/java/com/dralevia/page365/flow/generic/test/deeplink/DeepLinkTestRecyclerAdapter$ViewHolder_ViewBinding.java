/*
 * Sets the row holder's link text view from the item layout by its id. On unbind it clears that
 * field and the target reference.
 */
package com.dralevia.page365.flow.generic.test.deeplink;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class DeepLinkTestRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeepLinkTestRecyclerAdapter.ViewHolder target;

  public DeepLinkTestRecyclerAdapter$ViewHolder_ViewBinding(
      DeepLinkTestRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvLink = Utils.findRequiredViewAsType(source, R.id.textview_deeplink_test_item, "field 'tvLink'", TextView.class);
  }

  @Override
  public void unbind() {
    DeepLinkTestRecyclerAdapter.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so any further call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLink = null;
  }
}
