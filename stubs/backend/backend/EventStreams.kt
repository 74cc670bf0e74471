// Stand-in back end (see StandInBackend.kt), events area: the server-sent-event stream the app's
// SseHandlerService opens (GET events/{pageId} with the session cookie). What happens in a store is
// pushed to its open streams with [publish].
package backend

import java.io.OutputStream
import java.util.concurrent.CopyOnWriteArrayList

class EventStreams(private val backend: StandInBackend) {
    private class Stream(val pageId: String, val out: OutputStream)

    private val streams = CopyOnWriteArrayList<Stream>()

    fun register() = backend.route("GET", "/events/{pageId}") { call ->
        val store = call.store(call.params.getValue("pageId"))
        val exchange = call.exchange
        exchange.responseHeaders.add("Content-Type", "text/event-stream")
        exchange.responseHeaders.add("Cache-Control", "no-cache")
        exchange.sendResponseHeaders(200, 0)
        val stream = Stream(store.id.toString(), exchange.responseBody)
        streams += stream
        write(stream, ": connected\n\n")
        Reply.Streamed
    }

    /** Sends one event to every open stream of the store [pageId] (its id or username); returns how many got it. */
    fun publish(pageId: String, event: String, data: String): Int {
        val id = backend.state.findStore(pageId)?.id?.toString() ?: return 0
        val text = "event: $event\n" + data.lines().joinToString("") { "data: $it\n" } + "\n"
        return streams.filter { it.pageId == id }.count { write(it, text) }
    }

    private fun write(stream: Stream, text: String): Boolean = try {
        stream.out.write(text.toByteArray())
        stream.out.flush()
        true
    } catch (e: java.io.IOException) {
        streams -= stream
        false
    }

    fun closeAll() {
        streams.forEach { runCatching { it.out.close() } }
        streams.clear()
    }
}
