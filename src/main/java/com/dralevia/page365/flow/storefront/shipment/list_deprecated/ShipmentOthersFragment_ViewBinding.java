/*
 * Fills the fragment's annotated fields: the list and the add button are looked up by id in the
 * inflated view, and each lookup fails if the view is absent or of the wrong type. Two colors and
 * two strings come from that view's context. unbind clears the views and the target, so a second
 * call throws.
 */
package com.dralevia.page365.flow.storefront.shipment.list_deprecated;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class ShipmentOthersFragment_ViewBinding implements Unbinder {
  private ShipmentOthersFragment target;

  public ShipmentOthersFragment_ViewBinding(ShipmentOthersFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_shipment_others, "field 'mRecyclerView'", RecyclerView.class);
    target.mFabAdd = Utils.findRequiredViewAsType(source, R.id.fab_shipment_others_add, "field 'mFabAdd'", FloatingActionButton.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.colorGray = ContextCompat.getColor(context, android.R.color.darker_gray);
    target.colorBlack = ContextCompat.getColor(context, android.R.color.black);
    target.storefrontShippingsLabelNoName = res.getString(R.string.storefront_shippings_label_no_name);
    target.numberCurrencyFormatUnit = res.getString(R.string.number_currency_format_unit);
  }

  @Override
  public void unbind() {
    ShipmentOthersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails the null check above.
    this.target = null;

    // Only the view references are cleared; the colors and strings stay on the fragment.
    target.mRecyclerView = null;
    target.mFabAdd = null;
  }
}
