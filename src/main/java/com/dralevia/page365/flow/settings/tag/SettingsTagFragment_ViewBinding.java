/*
 * Fills SettingsTagFragment's bound fields from an inflated view: the list, swipe layout and
 * toolbar are looked up by id and type, and the tag drawable and three strings are read from the
 * view's context. A view that is absent or of another type makes the lookup throw with the field's
 * name. unbind later clears the view fields and the target, so each binding can be unbound once.
 */
package com.dralevia.page365.flow.settings.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class SettingsTagFragment_ViewBinding implements Unbinder {
  private SettingsTagFragment target;

  public SettingsTagFragment_ViewBinding(SettingsTagFragment target, View source) {
    this.target = target;

    target.mRecyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerview_settings_tag, "field 'mRecyclerViewTags'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_settings_tag, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resources are resolved once here, so they follow the configuration current at bind time.
    target.mDrawableTagGray = ContextCompat.getDrawable(context, R.drawable.ic_local_offer_gray_24dp);
    target.mStringSettingsTabsTags = res.getString(R.string.settings_tabs_tags);
    target.mStringEdit = res.getString(R.string.edit);
    target.mStringSettingsTagsSucceedSave = res.getString(R.string.settings_tags_succeed_save);
  }

  @Override
  public void unbind() {
    // Only view fields are cleared; a second call is a programming error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerViewTags = null;
    target.mSwipeRefreshLayout = null;
    target.mToolbar = null;
    target = null;
  }
}
