/*
 * Row model for the album photo grid, giving its stock quantity, identity, image, name and a
 * mutable checked flag.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.album.contract.viewmodel;

import android.os.Parcelable;

public interface OrdersAlbumPhotoVM<T> extends Parcelable
{
    long getQuantity();

    boolean isMultiVariant();

    long getId();

    String getImageUrl();

    String getName();

    boolean isChecked();

    void setChecked(boolean checked);
}
