/*
 * Fills the fields of one album product row holder from its inflated item view. Each required view
 * is looked up by id and type, and then one drawable and two strings are loaded from the view's
 * context. unbind releases the view fields once and throws if it is called again.
 */
package com.dralevia.page365.flow.generic.album.albumdetail.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.SafeCheckBox;

import butterknife.internal.Utils;

public class AlbumProductRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private AlbumProductRecyclerAdapter.ViewHolder target;

  public AlbumProductRecyclerAdapter$ViewHolder_ViewBinding(AlbumProductRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a mismatched view type makes the lookup throw with the field's name, so the
    // holder never ends up with a null view.
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.imageview_page365_album_product_item_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imageview_page365_album_product_item_more, "field 'imgMore'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_page365_album_product_item_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.textview_page365_album_product_item_price, "field 'tvPrice'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.textview_page365_album_product_item_description, "field 'tvDescription'", TextView.class);
    target.linearLayoutNotShowContainer = Utils.findRequiredViewAsType(source, R.id.linearlayout_album_product_item_not_show_container, "field 'linearLayoutNotShowContainer'", LinearLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.textview_page365_album_product_item_code, "field 'tvCode'", TextView.class);
    target.checkBoxEnable = Utils.findRequiredViewAsType(source, R.id.checkbox_album_product_item_enable, "field 'checkBoxEnable'", SafeCheckBox.class);
    target.tvNoProduct = Utils.findRequiredViewAsType(source, R.id.textview_album_product_item_no_product, "field 'tvNoProduct'", TextView.class);

    // The item view's context supplies the resources, so they are resolved against that view's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.drawableBrokenImage = ContextCompat.getDrawable(context, R.drawable.ic_broken_image_gray888_24dp);
    target.Lstorefront_product_unname = res.getString(R.string.storefront_product_unname);
    target.Lnumber_currency_format_unit = res.getString(R.string.number_currency_format_unit);
  }

  @Override
  public void unbind() {
    AlbumProductRecyclerAdapter.ViewHolder target = this.target;
    // This guard makes a second unbind call an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views are cleared; the broken-image drawable and the two strings keep their values.
    target.imgThumbnail = null;
    target.imgMore = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvDescription = null;
    target.linearLayoutNotShowContainer = null;
    target.tvCode = null;
    target.checkBoxEnable = null;
    target.tvNoProduct = null;
  }
}
