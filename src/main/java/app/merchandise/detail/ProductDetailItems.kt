/*
 * Maps a product detail GraphQL response into an ordered list of MerchandiseDetailItem rows. It
 * adds four row kinds of its own: a placeholder, a sticky bar with an optional action, a variant
 * row and a switch row. ProductDetailMapper.buildSections is the entry point; it calls one private
 * builder per row in a fixed order, and the builders read localized strings and colors from the
 * supplied Context. Stock colors and status texts are resolved lazily once per mapper and reused
 * for every variant. Price, SKU, weight and stock labels come from the inherited
 * MerchandiseLabelFactory.
 */
package app.merchandise.detail

import android.content.Context
import androidx.core.content.ContextCompat
import app.label.model.LabelUiModel
import app.product.graphql.ProductDetailGraphQuery.Product
import app.product.graphql.ProductDetailGraphQuery.Variant
import app.productphoto.toProductPhotoInfo
import app.ui.TextFormatter
import app.ui.ensureHttps
import app.util.orZero
import com.dralevia.page365.R
import merchandise.detail.MerchandiseDetailItem
import merchandise.detail.MerchandiseDetailItem.Header
import merchandise.detail.MerchandiseDetailItem.MenuItem2
import merchandise.detail.MerchandiseDetailItem.MenuItem2.MenuType
import merchandise.detail.MerchandiseDetailItem.MerchandiseLabelFactory
import app.merchandise.data.MerchandiseEditRequest.OutOfStockPolicy
import stock.StockType
import java.util.Locale

/**
 * Open base class, so each row kind below shares the MerchandiseDetailItem type and can sit in the
 * same list as inherited items such as Header and MenuItem2.
 */
open class ProductDetailItems : MerchandiseDetailItem() {
    /**
     * Carries no data and only marks a position; buildSections appends it last when variants may
     * be added.
     */
    class PlaceholderItem : ProductDetailItems()

    /**
     * Section bar with a title and an optional action; buildVariantHeader sets actionText to the
     * current stock filter name and actionIcon to a drawable resource id.
     */
    data class StickyBar(
        val title: String,
        val actionText: String? = null,
        val actionIcon: Int? = null
    ) : ProductDetailItems()

    /**
     * statusColor is a resolved color int, not a resource id, as produced by
     * ContextCompat.getColor in resolveVariantStock.
     */
    data class VariantItem(
        val variantId: String?,
        val title: String?,
        val statusText: String?,
        val statusColor: Int,
        val description: String?,
        val code: String?
    ) : ProductDetailItems()

    /**
     * Overrides both MenuItem2 properties, passes them to its constructor and adds the checked
     * state; buildStockItem and buildSwitchItem each produce one.
     */
    data class SwitchItem(
        override val type: MenuType,
        override val label: LabelUiModel,
        val checked: Boolean
    ) : MenuItem2(label, type) {
        /**
         * Replaces the generated data-class text so that checked appears next to the inherited
         * fields.
         */
        override fun toString(): String = "Switch(type=$type, label=$label, checked=$checked)"
    }

