package app.product.importer

/**
 * Implementation of [ProductImportBuilder].
 */
internal class ProductImportBuilderImpl : ProductImportBuilder
