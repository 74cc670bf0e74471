/*
 * Wires a MainAlbumRecyclerAdapter.ViewHolder to its row layout. The constructor looks up six
 * child views in the inflated row and stores them on the holder, then resolves three colors and
 * five drawables from the row's context. unbind clears the view fields and drops the stored
 * holder, so a second call throws; the colors and drawables stay on the holder. The constructor
 * must run before the holder's bind reads any of these fields.
 */
package com.dralevia.page365.flow.generic.album.main.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralevia.page365.R;

public class MainAlbumRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how a repeated unbind is detected.
   */
  private MainAlbumRecyclerAdapter.ViewHolder target;

  public MainAlbumRecyclerAdapter$ViewHolder_ViewBinding(MainAlbumRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // class. The quoted field name is used in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_page365_album_item_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.textview_page365_album_item_description, "field 'tvDescription'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imageview_page365_album_item_more, "field 'imgMore'", ImageView.class);
    target.imgThumbnail1 = Utils.findRequiredViewAsType(source, R.id.imageview_page365_album_item_thumbnail_1, "field 'imgThumbnail1'", ImageView.class);
    target.tvNotShow = Utils.findRequiredViewAsType(source, R.id.textview_page365_album_item_not_show, "field 'tvNotShow'", TextView.class);
    target.imgAlbumType = Utils.findRequiredViewAsType(source, R.id.imageview_album_item_album_type, "field 'imgAlbumType'", ImageView.class);
    // Colors and drawables are resolved through the row's own context, so they follow that
    // context's theme and configuration.
    Context context = source.getContext();
    target.colorRedFilter = ContextCompat.getColor(context, R.color.red_88_transparent);
    target.colorGreenFilter = ContextCompat.getColor(context, R.color.green_88_transparent);
    target.colorBlackFilter = ContextCompat.getColor(context, R.color.black_66_transparent);
    target.drawableBrokenImage = ContextCompat.getDrawable(context, R.drawable.ic_broken_image_gray888_24dp);
    target.drawablePage365 = ContextCompat.getDrawable(context, 2131231355);
    target.drawableFacebook = ContextCompat.getDrawable(context, R.drawable.ic_facebook_box_white_24dp);
    target.drawableInstagram = ContextCompat.getDrawable(context, R.drawable.ic_instagram_white_24dp);
    target.drawablePhotoLibrary = ContextCompat.getDrawable(context, R.drawable.ic_photo_library_white_24dp);
  }

  public void unbind() {
    MainAlbumRecyclerAdapter.ViewHolder target = this.target;
    // Unbinding twice is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.imgMore = null;
    target.imgThumbnail1 = null;
    target.tvNotShow = null;
    target.imgAlbumType = null;
  }
}
