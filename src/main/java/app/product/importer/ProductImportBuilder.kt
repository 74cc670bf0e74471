package app.product.importer

/**
 * What the product import screen is built with; the import view model takes one.
 */
interface ProductImportBuilder
