/*
 * Binds MainAlbumFragment's views, delete drawable and labels from a layout root, then clears the
 * views again on unbind. The constructor resolves each view by id and type, and fills the drawable
 * and strings from that view's context resources. unbind can run only once, because a second call
 * finds no target and throws. It nulls only the three views; the drawable and strings keep their
 * values.
 */
package com.dralevia.page365.flow.generic.album.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class MainAlbumFragment_ViewBinding implements Unbinder {

    private MainAlbumFragment target;

    public MainAlbumFragment_ViewBinding(MainAlbumFragment fragment, View source) {
        target = fragment;

        // Each lookup fails with an exception naming the field if the view is missing or has
        // another type, so the layout must contain all three ids.
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_page365_album,
                "field 'mRecyclerView'", RecyclerView.class);
        fragment.mFabAdd = Utils.findRequiredViewAsType(source, R.id.fab_page365_album_add,
                "field 'mFabAdd'", ExtendedFloatingActionButton.class);
        fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_page365_album,
                "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        final Context context = source.getContext();
        Resources res = context.getResources();

        // Resources are taken from the layout root's context, so they follow that context's
        // configuration.
        fragment.mDrawableDeleteRed = ContextCompat.getDrawable(context, R.drawable.ic_delete_red_24dp);

        fragment.Ledit = res.getString(R.string.edit);
        fragment.Lstorefront_album_disable = res.getString(R.string.storefront_album_disable);
        fragment.Lstorefront_album_enable = res.getString(R.string.storefront_album_enable);
        fragment.Lstorefront_album_delete = res.getString(R.string.storefront_album_delete);
        fragment.Lswal_storefront_delete_title = res.getString(R.string.swal_storefront_delete_title);
        // The cancel label comes from the platform's own resources, not the app's.
        fragment.Lcancel = res.getString(android.R.string.cancel);
        fragment.Ldelete = res.getString(R.string.delete);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainAlbumFragment el = target;
        // The target is cleared on the first call, so a second unbind throws rather than clearing
        // twice.
        if (el == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Only the views are released; the bound drawable and strings stay on the fragment.
        el.mRecyclerView = null;
        el.mFabAdd = null;
        el.mSwipeRefreshLayout = null;
    }
}
