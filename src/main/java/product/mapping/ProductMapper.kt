package product.mapping

import app.product.graphql.ProductsGraphQuery
import app.ui.ensureHttps
import com.dralevia.page365.v2.feature.velrivan.data.ProductInfo

/**
 * Null name becomes an empty string, and null flags count as false.
 */
internal fun ProductsGraphQuery.Node.asInfo() = ProductInfo(
    id = id,
    name = name ?: "",
    stockable = stockable == true,
    enabled = enabled == true,
    photoUrl = photo?.thumbnail?.ensureHttps(),
    available = available,
    reserved = reserved
)
