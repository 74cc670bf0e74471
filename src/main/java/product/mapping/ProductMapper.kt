/*
 * Maps a GraphQL product node to ProductInfo. A missing name becomes empty, missing flags become
 * false, and a thumbnail URL, when present, is forced to HTTPS.
 */
package product.mapping

import app.product.graphql.ProductsGraphQuery
import app.ui.ensureHttps
import com.dralevia.page365.v2.feature.velrivan.data.ProductInfo

fun ProductsGraphQuery.Node.toProductInfo() = ProductInfo(
    id = id,
    name = name ?: "",
    isStockable = stockable == true,
    isEnabled = enabled == true,
    imageUrl = photo?.thumbnail?.ensureHttps(),
    readyForSaleQuantity = available,
    reservedQuantity = reserved
)
