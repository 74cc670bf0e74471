/*
 * Fills a normal preference row holder's title, summary, icon, spacer and action-container fields
 * from the row layout and loads the edit drawable the icon view shows for editable items.
 */
package com.dralevia.page365.flow.settings.information.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class InformationPreferenceRecyclerAdapter$NormalVH_ViewBinding implements Unbinder {
  private InformationPreferenceRecyclerAdapter.NormalVH target;

  @UiThread
  public InformationPreferenceRecyclerAdapter$NormalVH_ViewBinding(InformationPreferenceRecyclerAdapter.NormalVH target,
      View source) {
    this.target = target;

    // Each lookup must find the id with a matching view type or it throws, so the layout has to
    // keep all five views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_preferences_item_title, "field 'tvTitle'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.textview_preferences_item_summary, "field 'tvSummary'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imageview_preferences_item_icon, "field 'imgIcon'", ImageView.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space_preferences_item, "field 'space'", Space.class);
    target.linearLayoutActionContainer = Utils.findRequiredViewAsType(source, R.id.linearlayout_preferences_item_action_container, "field 'linearLayoutActionContainer'", LinearLayout.class);
    Context context = source.getContext();
    // Resolved through the row view's context, so it follows that context's theme and density.
    target.drawableEditGray = ContextCompat.getDrawable(context, R.drawable.ic_edit_gray_16dp);
  }

  @Override
  public void unbind() {
    // Only the reference held here is cleared; the holder keeps its views.
    target = null;
  }

}
