/*
 * A view model class with no members of its own.
 */
package stock

import app.common.base.BaseViewModel

class StockFilterItem : BaseViewModel() {


}
