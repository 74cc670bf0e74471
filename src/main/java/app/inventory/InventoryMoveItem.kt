package app.inventory

import android.graphics.drawable.Drawable
import merchandise.detail.MerchandiseDetailItem
import hs.Direction

/**
 * variant inventory move item
 */
class InventoryMoveItem(
    val title: String,
    val description: String,
    val icon: Drawable?,

    val note: String?,
    val orderNumber: Int?,
    val orderStage: String?,
    val orderId: String?,

    val movedAt: String?,
    val type: Direction
) : MerchandiseDetailItem()
