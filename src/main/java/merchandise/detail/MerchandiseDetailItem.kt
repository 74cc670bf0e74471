/*
 * Defines the item models of the merchandise detail list and a factory base that turns raw product
 * fields into header label rows. Header carries the thumbnail, photos, description and labels that
 * HeaderItem displays. MenuItem2 carries a row label, a MenuType and an optional drawable id,
 * which MenuItemView uses. Each helper of MerchandiseLabelFactory returns null when its input is
 * missing, so absent fields can be filtered out of a label list. The helpers format numbers
 * through PriceFormatter or the injected TextFormatter.
 */
package merchandise.detail

import android.content.Context
import androidx.annotation.DrawableRes
import app.common.base.AlertErrorDetail
import app.label.model.LabelUiModel
import app.page.PriceFormatter
import app.product.graphql.ProductDetailGraphQuery
import app.ui.TextFormatter
import com.dralevia.page365.R
import com.dralevia.page365.v2.feature.velrivan.detail.merchandise.edit.data.ProductPhotoInfo

open class MerchandiseDetailItem {

    data class Header(
        val merchandiseName: String,
        val description: String?,
        val imageUrl: String?,
        val productPhotos: List<ProductPhotoInfo> = emptyList(),
        val labels: List<Label>
    ) : MerchandiseDetailItem() {

        data class Label(
            val title: String,
            val value: String
        )
    }

    open class MenuItem2(
        open val label: LabelUiModel,
        open val type: MenuType,
        @DrawableRes open val actionIconRes: Int? = null
    ) : MerchandiseDetailItem() {

        enum class MenuType {
            READY, RESERVED, WHEN_SOLDOUT, STOCK, SHOW_ON_STOREFRONT, CODE_SKU
        }
    }

    open class MerchandiseLabelFactory(
            override val context: Context,
            private val languageFormatter: TextFormatter
    ) : AlertErrorDetail(context) {
        /**
         * Resolved from resources on first use only, then cached for the lifetime of the factory.
         */
        private val unnamedProductText by lazy {
            this.context.getString(R.string.storefront_product_unname)
        }

        protected fun createPriceBeforeDiscountLabel(priceBeforeDiscount: Double?): Header.Label? {
            priceBeforeDiscount ?: return null
            return Header.Label(
                context.getString(R.string.storefront_product_placeholder_price_before_discount),
                PriceFormatter.formatDouble(priceBeforeDiscount)
            )
        }

        protected fun createPriceLabel(price: Double?): Header.Label? {
            price ?: return null
            return Header.Label(
                context.getString(R.string.price),
                PriceFormatter.formatDouble(price)
            )
        }

        protected fun createWeightLabel(weight: Double?): Header.Label? {
            weight ?: return null
            // The value is the formatter's text for the weight, then a single space, then the unit
            // string from resources.
            return Header.Label(
                context.getString(R.string.storefront_product_placeholder_variant_weight),
                "${languageFormatter.formatDouble(weight)} ${context.getString(R.string.storefront_product_placeholder_variant_placeholder_weight)}"
            )
        }

        protected fun createStockLabel(product: ProductDetailGraphQuery.Product): Header.Label? {
            // Only the sold count is read, and a null count yields no label. The count is
            // substituted for the "amount" placeholder of the products-count template.
            val sold = product.sold ?: return null
            return Header.Label(
                    context.getString(R.string.sold_stock),
                    languageFormatter.formatSingleArg(
                            context.getString(R.string.kronos_mobile_products_count),
                            "amount",
                            sold.toString()
                    ).toString()
            )
        }

        protected fun createParentSkuLabel(parentSku: String?): Header.Label? {
            parentSku ?: return null
            return Header.Label(
                    context.getString(R.string.product_parent_sku_label),
                    parentSku
            )
        }

        protected fun orUnnamedProductName(name: String?): String {
            return name ?: unnamedProductText
        }
    }
}
