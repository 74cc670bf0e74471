// Stand-in back end (see StandInBackend.kt), printing area (app.pdfprint.PdfPrintService and the
// online printer screen): a print request for some orders ({pageId}/pdfs/{kind}/upload, kind
// invoices, bill_of_materials or shippings) makes a PDF document of them, kept in
// BackendState.prints, and announces it on the store's event stream as "pdf.ready" with its name
// and address; the document is served at {pageId}/pdfs/{id}.pdf. {pageId}/orders/print.pdf?ids=
// (app.pdfprint.PrintRequestBuilder) serves the orders' document at once.
package backend

import com.sun.net.httpserver.HttpExchange
import java.util.concurrent.atomic.AtomicLong

/** The documents made for printing. */
class PrintShelf {
    class Document(val id: Long, val storeId: Long, val name: String, val bytes: ByteArray)

    private val ids = AtomicLong(9000)
    private val documents = HashMap<Long, Document>()

    @Synchronized
    fun add(storeId: Long, name: String, bytes: ByteArray): Document =
        Document(ids.incrementAndGet(), storeId, name, bytes).also { documents[it.id] = it }

    @Synchronized
    fun documentsOf(storeId: Long): List<Document> = documents.values.filter { it.storeId == storeId }

    @Synchronized
    fun document(storeId: Long, id: Long): Document? = documents[id]?.takeIf { it.storeId == storeId }
}

/** A binary answer, such as a PDF file. */
class FileReply(private val type: String, private val bytes: ByteArray) : Reply() {
    override fun send(exchange: HttpExchange) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

object PdfRoutes {
    private val KINDS = mapOf("invoices" to "Invoices", "bill_of_materials" to "Pick list", "shippings" to "Shipping labels")

    fun register(backend: StandInBackend) = with(backend) {
        // uploadPdf: {"orders": [ids], "name": item, "item": item, "per_row"?: labels a row};
        // print_format names the invoice form (receipt, tax_invoice, abbreviated_tax_invoice, mix).
        route("POST", "/{pageId}/pdfs/{kind}/upload") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val kind = call.params.getValue("kind")
            val title = KINDS[kind] ?: throw HttpError(404, "not_found", "No document kind $kind")
            val json = call.json()
            val name = json.get("name")?.takeIf { !it.isJsonNull }?.asString
                ?: throw HttpError(422, "invalid_name", "The document needs a name")
            val orders = ordersOf(call, store, json.getAsJsonArray("orders")?.map { it.asLong }.orEmpty())
            val perRow = json.get("per_row")?.takeIf { !it.isJsonNull }?.asInt ?: 1
            val format = call.query("print_format").orEmpty()
            val heading = if (kind == "invoices" && format.isNotEmpty()) "$title ($format)" else title
            val document = call.state.prints.add(store.id, name, pdf(store, heading, orders, perRow, call.state))
            events.publish(store.username, "pdf.ready", gson.toJson(mapOf("name" to name, "url" to "$url${store.username}/pdfs/${document.id}.pdf")))
            Reply.ok(mapOf("success" to true))
        }
        route("GET", "/{pageId}/pdfs/{id}.pdf") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val id = call.params.getValue("id").toLongOrNull()
            val document = id?.let { call.state.prints.document(store.id, it) }
                ?: throw HttpError(404, "not_found", "No document ${call.params["id"]}")
            FileReply("application/pdf", document.bytes)
        }
        route("GET", "/{pageId}/orders/print.pdf") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val ids = call.query("ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
            val express = call.query("express") == "true"
            val orders = ordersOf(call, store, ids)
            FileReply("application/pdf", pdf(store, if (express) "Express shipping labels" else "Orders", orders, 1, call.state))
        }
    }

    /** The store's orders of [ids]; 422 when there are none or one isn't the store's. */
    private fun ordersOf(call: Call, store: BackendState.Store, ids: List<Long>): List<OrderBook.Order> {
        if (ids.isEmpty()) throw HttpError(422, "invalid_orders", "Choose the orders to print")
        return ids.map { id -> call.state.orders.order(store.id, id) ?: throw HttpError(422, "invalid_orders", "No order $id") }
    }

    private fun pdf(store: BackendState.Store, heading: String, orders: List<OrderBook.Order>, perRow: Int, state: BackendState): ByteArray {
        val lines = mutableListOf("${store.name}: $heading", "")
        orders.chunked(perRow.coerceAtLeast(1)).forEach { row ->
            lines += row.joinToString("    |    ") { order ->
                "#${order.no} ${order.customer.name} (${order.stage}) total ${state.orderDetails.of(order).total}"
            }
            // one order a row: its items under it
            if (perRow == 1) row.forEach { order ->
                state.orderDetails.of(order).items.forEach { lines += "    ${it.quantity} x ${it.name} @ ${it.price}" }
            }
        }
        return SimplePdf.of(lines)
    }
}

/** A PDF of plain text lines, 50 a page, in Helvetica. */
object SimplePdf {
    fun of(lines: List<String>): ByteArray {
        val pages = lines.chunked(50).ifEmpty { listOf(emptyList()) }
        val objects = mutableListOf<String>()
        val pageIds = pages.indices.map { 4 + it * 2 }
        objects += "<< /Type /Catalog /Pages 2 0 R >>"
        objects += "<< /Type /Pages /Kids [${pageIds.joinToString(" ") { "$it 0 R" }}] /Count ${pages.size} >>"
        objects += "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        pages.forEachIndexed { i, page ->
            val text = page.mapIndexed { n, line -> "1 0 0 1 40 ${800 - n * 15} Tm (${escape(line)}) Tj" }.joinToString("\n")
            val stream = "BT /F1 11 Tf\n$text\nET"
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents ${pageIds[i] + 1} 0 R >>"
            objects += "<< /Length ${stream.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$stream\nendstream"
        }
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body ->
            out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") }
        }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    private fun escape(line: String) = line.map { c -> if (c.code > 255) '?' else c }.joinToString("")
        .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
}
