/*
 * Menu choices that the product option bottom sheet can report.
 */
package productoption

enum class MenuAction {

    EXCEL,
    IMPORT
}
