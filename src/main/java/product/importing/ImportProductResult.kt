/*
 * Holds the category id and the product strings from a product import.
 */
package product.importing

data class ImportProductResult(
    val productCategoryId: Long,
    val productCreatesList: List<String>
    )
