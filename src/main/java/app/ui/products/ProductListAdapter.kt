/*
 * Shows products in a RecyclerView and reports row taps through onItemClick. The adapter owns a
 * mutable copy of the list: setProducts replaces it after dispatching a DiffUtil result, and
 * removeProduct edits it in place. Each holder sets every view's visibility on each bind, because
 * holders are reused.
 */
package app.ui.products

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dralevia.page365.R
import com.dralevia.page365.v2.feature.velrivan.data.ProductInfo
import app.binding2.ProductListItemBinding
import diff.ListDiffCallback
import app.ui.TextFormatter
import app.common.hide
import app.common.show

class ProductListAdapter(private val onItemClick: (ProductInfo) -> Unit) :
    RecyclerView.Adapter<ProductListAdapter.ProductViewHolder>() {
    private var items: MutableList<ProductInfo> = ArrayList<ProductInfo>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(items.getOrNull(position))
        // The position is read when the tap happens, so a row that moved after a removal reports
        // its current product. getOrNull yields null for NO_POSITION (-1), and the tap is then
        // ignored.
        holder.itemView.setOnClickListener {
            items.getOrNull(holder.absoluteAdapterPosition)?.let {
                onItemClick.invoke(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(ProductListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun removeProduct(productId: Long): Boolean {
        // Ids are compared as strings, so productId 42 matches id "42". Only the first match is
        // removed, and a missing id returns false with no change.
        val indexToRemove = items.indexOfFirst { it.id == productId.toString() }.takeIf { it != -1 }
        if (indexToRemove != null) {
            items.removeAt(indexToRemove)
            notifyItemRemoved(indexToRemove)
            return true
        }
        return false
    }

    fun setProducts(newData: List<ProductInfo>) {
        // The diff runs between the incoming list and the current items with move detection off.
        // The adapter then keeps its own mutable copy of newData.
        DiffUtil.calculateDiff(ListDiffCallback(newData, items), false).dispatchUpdatesTo(this)
        items = newData.toMutableList()
    }

    class ProductViewHolder(binding: ProductListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val titleView: TextView = binding.title
        private val notStockableView: TextView = binding.notStockable
        private val readyForSaleView: TextView = binding.readyForSale
        private val reservedView: TextView = binding.reserved
        private val imageView: ImageView = binding.productImage
        /**
         * Loaded from resources once per holder, on first use, and reused for later binds.
         */
        private val readyForSaleText: String by lazy {
            binding.root.context.getString(R.string.Ready_for_sale_xx_items)
        }
        private val reservedText: String by lazy {
            binding.root.context.getString(R.string.Reserved_for_xx_item)
        }
        private val unnamedText: String by lazy {
            binding.root.context.getString(R.string.storefront_product_unname)
        }

        fun bind(info: ProductInfo?) {
            // A null item leaves the holder showing what it was last bound to.
            if (info == null) return

            // A blank name, such as all spaces, shows the unnamed placeholder text.
            if (info.name.isBlank()) {
                titleView.text = unnamedText
            } else {
                titleView.text = info.name
            }

            Glide.with(imageView)
                .load(info.imageUrl)
                .centerCrop()
                .placeholder(R.drawable.ic_image_gray_48dp)
                .error(R.drawable.ic_broken_image_gray888_24dp)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)

            // Both counts are shown first and then hidden one by one when their quantity is null,
            // so a recycled row gets back a view it had hidden.
            if (info.isStockable) {
                notStockableView.hide()
                readyForSaleView.show()
                reservedView.show()

                val readyForSaleQt = info.readyForSaleQuantity?.toInt()
                if (readyForSaleQt != null) {
                    readyForSaleView.text =
                        TextFormatter.formatSingleArg(
                            readyForSaleText,
                            "quantity",
                            readyForSaleQt.toString()
                        )
                } else {
                    readyForSaleView.hide()
                }

                val reservedQt = info.reservedQuantity?.toInt()
                if (reservedQt != null) {
                    reservedView.text = TextFormatter.formatSingleArg(reservedText, "quantity", reservedQt.toString())
                } else {
                    reservedView.hide()
                }

            } else {
                // A non-stockable product shows only the not-stockable label.
                notStockableView.show()
                readyForSaleView.hide()
                reservedView.hide()
            }
        }
    }
}
