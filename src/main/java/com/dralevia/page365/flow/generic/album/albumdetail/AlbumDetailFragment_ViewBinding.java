/*
 * Connects an album detail fragment to its inflated layout. The constructor looks up each required
 * view by id in the given root and stores it in a field of the fragment. It then loads drawables
 * and strings from that root's context into further fields. unbind later clears only the view
 * fields and can run once per binding.
 */
package com.dralevia.page365.flow.generic.album.albumdetail;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import butterknife.internal.Utils;

public class AlbumDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which serves as the marker that the binding has already been released.
   */
  private AlbumDetailFragment target;

  public AlbumDetailFragment_ViewBinding(AlbumDetailFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field when the id is absent from the
    // layout or the view is of another type, so a layout change surfaces here rather than as a
    // later null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_album_detail,
        "field 'mRecyclerView'", RecyclerView.class);
    target.mFabAdd = Utils.findRequiredViewAsType(source, R.id.fab_album_detail_new_image, "field 'mFabAdd'", ExtendedFloatingActionButton.class);
    target.mTextViewFilteredToggle = Utils.findRequiredViewAsType(source, R.id.button_album_detail_type_toggle, "field 'mTextViewFilteredToggle'", Button.class);
    target.mEditTextTitle = Utils.findRequiredViewAsType(source, R.id.edittext_album_detail_title, "field 'mEditTextTitle'", MaterialEditText.class);
    target.mEditTextDescription = Utils.findRequiredViewAsType(source, R.id.edittext_album_detail_description, "field 'mEditTextDescription'", MaterialEditText.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_album_detail, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mAppBarHeader = Utils.findRequiredViewAsType(source, R.id.appbarlayout_album_detail_header, "field 'mAppBarHeader'", AppBarLayout.class);
    target.mImageViewAlbumType = Utils.findRequiredViewAsType(source, R.id.imageview_album_detail_album_type, "field 'mImageViewAlbumType'", ImageView.class);
    target.couldNotAccessContainer = Utils.findRequiredViewAsType(source, R.id.couldNotAccessContainer, "field 'couldNotAccessContainer'", ViewGroup.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);

    // Resources come from the inflated view's context and are read once, at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Drawables are fetched through ContextCompat, which works across platform versions.
    target.drawablePage365 = ContextCompat.getDrawable(context, R.drawable.ic_page365_green_64dp);
    target.drawableFacebook = ContextCompat.getDrawable(context, R.drawable.ic_facebook_gray_aaa_108dp);
    target.drawableInstagram = ContextCompat.getDrawable(context, R.drawable.ic_instagram_gray_aaa_24dp);
    target.drawablePhotoLibrary = ContextCompat.getDrawable(context, R.drawable.ic_photo_library_gray_aaa_108dp);
    target.mDrawableDeleteRed = ContextCompat.getDrawable(context, R.drawable.ic_delete_red_24dp);
    // Strings are copied as plain values, so they stay in their fields after unbind.
    target.Lstorefront_albums_header = res.getString(R.string.storefront_albums_header);
    target.Lkronos_account_products_count = res.getString(R.string.kronos_account_products_count);
    target.Lstorefront_products_button_enabled = res.getString(R.string.storefront_products_button_enabled);
    target.Lstorefront_products_button_disabled = res.getString(R.string.storefront_products_button_disabled);
    target.Lnoty_storefront_album_updated = res.getString(R.string.noty_storefront_album_updated);
    target.Lnoty_storefront_album_deleted = res.getString(R.string.noty_storefront_album_deleted);
    target.Lswal_storefront_delete_title = res.getString(R.string.swal_storefront_delete_title);
    target.Ldelete = res.getString(R.string.delete);
    target.Lcancel = res.getString(R.string.cancel);
    target.Lstorefront_album_delete = res.getString(R.string.storefront_product_delete);
    target.Lswal_remove_item_title = res.getString(R.string.swal_remove_item_title);
  }

  @Override
  public void unbind() {
    AlbumDetailFragment target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the fragment reachable while its fields are cleared after this
    // reference is dropped.
    this.target = null;

    // Only view references are released; the drawable and string fields are left as set.
    target.mRecyclerView = null;
    target.mFabAdd = null;
    target.mTextViewFilteredToggle = null;
    target.mEditTextTitle = null;
    target.mEditTextDescription = null;
    target.mSwipeRefreshLayout = null;
    target.mAppBarHeader = null;
    target.mImageViewAlbumType = null;
    target.couldNotAccessContainer = null;
    target.content = null;
  }
}
