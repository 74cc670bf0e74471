/*
 * Binds the switch and summary views of a plain switch row holder from its layout; the row's title
 * is shown as the switch's own text.
 */
package com.dralevia.page365.flow.settings.information.base.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class InformationPreferenceRecyclerAdapter$SwitchVH_ViewBinding implements Unbinder {
  private InformationPreferenceRecyclerAdapter.SwitchVH target;

  @UiThread
  public InformationPreferenceRecyclerAdapter$SwitchVH_ViewBinding(InformationPreferenceRecyclerAdapter.SwitchVH target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type.
    target.switchItem = Utils.findRequiredViewAsType(source, R.id.switch_preferences_switch_item, "field 'switchItem'", SwitchCompat.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.textview_preferences_switch_item_summary, "field 'tvSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    // Releases only this binding's holder reference.
    target = null;
  }

}
