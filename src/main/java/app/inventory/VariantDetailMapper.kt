/*
 * Turns a loaded product variant into the ordered rows of its detail screen. The first rows are a
 * header card with price, pre-discount price and weight labels, then a code/SKU row, then stock
 * count rows. When inventory ability is granted, an adjust action, a sticky moves header and one
 * row per recent stock move follow. buildVariantItems is the entry point and calls the private
 * builders in display order; each count builder returns null for a missing count so that row is
 * dropped. Text and drawables come from the context held by the MerchandiseLabelFactory base.
 */
package app.inventory

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.dralevia.page365.R
import app.merchandise.detail.ProductDetailItems
import app.product.graphql.ProductDetailVariantGraphQuery.LatestStockMofe
import app.product.graphql.ProductDetailVariantGraphQuery.ProductVariant
import app.label.model.ColoredTextUiModel
import app.label.model.LabelUiModel
import merchandise.detail.MerchandiseDetailItem
import merchandise.detail.MerchandiseDetailItem.Header
import merchandise.detail.MerchandiseDetailItem.MenuItem2
import merchandise.detail.MerchandiseDetailItem.MerchandiseLabelFactory
import hs.Direction
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import app.page.PriceFormatter
import app.ui.TextFormatter
import app.ui.ensureHttps

/**
 * mapping variant detail
 */
