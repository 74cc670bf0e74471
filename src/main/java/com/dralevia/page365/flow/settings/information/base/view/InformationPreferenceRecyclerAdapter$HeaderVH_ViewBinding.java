/*
 * Looks up the single category-title text view of a header row holder and assigns it to the
 * holder's field, with unbind releasing the holder.
 */
package com.dralevia.page365.flow.settings.information.base.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class InformationPreferenceRecyclerAdapter$HeaderVH_ViewBinding implements Unbinder {
  private InformationPreferenceRecyclerAdapter.HeaderVH target;

  @UiThread
  public InformationPreferenceRecyclerAdapter$HeaderVH_ViewBinding(InformationPreferenceRecyclerAdapter.HeaderVH target,
      View source) {
    this.target = target;

    // The view must exist with this id and be a TextView, or the lookup throws.
    target.tvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.textview_preferences_category, "field 'tvCategoryTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    target = null;
  }

}
