/*
 * Fills a NormalViewHolder's count text, title text and icon card from one inflated row view,
 * failing with the field name if any of them is absent or of another type. unbind nulls those
 * three fields and drops the target, so a second unbind throws.
 */
package com.dralevia.page365.flow.settings.tag;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class SettingsTagRecyclerAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private SettingsTagRecyclerAdapter.NormalViewHolder target;

  public SettingsTagRecyclerAdapter$NormalViewHolder_ViewBinding(
      SettingsTagRecyclerAdapter.NormalViewHolder target, View source) {
    this.target = target;

    // Lookups search within the row view given to the holder, not the whole list.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.textview_settings_tag_item_customer_count, "field 'tvCount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_settings_tag_item_title, "field 'tvTitle'", TextView.class);
    target.cardviewLogoContainer = Utils.findRequiredViewAsType(source, R.id.cardview_settings_tag_item_icon_container, "field 'cardviewLogoContainer'", CardView.class);
  }

  @Override
  public void unbind() {
    // Only view fields are cleared; a second call is a programming error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvCount = null;
    target.tvTitle = null;
    target.cardviewLogoContainer = null;
    target = null;
  }
}
