/*
 * Lists three stock stages, each paired with a fixed string key.
 */
package alredex

enum class StockStage(val key: String) {
    IN_STOCK("in_stock_stage"),
    OUT_OF_STOCK("out_of_stock_stage"),
    NO_PRODUCT("no_product_stage")
}