    /**
     * Keeps the Context for the mapper's whole life, because the lazy fields and newVariantText
     * resolve resources after construction.
     */
    class ProductDetailMapper(
        override val context: Context,
        private val languageFormatter: TextFormatter
    ) : MerchandiseLabelFactory(context, languageFormatter) {

        /**
         * Read through a getter, so each access asks the Context again instead of caching like the
         * lazy fields below.
         */
        val newVariantText: String
            get() = context.getString(R.string.orders_new_variant)

        /**
         * Result order for a product with two variants when canAddProductVariant is true: Header,
         * stock switch, storefront switch, out-of-stock menu, StickyBar, two VariantItems, then
         * PlaceholderItem, which makes nine items.
         */
        fun buildSections(
            response: Product?,
            productStatus: StockType? = null,
            canAddProductVariant: Boolean = true
        ): List<MerchandiseDetailItem> {
            // A null response gives an empty list, with not even the placeholder.
            if (response == null) return emptyList()
            val result = mutableListOf<MerchandiseDetailItem>()
            val productSection = buildProductSection(response)
            result.add(productSection)
            result.add(buildStockItem(response))
            result.add(buildSwitchItem(response))
            result.add(buildOutOfStockItem(response))
            // A null variants list skips the bar and the variant rows, but an empty list still
            // adds the StickyBar with no rows after it.
            response.variants?.let {
                // A product whose stockable is null counts as not stockable, which blanks each
                // variant's available and reserved texts.
                val variants = it.mapNotNull { variant ->
                    buildVariantItem(response.stockable ?: false, variant)
                }
                result.add(buildVariantHeader(productStatus))
                result.addAll(variants)
            }
            if (canAddProductVariant) {
                result.add(PlaceholderItem())
            }
            return result
        }

        /**
         * Each lazy value is looked up on first use and then kept for the mapper's life, so a
         * later resource change is not reflected until a new mapper is built.
         */
        private val inStockColor by lazy {
            ContextCompat.getColor(context, R.color.colorStockAvailableTag)
        }

        private val inStockText by lazy {
            context.getString(R.string.storefront_inventory_statuses_in_stock)
        }

        private val lowStockText by lazy {
            context.getString(R.string.storefront_inventory_statuses_low)
        }

        private val soldOutText by lazy {
            context.getString(R.string.storefront_inventory_statuses_sold_out)
        }

        private val unnamedProductText by lazy {
            context.getString(R.string.storefront_product_unname)
        }
        private val almostSoldOutColor by lazy {
            ContextCompat.getColor(context, R.color.colorStockAlmostSoldOutTag)
        }

        private val soldOutColor by lazy {
            ContextCompat.getColor(context, R.color.colorStockSoldOutTag)
        }

        /**
         * Label order is price, then parent SKU, then either discount price and weight or a stock
         * label; any create call that returns null is skipped.
         */
        private fun buildProductSection(response: Product): MerchandiseDetailItem {
            val labels = mutableListOf<Header.Label>()
            createPriceLabel(response.price)?.apply {
                labels.add(this)
            }

            createParentSkuLabel(response.parentSku)?.apply {
                labels.add(this)
            }
            // Elvis binds tighter than <=, so null variants count as zero. Zero or one variant
            // shows the per-product discount price and weight, while two or more variants show the
            // stock label instead.
            if (response.variants?.size ?: 0 <= 1) {
                createPriceBeforeDiscountLabel(response.priceBeforeDiscount)?.apply {
                    labels.add(this)
                }
                createWeightLabel(response.weight)?.apply {
                    labels.add(this)
                }
            } else {
                createStockLabel(response)?.apply {
                    labels.add(this)
                }
            }
            val title = orUnnamedProductName(response.name)

            return Header(
                merchandiseName = title,
                description = response.detail ?: "",
                imageUrl = response.thumbnail.ensureHttps(),
                productPhotos = response.photosProducts?.filterNotNull()?.map {
                    it.toProductPhotoInfo()
                } ?: listOf(),
                labels = labels
            )
        }

        /**
         * Both checked and the on/off description follow enabled, with null treated as off.
         */
        private fun buildSwitchItem(response: Product): SwitchItem {
            val label = LabelUiModel(
                title = context.getString(R.string.Display_product_on_your_online_store),
                description = if (response.enabled == true) {
                    context.getString(R.string.merchandise_detail_displaying_product_on)
                } else {
                    context.getString(R.string.merchandise_detail_displaying_product_off)
                }
            )
            return SwitchItem(
                type = MenuType.SHOW_ON_STOREFRONT,
                label = label,
                checked = response.enabled ?: false
            )
        }

        /**
         * For a non-stockable product the description becomes the disabled text followed by a
         * trailing space, because reserved is empty but the template still inserts the separator.
         */
        private fun buildStockItem(response: Product): SwitchItem {
            val available = if (response.stockable == true) {
                formatAvailable(response.available)
            } else {
                context.getString(R.string.account_disabled)
            }
            val reserved = if (response.stockable == true) {
                formatReserved(response.reserved)
            } else {
                ""
            }
            val label = LabelUiModel(
                title = context.getString(R.string.storefront_product_stock_title),
                description = "$available $reserved"
            )
            return SwitchItem(
                type = MenuType.STOCK,
                label = label,
                checked = response.stockable ?: false
            )
        }

        /**
         * With no productStatus the action text falls back to the all-stock string; otherwise it
         * uses that StockType's string resource.
         */
        private fun buildVariantHeader(productStatus: StockType?): StickyBar {
            return StickyBar(
                title = context.getString(R.string.storefront_product_variant_title),
                actionText = context.getString(productStatus?.stringRes ?: R.string.stock_type_in_all),
                actionIcon = R.drawable.ic_filter_list_white_24dp
            )
        }

        private fun buildVariantItem(
            productStockable: Boolean,
            variant: Variant
        ): VariantItem? {
            // When the parent product isn't stockable, both texts are empty and the description is
            // a single space, while the status still comes from the variant's own status.
            val available = if (productStockable) {
                formatAvailable(variant.available)
            } else {
                ""
            }
            val reserved = if (productStockable) {
                formatReserved(variant.reserved)
            } else {
                ""
            }
            val (stockText, stockColor) = resolveVariantStock(variant)
            // code prefers the variant code and falls back to the SKU when the code is null.
            return VariantItem(
                variantId = variant.id,
                title = orUnnamedProductName(variant.name),
                statusText = stockText,
                statusColor = stockColor,
                description = "$available $reserved",
                code = variant.code ?: variant.sku
            )
        }

        private fun buildOutOfStockItem(response: Product?): MenuItem2 {

            // The raw string is uppercased with Locale.US so that it matches the enum names
            // whatever the device locale. valueOf throws IllegalArgumentException for a string
            // that matches no OutOfStockPolicy, and a null value gives an empty description.
            val whenOutOfStock = response?.whenOutOfStock
                ?.uppercase(Locale.US)
                ?.let { OutOfStockPolicy.valueOf(it) }
            val whenSoldOutText = when (whenOutOfStock) {
                OutOfStockPolicy.INFORM ->
                    context.getString(R.string.storefront_product_when_out_of_stock_inform)
                OutOfStockPolicy.CONTACT_ONLY ->
                    context.getString(R.string.storefront_product_when_out_of_stock_contact_only)
                OutOfStockPolicy.CAN_ORDER ->
                    context.getString(R.string.storefront_product_when_out_of_stock_can_order)
                null -> ""
            }
            val activeStockLabel = LabelUiModel(
                title = context.getString(R.string.storefront_product_when_out_of_stock_label),
                description = whenSoldOutText
            )

            // Always carries the edit icon, unlike the two SwitchItem rows.
            return MenuItem2(
                label = activeStockLabel,
                type = MenuType.WHEN_SOLDOUT,
                actionIconRes = R.drawable.ic_edit_gray_24dp
            )
        }

        /**
         * status is compared against each StockType's value; an unmatched or null status returns
         * empty text with the in-stock color.
         */
        private fun resolveVariantStock(variant: Variant): Pair<String, Int> {
            var statusText = ""
            var statusColor = inStockColor
            when (variant.status) {
                StockType.IN_STOCK.value -> {
                    statusText = inStockText
                    statusColor = inStockColor
                }
                StockType.LOW.value -> {
                    statusText = lowStockText
                    statusColor = almostSoldOutColor
                }
                StockType.SOLD_OUT.value -> {
                    statusText = soldOutText
                    statusColor = soldOutColor
                }
            }
            return statusText to statusColor
        }

        /**
         * Inserts the count into the quantity placeholder of the ready-for-sale string through the
         * injected formatter.
         */
        private fun formatAvailable(available: Int?): String {
            return languageFormatter.formatSingleArg(
                context.getString(R.string.Ready_for_sale_xx_items),
                "quantity",
                orZero(available).toString()
            ).toString()
        }

        /**
         * Same template step as formatAvailable, but it calls formatSingleArg on TextFormatter
         * itself rather than on the injected instance.
         */
        private fun formatReserved(reserved: Int?): String {
            return TextFormatter.formatSingleArg(
                context.getString(R.string.Reserved_for_xx_item),
                "quantity",
                orZero(reserved).toString()
            ).toString()
        }
    }
}
