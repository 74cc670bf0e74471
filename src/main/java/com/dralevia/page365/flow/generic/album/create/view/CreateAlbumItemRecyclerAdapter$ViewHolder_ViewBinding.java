/*
 * Binds an adapter ViewHolder to its item view. Both image views are looked up by id and
 * type-checked, and the binding fails if either is missing. The broken-image drawable is loaded
 * from the view's context, and unbind clears only the reference to the holder.
 */
package com.dralevia.page365.flow.generic.album.create.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

public class CreateAlbumItemRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CreateAlbumItemRecyclerAdapter.ViewHolder target;

    public CreateAlbumItemRecyclerAdapter$ViewHolder_ViewBinding(CreateAlbumItemRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imgAlbumItem = Utils.findRequiredViewAsType(source, R.id.imageview_page_album_item, "field 'imgAlbumItem'", ImageView.class);
        target.imgAlbumItemRemove = Utils.findRequiredViewAsType(source, R.id.imageview_page_album_item_remove, "field 'imgAlbumItemRemove'", ImageView.class);

        Context context = source.getContext();
        // ContextCompat picks the right drawable-loading call for the device's API level.
        target.drawableBrokenImage = ContextCompat.getDrawable(context, R.drawable.ic_broken_image_gray888_24dp);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
