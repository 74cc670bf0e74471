/*
 * Fills the OrdersAlbumDialog's view fields from the inflated layout by id, and reads the
 * latest-photos string from resources; ButterKnife.bind finds this class by the dialog's name.
 * Each lookup is required and typed, so a missing view or one of the wrong class fails at bind
 * time and names the field. unbind clears the view fields and forgets the target, so a second call
 * does nothing. The string field stays set.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class OrdersAlbumDialog_ViewBinding implements Unbinder {
    private com.dralevia.page365.flow.storeback.orders.orderdetail.album.OrdersAlbumDialog target;

    public OrdersAlbumDialog_ViewBinding(com.dralevia.page365.flow.storeback.orders.orderdetail.album.OrdersAlbumDialog target, View source) {
        this.target = target;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_orders_album, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerViewImage = Utils.findRequiredViewAsType(source, R.id.recyclerview_orders_album_product, "field 'mRecyclerViewImage'", RecyclerView.class);
        target.mSearchViewFilter = Utils.findRequiredViewAsType(source, R.id.searchview_orders_album_filter, "field 'mSearchViewFilter'", SearchView.class);
        target.mTextViewAlbumName = Utils.findRequiredViewAsType(source, R.id.textview_orders_album_name, "field 'mTextViewAlbumName'", TextView.class);
        target.mTextViewQuantity = Utils.findRequiredViewAsType(source, R.id.textview_orders_album_quantity, "field 'mTextViewQuantity'", TextView.class);
        target.mImageViewAlbumImage = Utils.findRequiredViewAsType(source, R.id.imageview_orders_album_cover, "field 'mImageViewAlbumImage'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
        target.couldNotAccessContainer = Utils.findRequiredViewAsType(source, R.id.couldNotAccessContainer, "field 'couldNotAccessContainer'", ViewGroup.class);
        // The string is read from the source view's context, so it follows that context's locale
        // and configuration.
        target.photosLatest = source.getContext().getResources().getString(R.string.photos_latest);;
    }

    @Override
    public void unbind() {
        com.dralevia.page365.flow.storeback.orders.orderdetail.album.OrdersAlbumDialog target = this.target;
        // A null target means unbind already ran, so repeated calls are harmless.
        if (target == null) {
            return;
        }
        this.target = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerViewImage = null;
        target.mSearchViewFilter = null;
        target.mTextViewAlbumName = null;
        target.mTextViewQuantity = null;
        target.mImageViewAlbumImage = null;
        target.mToolbar = null;
        target.couldNotAccessContainer = null;
    }
}
