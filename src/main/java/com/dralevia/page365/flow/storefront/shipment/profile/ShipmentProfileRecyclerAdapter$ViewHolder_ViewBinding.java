/*
 * Binding class for that holder. The constructor looks up the enabled checkbox by id and fails if
 * it is absent or is not a CheckBox. unbind clears nothing and throws an IllegalStateException on
 * every call.
 */
package com.dralevia.page365.flow.storefront.shipment.profile;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class ShipmentProfileRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ShipmentProfileRecyclerAdapter$ViewHolder_ViewBinding(ShipmentProfileRecyclerAdapter$ViewHolder target, View source) {
    CheckBox checkboxEnabled = Utils.findRequiredViewAsType(source, R.id.checkbox_shipment_profile_item_enabled, "field 'checkboxEnabled'", CheckBox.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("ViewHolder is abstract.");
  }
}
