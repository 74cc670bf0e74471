/*
 * Lists the stock filter categories, each with a string value and a display string resource.
 */
package stock

import androidx.annotation.StringRes
import com.dralevia.page365.R

enum class StockType(val value: String) {
    ALL("all"),
    IN_STOCK("in_stock"),
    LOW("low"),
    SOLD_OUT("sold_out"),
    ;


    @get:StringRes
    val stringRes : Int
        get() {
            // Because the when covers every constant, adding a new one won't compile until it gets
            // a label.
            return when (this) {
                ALL -> R.string.stock_type_in_all
                IN_STOCK -> R.string.stock_type_in_stock
                LOW -> R.string.stock_type_low
                SOLD_OUT -> R.string.stock_type_sold_out
            }
        }

}
