/*
 * Fills the three view fields of a clickable-switch row holder from the row's layout, loads its
 * edit icon, and lets unbind drop the holder reference.
 */
package com.dralevia.page365.flow.settings.information.base.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class InformationPreferenceRecyclerAdapter$ClickableSwitchVH_ViewBinding implements Unbinder {
  private InformationPreferenceRecyclerAdapter.ClickableSwitchVH target;

  @UiThread
  public InformationPreferenceRecyclerAdapter$ClickableSwitchVH_ViewBinding(
      InformationPreferenceRecyclerAdapter.ClickableSwitchVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is of
    // another type; the quoted field name appears in that error.
    target.switchItem = Utils.findRequiredViewAsType(source, R.id.switch_preferences_clickable_switch_item, "field 'switchItem'", SwitchCompat.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.textview_preferences_clickable_switch_item_summary, "field 'tvSummary'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_preferences_clickable_switch_item_title, "field 'tvTitle'", TextView.class);
    Context context = source.getContext();
    // The drawable is resolved through the row view's own context, so that context's theme and
    // density apply.
    target.drawableEditGray = ContextCompat.getDrawable(context, R.drawable.ic_edit_gray_16dp);
  }

  @Override
  public void unbind() {
    // Only this binding's reference to the holder is dropped; the holder's fields still point at
    // their views.
    target = null;
  }

}
