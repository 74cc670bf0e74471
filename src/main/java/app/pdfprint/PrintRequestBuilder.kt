/*
 * Builds the print PDF address as one plain string.
 */
package app.pdfprint

import app.di7.NetworkModule

/**
 * The address of the printable document (a PDF) of a store's orders, as the online printer
 * screen opens it: the orders' ids in one "ids" query, and express=true for the shipping labels of
 * express shipments.
 */
object PrintRequestBuilder {
    /**
     * The path follows getBaseUrl() with no separator added: page 7 with ids 1 and 2 and express
     * on gives "7/orders/print.pdf?ids=1,2&express=true" after the base.
     */
    fun build(pageId: String?, orderIds: List<Long>, express: Boolean): String =
        NetworkModule.getBaseUrl() + "$pageId/orders/print.pdf?ids=" + orderIds.joinToString(",") +
            "&express=" + express
}
