/*
 * Shows a selectable grid of product photos in a RecyclerView and filters it by name. Each product
 * page is turned into view models on a computation thread. On the main thread those models are
 * appended to both the shown list `items` and the full list `allItems`, and the rows are told
 * through a DiffUtil result. Selection is kept in two places, each model's isChecked flag and the
 * checkedIds list of product ids, and models built later come back checked when their id is in
 * that list. The name filter reads allItems on a worker thread and swaps in a new shown list on
 * the main thread.
 */
package orders.album

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DiffUtil.DiffResult
import androidx.recyclerview.widget.RecyclerView
import app.binding2.AlbumItemBinding
import app.diff.DiffCallback
import app.ui.UrlHelper
import app.ui.CollectionHelper
import app.ui.TextFormatter
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import com.dralevia.page365.custom.view.SafeCheckBox
import com.dralevia.page365.flow.storeback.orders.orderdetail.album.contract.viewmodel.OrdersAlbumPhotoGsonVM
import com.dralevia.page365.flow.storeback.orders.orderdetail.album.contract.viewmodel.OrdersAlbumPhotoVM
import com.dralevia.page365.service.album.model.ProductGson
import io.reactivex.Observable as g_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action as a_2
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class OrdersAlbumPhotoAdapter():
    RecyclerView.Adapter<OrdersAlbumPhotoAdapter.AlbumViewHolder>(), Filterable {

    /**
     * A row tap and a checkbox change both flip the model's isChecked and then call updateChecked,
     * so the model, checkedIds, the overlay and the checkbox stay in step.
     */
    inner class AlbumViewHolder(v: View):
        RecyclerView.ViewHolder(v), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private val binding = AlbumItemBinding.bind(v)
        /**
         * Read from resources once per holder, the first time a multi-variant item is bound.
         */
        private val sizeLabel by lazy { v.context.getString(R.string.orders_albums_size) }

        private val checkBox: SafeCheckBox
            get() = binding.checkbox

        private val imageView: ImageView
            get() = binding.itemImage

        private val sizeLabelText: String
            get() = sizeLabel

        private val nameView: TextView
            get() = binding.imageName

        private val stockView: TextView
            get() = binding.stockActual

        private val overlayView: FrameLayout
            get() = binding.grayOverlay

        /**
         * The contains check keeps each id in checkedIds at most once, so the single remove in the
         * else branch clears it fully.
         */
        private fun updateChecked(
            photoModel: OrdersAlbumPhotoVM<out Parcelable?>?
        ){
            if (photoModel == null) return

            val albumID = photoModel.id
            if (photoModel.isChecked) {
                if (!checkedIds.contains(albumID)) {
                    checkedIds.add(albumID)
                }
                overlayView.visibility = View.VISIBLE
                checkBox.visibility = View.VISIBLE
            } else {
                checkedIds.remove(albumID)
                overlayView.visibility = View.GONE
                checkBox.visibility = View.GONE
            }
        }

        fun bind(photoModel: OrdersAlbumPhotoVM<out Parcelable?>?) {
            if (photoModel == null) return

            val photoName = photoModel.name
            // A null or empty name shows the placeholder string instead.
            if (TextUtils.isEmpty(photoName)) {
                nameView.setText(R.string.photos_name_placeholder)
            } else {
                nameView.text = photoName
            }
            // A multi-variant item shows its quantity formatted into the size label under the
            // "size" key; otherwise the text is hidden and blanked so a reused row shows nothing
            // stale.
            if (photoModel.isMultiVariant) {
                stockView.visibility = View.VISIBLE
                stockView.text = TextFormatter.formatSingleArg(
                    sizeLabelText,
                    "size",
                    photoModel.quantity.toString()
                )
            } else {
                stockView.visibility = View.GONE
                stockView.text = ""
            }
            Glide.with(imageView.context)
                .load(UrlHelper.normalizeUrl(photoModel.imageUrl))
                .into(imageView)

            checkBox.setSafeChecked(photoModel.isChecked)
            // The overlay and checkbox follow the bound item, as updateChecked sets them, so a
            // reused row keeps no earlier item's state. The selection itself is left as it is.
            val shown = if (photoModel.isChecked) View.VISIBLE else View.GONE
            overlayView.visibility = shown
            checkBox.visibility = shown
            // The listeners are attached again on every bind; the holder itself receives both
            // events.
            checkBox.setOnCheckedChangeListener(this)
            itemView.setOnClickListener(this)
        }

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (buttonView == null) return

            val checkBoxId = buttonView.id
            if (checkBoxId == checkBox.id){
                // getItemAt returns null for a position outside items, such as -1 for a row with
                // no position, so such a change leaves the model and checkedIds untouched.
                val position = layoutPosition
                val photoModel = getItemAt(items, position)
                if (photoModel != null) {
                    photoModel.isChecked = isChecked
                    updateChecked(photoModel)
                }
            }
        }

        /**
         * Only a click on the row view itself counts. The new state is the opposite of what the
         * checkbox shows now, so two taps return a row to where it started.
         */
        override fun onClick(v: View?) {
            val viewId = if (v == null) null else v.id
            val containerItemId = itemView.id
            if (viewId != null && viewId == containerItemId) {
                val isChecked = !checkBox.isChecked
                checkBox.setSafeChecked(isChecked)
                val position = layoutPosition
                val photoModel = getItemAt(items, position)
                if (photoModel != null) {
                    photoModel.isChecked = isChecked
                    updateChecked(photoModel)
                }
            }
        }
    }

    /**
     * Kept from onAttachedToRecyclerView and used only to scroll after an append.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * This list object is replaced as a whole by publishResults, so no other code should keep a
     * reference to it.
     */
    private var items = ArrayList<OrdersAlbumPhotoVM<out Parcelable?>>()
    // Copy-on-write, so the filter's worker thread reads a snapshot while a page is added on the
    // main thread.
    private val allItems = CopyOnWriteArrayList<OrdersAlbumPhotoVM<out Parcelable?>>()
    /**
     * Survives setDatas, showPhotos and filtering, so rebuilt models stay checked; getCheckedIds
     * hands out this same list.
     */
    private val checkedIds = ArrayList<Long>()

    private fun calculateDiff(
        oldDatas: List<OrdersAlbumPhotoVM<out Parcelable?>>,
        newDatas: List<ProductGson.Product>
    ): DiffResult {
        return DiffUtil.calculateDiff(DiffCallback(oldDatas, newDatas))
    }

    /**
     * Bounds are checked rather than thrown on: with 3 items, index 3 or -1 gives null and index 2
     * gives the last item.
     */
    private fun getItemAt(
        mDatas: List<OrdersAlbumPhotoVM<out Parcelable?>?>?, index: Int
    ): OrdersAlbumPhotoVM<out Parcelable?>? {
        return if (mDatas == null || mDatas.isEmpty() ||
            index < 0 || mDatas.size <= index
        ) null else mDatas[index]
    }

    /**
     * The constraint is expected in lowercase already; each name is lowercased with the default
     * locale and matched as a substring. For example, "red" keeps "Red Shoe". Items with a null
     * name are skipped, and a null constraint gives an empty list.
     */
    private fun filterByName(
        constraint: String?
    ): List<OrdersAlbumPhotoVM<out Parcelable?>> {
        val filtered = ArrayList<OrdersAlbumPhotoVM<out Parcelable?>>()
        if (allItems.isEmpty()) {
            return filtered
        }

        for (data in allItems) {
            val albumName = data.getName()
            if (albumName != null) {
                if (constraint != null) {
                    if (albumName.lowercase(Locale.getDefault()).contains(constraint)) {
                        filtered.add(data)
                    }
                }
            }
        }
        return filtered
    }

    /**
     * Runs on the calling thread; showPhotos uses it to fill items at once.
     */
    private fun toViewModels(newDatas: List<ProductGson.Product>?):
            List<OrdersAlbumPhotoVM<out Parcelable?>> {
        val viewModels: MutableList<OrdersAlbumPhotoVM<out Parcelable?>> = ArrayList()
        if (newDatas == null) return viewModels
        var viewModel: OrdersAlbumPhotoVM<ProductGson.Product>
        for (newData in newDatas) {
            viewModel = OrdersAlbumPhotoGsonVM(newData)
            if (checkedIds.contains(newData.id)) { //keep state
                viewModel.isChecked = true
            }
            viewModels.add(viewModel)
        }
        return viewModels
    }

    /**
     * Nothing runs until applyDatas subscribes. The models are then built on the computation
     * scheduler and delivered on the main thread.
     */
    private fun loadViewModels(
        newDatas: List<ProductGson.Product>?
    ): g_2<List<OrdersAlbumPhotoVM<out Parcelable?>>> {
        val th = g_2.fromCallable { buildViewModels(newDatas) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())

        return th
    }

    /**
     * Runs on the computation thread and reads checkedIds there to restore the checked flag.
     */
    private fun buildViewModels(
        newDatas: List<ProductGson.Product>?
    ): List<OrdersAlbumPhotoVM<out Parcelable?>> {
        val viewModels = ArrayList<OrdersAlbumPhotoVM<out Parcelable?>>()
        if (newDatas == null) return viewModels
        for (newData in newDatas) {
            val viewModel: OrdersAlbumPhotoVM<ProductGson.Product> = OrdersAlbumPhotoGsonVM(newData)
            if (checkedIds.contains(newData.id)) {
                //keep state
                viewModel.isChecked = true
            }
            viewModels.add(viewModel)
        }
        return viewModels
    }

    /**
     * @param newDatas: List of ProductGson.Product
     * */
    private fun applyDatas(newDatas: List<ProductGson.Product>, callback: a_2?) {
        // Both lists get the same model objects, so a check made on a shown row also shows up in
        // allItems.
        loadViewModels(newDatas).subscribe { viewModels: List<OrdersAlbumPhotoVM<out Parcelable?>> ->
            items.addAll(viewModels)
            allItems.addAll(viewModels)
            // The rows are told in the same main-thread turn as they are added, so no layout sees
            // the new count before the list is notified.
            calculateDiff(items, newDatas).dispatchUpdatesTo(this)
            // Runs after the update is dispatched, so the scroll asked for by appendDatas targets
            // a row that is already in the list.
            callback?.run()
        }
    }

    private fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    /**
     * Same diff as calculateDiff, computed on the computation scheduler with the result delivered
     * on the main thread.
     */
    private fun calculateDiffAsync(
        oldDatas: List<OrdersAlbumPhotoVM<out Parcelable?>>,
        newDatas: List<ProductGson.Product>
    ): g_2<DiffResult> {
        return g_2.fromCallable { calculateDiff(oldDatas, newDatas) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The live list is returned, not a copy, so later checks and clearChecked change what the
     * caller holds.
     */
    fun getCheckedIds(): ArrayList<Long> {
        return checkedIds
    }

    /**
     * With no items the row is left unbound.
     */
    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        if (items.isEmpty()) return
        holder.bind(items[position])
    }

    /**
     * super calls the two-argument onBindViewHolder first, so the row is fully bound. Then, if the
     * first payload's Bundle carries a model under the diff key, the row is bound again with that
     * model. Only payloads[0] is read, and it is cast to Bundle.
     */
    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int, payloads: MutableList<Any?>) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()) return

        val bundle = payloads[0] as Bundle
        for (key in bundle.keySet()) {
            if (TextUtils.equals(key, "ALBUM_PHOTO_VM_DIFF_DATA")) {
                holder.bind(bundle.getParcelable<Parcelable?>("ALBUM_PHOTO_VM_DIFF_DATA") as OrdersAlbumPhotoVM<out Parcelable?>?)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val context = parent.context
        val mInflater = LayoutInflater.from(context)
        // attachToRoot is false so that the RecyclerView itself adds the row; the parent is passed
        // only for its layout params.
        val v = mInflater.inflate(R.layout.view_orders_album_item, parent, false)
        return AlbumViewHolder(v)
    }

    /**
     * @param datas: List of ProductGson.Product
     * */
    fun setDatas(datas:List<ProductGson.Product>){
        // Both lists are emptied and the grid is notified before the new page loads in the
        // background; checkedIds is kept, so earlier selections come back checked.
        items.clear()
        allItems.clear()
        notifyDataSetChanged()
        applyDatas(datas, null)
    }

    fun showPhotos(photos: List<ProductGson.Product>){
        // Replaces only the shown list, and does so on the calling thread. allItems is left as it
        // was, so an empty filter or restoreAllItems brings back the earlier full list rather than
        // these photos.
        items.clear()
        notifyDataSetChanged()
        items.addAll(toViewModels(photos))
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on the Filter's worker thread, which is why it reads allItems, the
             * copy-on-write list, and not items.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filterResults = FilterResults()
                // An empty constraint brings back the full list, as a copy, instead of filtering.
                filterResults.values = if (constraint.isEmpty()) {
                    //restore all albums
                    ArrayList(allItems)
                } else {
                    //filter
                    filterByName(constraint.toString().lowercase(Locale.getDefault()))
                }
                return filterResults
            }

            /**
             * Runs on the main thread, so the new list and the notify happen together before the
             * next layout.
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // An empty constraint returns a copy of allItems, so items and allItems stay two
                // lists.
                items = results.values as ArrayList<OrdersAlbumPhotoVM<out Parcelable?>>
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return CollectionHelper.sizeOf(items)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * itemCount is taken before the append, so it is the index of the first new row. For example,
     * with 20 rows and 10 appended, the grid scrolls to 20. A null or empty page does nothing.
     */
    fun appendDatas(newDatas: List<ProductGson.Product>?) {
        if (newDatas == null || newDatas.isEmpty()) return
        val itemCount = getItemCount()
        applyDatas(newDatas, a_2 { scrollToPosition(itemCount) })
    }

    fun clearChecked(){
        // Cleared in place, so the list a caller got from getCheckedIds empties as well.
        checkedIds.clear()
        // The models hidden by a filter or a search are unchecked too, so none comes back checked.
        for (item in items + allItems){
            item.isChecked = false
        }
        notifyDataSetChanged()
    }

    /**
     * Restores all items from the backup list to the main list and updates the UI.
     * Clears the current items, replaces them with all items, and notifies the adapter of the change.
     */
    fun restoreAllItems() {
        // After a filter, items is a separate list from allItems, so clearing it leaves the full
        // list intact before it is copied back.
        items.clear()
        items.addAll(allItems)
        notifyDataSetChanged()
    }
}
