/*
 * Binds the fragment's date-time field by looking up the required view id in the inflated layout
 * and casting it to MaterialEditText; the lookup fails if the view is missing or has another type.
 */
package com.dralevia.page365.v2.feature.velrivan.detail.variant.inout;

import android.view.View;

import butterknife.Unbinder;

import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import butterknife.internal.Utils;

public class InventoryInFragment_ViewBinding implements Unbinder
{

	private InventoryInFragment target;

	public InventoryInFragment_ViewBinding(InventoryInFragment target, View source)
	{
		this.target = target;
		target.mEditTextDateTime = Utils.findRequiredViewAsType(source, R.id.editttext_inventory_in_date_time, "field 'mEditTextDateTime'", MaterialEditText.class);
	}

	@Override
	public void unbind()
	{
		// Only drops the fragment reference; the fragment's field still points at the view.
		target = null;
	}
}
