package app.diff

import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.dralevia.page365.flow.storeback.orders.orderdetail.album.contract.viewmodel.OrdersAlbumPhotoGsonVM
import com.dralevia.page365.flow.storeback.orders.orderdetail.album.contract.viewmodel.OrdersAlbumPhotoVM
import com.dralevia.page365.service.album.model.ProductGson

/**
 * Compares the album photos a list shows with the products a page of the album brings: the same
 * product id is the same row, and a row whose name, picture or stock changed is rebound with the
 * new photo model under "ALBUM_PHOTO_VM_DIFF_DATA".
 */
class DiffCallback(
    private val oldDatas: List<OrdersAlbumPhotoVM<out Parcelable?>>,
    private val newDatas: List<ProductGson.Product>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldDatas.size

    override fun getNewListSize(): Int = newDatas.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldDatas[oldItemPosition].id == newDatas[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldDatas[oldItemPosition]
        val new = OrdersAlbumPhotoGsonVM(newDatas[newItemPosition])
        return old.name == new.name && old.imageUrl == new.imageUrl && old.quantity == new.quantity &&
            old.isMultiVariant == new.isMultiVariant
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any =
        Bundle().apply {
            val new = OrdersAlbumPhotoGsonVM(newDatas[newItemPosition])
            new.isChecked = oldDatas[oldItemPosition].isChecked
            putParcelable("ALBUM_PHOTO_VM_DIFF_DATA", new)
        }
}
