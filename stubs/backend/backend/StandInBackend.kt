// Stand-in for the app's back end, which can't be had here: a small HTTP server (the JDK's
// HttpServer) on this machine that keeps its state in memory and answers the REST, GraphQL and
// server-sent-event calls the app makes from what it is sent. Point the app at it with
// -Dbackend.url=<url> (read by NetworkModule.backendUrl). Each area registers its endpoints in
// its own *Routes.kt file; see README.md.
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class StandInBackend(val state: BackendState = BackendState()) {
    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null
    val gson = Gson()
    val events = EventStreams(this)

    init {
        SessionRoutes.register(this)
        AccountRoutes.register(this)
        AccountSettingsRoutes.register(this)
        StatusRoutes.register(this)
        GraphqlRoutes.register(this)
        OrdersRoutes.register(this)
        ChatRoutes.register(this)
        ProductRoutes.register(this)
        AlbumRoutes.register(this)
        LoginRoutes.register(this)
        FacebookGraph.register(this)
        OrderDetailRoutes.register(this)
        PlanRoutes.register(this)
        CustomerRoutes.register(this)
        AdminRoutes.register(this)
        StorefrontRoutes.register(this)
        CardProfileRoutes.register(this)
        PaymentRoutes.register(this)
        AddressRoutes.register(this)
        ShippingRoutes.register(this)
        SettingsRoutes.register(this)
        PdfRoutes.register(this)
        events.register()
    }

    /** Serves [method] [pattern], where a `{name}` segment matches one path segment. */
    fun route(method: String, pattern: String, handler: (Call) -> Reply) {
        routes += Route(method, pattern, handler)
    }

    fun start(port: Int = 0): StandInBackend = apply {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/") { exchange -> dispatch(exchange) }
            start()
        }
    }

    /** The base URL to hand the app, e.g. as the backend.url setting. */
    val url: String get() = "http://127.0.0.1:${server!!.address.port}/"

    fun shutdown() {
        events.closeAll()
        server?.stop(0)
    }

    private fun dispatch(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        // a literal segment beats a {name} one, so "accounts.json" wins over "{key}.json"
        val match = routes.mapNotNull { r -> r.match(exchange.requestMethod, path)?.let { r to it } }.minByOrNull { it.second.size }
        val reply = try {
            match?.let { (r, params) -> r.handler(Call(this, exchange, params)) }
                ?: Reply.error(404, "not_found", "No endpoint ${exchange.requestMethod} $path")
        } catch (e: HttpError) {
            Reply.error(e.code, e.error, e.message ?: e.error)
        }
        if (reply is Reply.Streamed) return
        reply.send(exchange)
    }

    private class Route(val method: String, pattern: String, val handler: (Call) -> Reply) {
        private val parts = pattern.trim('/').split('/')

        fun match(requestMethod: String, path: String): Map<String, String>? {
            if (requestMethod != method) return null
            val segments = path.trim('/').split('/')
            if (segments.size != parts.size) return null
            val params = HashMap<String, String>()
            for ((part, segment) in parts.zip(segments)) {
                val name = Regex("\\{(\\w+)\\}").find(part)
                if (name == null) {
                    if (part != segment) return null
                } else {
                    // "{id}.json" matches "7.json": the text around the braces must match too
                    val prefix = part.substring(0, name.range.first)
                    val suffix = part.substring(name.range.last + 1)
                    if (!segment.startsWith(prefix) || !segment.endsWith(suffix) || segment.length <= prefix.length + suffix.length) return null
                    params[name.groupValues[1]] = segment.substring(prefix.length, segment.length - suffix.length)
                }
            }
            return params
        }
    }
}

/** Thrown by a handler to answer with the app's error body. */
class HttpError(val code: Int, val error: String, message: String) : Exception(message)

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 8365
    val backend = StandInBackend().start(port)
    println("Stand-in back end on ${backend.url} (seed it through BackendState; Ctrl-C stops it)")
}
