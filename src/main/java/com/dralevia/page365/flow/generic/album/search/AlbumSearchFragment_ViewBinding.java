/*
 * Attaches an AlbumSearchFragment to its inflated layout. The constructor finds the swipe-refresh
 * layout, the grid and the result text by id, and reads five strings from resources into the
 * fragment's fields. unbind clears the three view fields and drops the fragment, and a second
 * unbind throws; the strings stay set. The fragment's ButterKnife.bind in onCreateView is what
 * runs this constructor, so the fields stay null until then.
 */
package com.dralevia.page365.flow.generic.album.search;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralevia.page365.R;

public class AlbumSearchFragment_ViewBinding implements Unbinder {
  private AlbumSearchFragment target;

  public AlbumSearchFragment_ViewBinding(AlbumSearchFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_album_search, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_album_search, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewResultsIndicator = Utils.findRequiredViewAsType(source, R.id.textview_album_search_results_indicator, "field 'mTextViewResultsIndicator'", TextView.class);
    // The strings come from the root view's context, so they follow its current locale.
    // onFilterChosen and bindFilterItem compare dialog titles against these exact values.
    Resources res = source.getContext().getResources();
    target.Lkronos_account_products_count = res.getString(R.string.kronos_account_products_count);
    target.Lstorefront_products_button_enabled = res.getString(R.string.storefront_products_button_enabled);
    target.Lstorefront_products_button_disabled = res.getString(R.string.storefront_products_button_disabled);
    target.Lstorefront_search_description = res.getString(R.string.storefront_search_description);
    target.Lstorefront_search_none = res.getString(R.string.storefront_search_none);
  }

  public void unbind() {
    AlbumSearchFragment target = this.target;
    // Unbinding twice is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTextViewResultsIndicator = null;
  }
}
