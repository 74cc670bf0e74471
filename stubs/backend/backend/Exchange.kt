// Stand-in back end (see StandInBackend.kt): what a handler reads from a request and how it answers.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import okhttp3.MultipartReader
import okio.Buffer
import java.net.URLDecoder

class Call(val backend: StandInBackend, val exchange: HttpExchange, val params: Map<String, String>) {
    val state: BackendState get() = backend.state

    val body: String by lazy { exchange.requestBody.readBytes().toString(Charsets.UTF_8) }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun query(name: String): String? = exchange.requestURI.rawQuery?.split('&')
        ?.map { it.split('=', limit = 2) }?.firstOrNull { it[0] == name }?.getOrNull(1)
        ?.let { URLDecoder.decode(it, "UTF-8") }

    fun json(): JsonObject = JsonParser.parseString(body.ifEmpty { "{}" }).asJsonObject

    /** The fields of a multipart or url-encoded form. */
    fun form(): Map<String, String> {
        val type = header("Content-Type").orEmpty()
        if (type.startsWith("multipart/")) {
            val boundary = type.substringAfter("boundary=").trim('"')
            val fields = LinkedHashMap<String, String>()
            MultipartReader(Buffer().writeUtf8(body), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val name = part.headers["Content-Disposition"]?.substringAfter("name=\"")?.substringBefore('"') ?: continue
                    fields[name] = part.body.readUtf8()
                }
            }
            return fields
        }
        return body.split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }

    fun cookie(name: String): String? = exchange.requestHeaders["Cookie"].orEmpty()
        .flatMap { it.split(';') }.map { it.trim().split('=', limit = 2) }
        .firstOrNull { it[0] == name }?.getOrNull(1)

    /** The signed-in user of the session cookie; 401 without one. */
    fun user(): BackendState.User = cookie(SESSION_COOKIE)?.let { state.userOfSession(it) }
        ?: throw HttpError(401, "unauthorized", "Please sign in again")

    /** A store the signed-in user owns or is a switched-on admin of, by numeric id or username; 404 or 403 otherwise. */
    fun store(key: String): BackendState.Store {
        val user = user()
        val store = state.findStore(key) ?: throw HttpError(404, "not_found", "No store $key")
        if (store.ownerFbid != user.fbid && state.admins.admin(state, store, user)?.enabled != true) throw HttpError(403, "forbidden", "You can't access $key")
        return store
    }

    companion object {
        const val SESSION_COOKIE = "_page365_session"
    }
}

sealed class Reply {
    abstract fun send(exchange: HttpExchange)

    class Json(val code: Int, val body: Any?, val headers: Map<String, String> = emptyMap()) : Reply() {
        override fun send(exchange: HttpExchange) {
            val bytes = (body as? String ?: GSON.toJson(body)).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    /** The handler keeps the exchange open and writes to it itself. */
    object Streamed : Reply() {
        override fun send(exchange: HttpExchange) = Unit
    }

    companion object {
        private val GSON = com.google.gson.GsonBuilder().serializeNulls().create()

        fun ok(body: Any?, headers: Map<String, String> = emptyMap()) = Json(200, body, headers)

        /** The app's error body: {"status", "error", "message"}. */
        fun error(code: Int, error: String, message: String) =
            Json(code, mapOf("status" to "error", "error" to error, "message" to message))
    }
}
