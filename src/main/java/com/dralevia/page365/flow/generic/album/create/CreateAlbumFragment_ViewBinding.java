/*
 * Binds a CreateAlbumFragment to its inflated layout. The constructor looks up each annotated view
 * by id, checks its type and assigns it to the fragment's field. It then reads the header and
 * required-field strings from the view's resources. ButterKnife's findRequiredViewAsType throws if
 * a view is absent or of another type, so every id must exist in the layout passed in. unbind only
 * drops the reference to the fragment; the fields already assigned keep their views.
 */
package com.dralevia.page365.flow.generic.album.create;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import butterknife.internal.Utils;

public class CreateAlbumFragment_ViewBinding implements Unbinder {
    private CreateAlbumFragment target;

    public CreateAlbumFragment_ViewBinding(CreateAlbumFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_album_detail, "field 'mToolbar'", Toolbar.class);
        target.mEditTextTitle = Utils.findRequiredViewAsType(source, R.id.edittext_album_detail_title, "field 'mEditTextTitle'", MaterialEditText.class);
        target.mEditTextDescription = Utils.findRequiredViewAsType(source, R.id.edittext_album_detail_description, "field 'mEditTextDescription'", MaterialEditText.class);
        target.mFabAddNewImage = Utils.findRequiredViewAsType(source, R.id.fab_album_detail_new_image, "field 'mFabAddNewImage'", FloatingActionButton.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_album_detail, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_album_detail, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        // Strings are resolved through the source view's context, so they follow that context's
        // configuration and locale.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.createAlbumHeader = res.getString(R.string.storefront_album_create_header);
        target.requiredFieldMessage = res.getString(R.string.This_field_is_required);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