class VariantDetailMapper(context: Context, private val languageFormatter: TextFormatter) :
    MerchandiseLabelFactory(context, languageFormatter) {

    /**
     * Move label templates carry a "value" placeholder that moveItem fills via formatSingleArg;
     * being lazy, they are read from resources only on first access.
     */
    private val inboundLabel by lazy { context.getString(R.string.storefront_inventory_moves_types_inbound) }
    private val outboundLabel by lazy { context.getString(R.string.storefront_inventory_moves_types_outbound) }
    private val invoiceNoLabel by lazy { context.getString(R.string.kronos_reviews_customer_invoice_no) }

    /**
     * Lazy, so each icon is loaded once and every inbound row shares one Drawable instance, every
     * outbound row another.
     */
    private val inboundIcon by lazy { ContextCompat.getDrawable(context, R.drawable.ic_call_received_green_48dp) }
    private val outboundIcon by lazy { ContextCompat.getDrawable(context, R.drawable.ic_call_made_red_48dp) }

    /**
     * Read by the view model for the edit navigation title and for the message shown after a
     * failed delete or stock adjustment.
     */
    fun getEditTitle() = context.getString(R.string.Edit_product_variant)
    fun getErrorDetail2() = context.getString(R.string.alert_line_at_error_detail)

    private fun adjustInventoryItem(): AdjustInventoryItem {
        return AdjustInventoryItem(
            addAmount = ColoredTextUiModel(
                text = context.getString(R.string.Adjust_inventory),
                color = ContextCompat.getColor(
                    context,
                    R.color.color_primary
                )
            )
        )
    }

    /**
     * The empty actionText gives the moves sticky bar no action text.
     */
    private fun movesHeaderItem(): ProductDetailItems.StickyBar {
        return ProductDetailItems.StickyBar(
            title = context.getString(R.string.storefront_inventory_headers_moves),
            actionText = ""
        )
    }

    /**
     * A null count yields null and the row is skipped; for example, actual 12 gives the
     * description "12 " followed by the unit string.
     */
    private fun actualCountItem(actual: Int?): MenuItem2? {
        return actual?.let {
            MenuItem2(
                label = LabelUiModel(
                    title = context.getString(R.string.storefront_product_placeholder_variant_actual),
                    description = "$actual ${context.getString(R.string.item_unit)}"
                ),
                type = MenuItem2.MenuType.READY,
                actionIconRes = null
            )
        }
    }

    /**
     * The title picks the code label whenever code is non-null, else the SKU label; the
     * description falls back code, then sku, then "-". So code null with sku "A1" shows the SKU
     * label and "A1", and both null show the SKU label and "-".
     */
    private fun codeSkuItem(code: String?, sku: String?): MenuItem2 {
        return MenuItem2(
            label = LabelUiModel(
                title = code?.let {
                    context.getString(R.string.storefront_product_placeholder_variant_code)
                } ?: context.getString(R.string.storefront_product_placeholder_variant_sku),
                description = code ?: sku ?: "-"
            ),
            type = MenuItem2.MenuType.CODE_SKU,
            actionIconRes = R.drawable.ic_edit_gray_24dp
        )
    }

    private fun variantCard(variant: ProductVariant, thumbnail: String?): Header {
        return Header(
            merchandiseName = orUnnamedProductName(variant.name),
            description = "",
            imageUrl = thumbnail.ensureHttps(),
            labels = buildList {
                // Inside buildList the receiver is the list, so the mapper's inherited factory
                // methods are qualified explicitly; each label is added only when its factory
                // returns non-null, keeping the order price, pre-discount price, weight.
                this@VariantDetailMapper.createPriceLabel(variant.price)?.let {
                    add(it)
                }
                this@VariantDetailMapper.createPriceBeforeDiscountLabel(variant.priceBeforeDiscount)
                    ?.let {
                        add(it)
                    }
                this@VariantDetailMapper.createWeightLabel(variant.weight)?.let {
                    add(it)
                }
            }
        )
    }

    private fun availableItem(available: Int?): MenuItem2? {
        return available?.let {
            MenuItem2(
                label = LabelUiModel(
                    title = context.getString(R.string.toolbar_title_stock_in_stock),
                    description = "$it ${context.getString(R.string.item_unit)}"
                ),
                type = MenuItem2.MenuType.READY,
                actionIconRes = null
            )
        }
    }

    /**
     * Unlike the other count rows (READY, no icon), the reserved row uses the RESERVED type and a
     * chevron icon.
     */
    private fun reservedItem(reserveAmount: Int?): MenuItem2? {
        return reserveAmount?.let {
            MenuItem2(
                label = LabelUiModel(
                    title = context.getString(R.string.Reserved),
                    description = "$it ${context.getString(R.string.item_unit)}"
                ),
                type = MenuItem2.MenuType.RESERVED,
                actionIconRes = R.drawable.ic_chevron_right_grey_24dp
            )
        }
    }

    private fun soldItem(sold: Int?): MenuItem2? {
        return sold?.let {
            MenuItem2(
                label = LabelUiModel(
                    title = context.getString(R.string.storefront_product_placeholder_variant_sold),
                    description = "$sold ${context.getString(R.string.item_unit)}"
                ),
                type = MenuItem2.MenuType.READY,
                actionIconRes = null
            )
        }
    }

    /**
     * Maps one stock move to a row. IN and OUT get a titled label with the absolute quantity and
     * the matching icon; any other direction gets an empty title and no icon. The description is
     * always the per-unit price string.
     */
    private fun moveItem(data: LatestStockMofe): InventoryMoveItem {
        val direction = Direction.fromType(data.type)

        val formattedPrice = context.getString(
            R.string.price_per_unit,
            PriceFormatter.formatPrice(data.price, true)
        )

        val title: String
        val icon: Drawable?

        if (direction == Direction.IN) {
            // The template result is turned into the String the item stores via toString.
            title = languageFormatter.formatSingleArg(
                inboundLabel,
                "value",
                data.quantityAbs.toString()
            ).toString()

            icon = inboundIcon
        } else if (direction == Direction.OUT) {
            title = languageFormatter.formatSingleArg(
                outboundLabel,
                "value",
                data.quantityAbs.toString()
            ).toString()

            icon = outboundIcon
        } else {
            title = ""

            icon = null
        }

        val note: String? = data.note
        // Order fields stay null when the move has no linked order.
        val orderId: String? = data.order?.id
        val orderNumber: Int? = data.order?.no
        val orderStage: String? = data.order?.stage
        val movedAt: String?

        if (data.createdAt != null) {
            // A createdAt that is not ISO offset date-time text is caught here, so movedAt becomes
            // null instead of the mapping throwing.
            val parsedDate = runCatching {
                OffsetDateTime.parse(data.createdAt.toString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            }
                .getOrNull()

            movedAt = if (parsedDate != null)
                // Renders day, full month name in the default locale, and four-digit year.
                DateTimeFormatter.ofPattern("dd MMMM yyyy")
                    .format(parsedDate)
            else
                null
        } else {
            movedAt = null
        }

        return InventoryMoveItem(
            title = title,
            description = formattedPrice,
            icon = icon,
            note = note,
            orderNumber = orderNumber,
            orderStage = orderStage,
            orderId = orderId,
            movedAt = movedAt,
            type = direction
        )
    }

    fun buildVariantItems(
        variant: ProductVariant?,
        thumbnail: String?,
        hasInventoryAbility: Boolean
    ): List<MerchandiseDetailItem> {
        // With no variant loaded, the screen gets no rows at all.
        if (variant == null) {
            return emptyList()
        }

        return buildList {
            add(variantCard(variant, thumbnail))
            add(codeSkuItem(variant.code, variant.sku))

            actualCountItem(variant.actual)?.let { add(it) }
            availableItem(variant.available)?.let { add(it) }
            reservedItem(variant.reserved)?.let { add(it) }
            soldItem(variant.sold)?.let { add(it) }

            // hasInventoryAbility gates both the adjust action and the whole moves section.
            if (hasInventoryAbility) {
                add(adjustInventoryItem())
            }

            if (hasInventoryAbility) {
                add(movesHeaderItem())

                // A null move list still leaves the header with no rows under it; null entries are
                // skipped.
                variant.latestStockMoves?.filterNotNull()?.forEach {
                    add(moveItem(it))
                }
            }
        }
    }
}
