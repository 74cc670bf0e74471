package app.inventory

import app.label.model.ColoredTextUiModel
import merchandise.detail.MerchandiseDetailItem

/**
 * variant inventory adjustment
 */
class AdjustInventoryItem(val addAmount: ColoredTextUiModel) : MerchandiseDetailItem()
