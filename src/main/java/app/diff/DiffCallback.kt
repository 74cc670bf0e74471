/*
 * Both list sizes and every comparison read oldDatas only; newDatas serves just to count how many
 * rows were appended.
 */
package app.diff

import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.dralevia.page365.flow.storeback.orders.orderdetail.album.contract.viewmodel.OrdersAlbumPhotoVM
import com.dralevia.page365.service.album.model.ProductGson

/**
 * Tells the order album's list the rows a page of the album added: the adapter has already put the
 * page's photos ([newDatas]) at the end of its rows ([oldDatas]), so the rows before them are what
 * the list shows and all the rows what it should show. The same product id is the same row, and a
 * row whose name, picture or stock changed is rebound with its photo model under
 * "ALBUM_PHOTO_VM_DIFF_DATA".
 */
class DiffCallback(
    private val oldDatas: List<OrdersAlbumPhotoVM<out Parcelable?>>,
    private val newDatas: List<ProductGson.Product>,
) : DiffUtil.Callback() {

    /**
     * For example, 30 rows after a page of 10 was appended gives an old list of the first 20 rows.
     * coerceAtLeast keeps the size from going negative when the page is longer than the rows.
     */
    override fun getOldListSize(): Int = (oldDatas.size - newDatas.size).coerceAtLeast(0)

    override fun getNewListSize(): Int = oldDatas.size

    /**
     * Both positions index oldDatas: old positions fall within its prefix, new ones anywhere in
     * it.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldDatas[oldItemPosition].id == oldDatas[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // The multi-variant flag is compared as well, so a change to it alone also rebinds the
        // row.
        val old = oldDatas[oldItemPosition]
        val new = oldDatas[newItemPosition]
        return old.name == new.name && old.imageUrl == new.imageUrl && old.quantity == new.quantity &&
            old.isMultiVariant == new.isMultiVariant
    }

    /**
     * DiffUtil asks for a payload only when the items match but their contents differ. The payload
     * carries the photo model at the row's new position.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any =
        Bundle().apply { putParcelable("ALBUM_PHOTO_VM_DIFF_DATA", oldDatas[newItemPosition]) }
}
