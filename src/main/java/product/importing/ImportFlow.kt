package product.importing

import androidx.activity.result.contract.ActivityResultContract

/** A product import screen launched for a result, as ImportFlowFactory makes it. */
typealias ImportFlow<I, O> = ActivityResultContract<I, O?>
