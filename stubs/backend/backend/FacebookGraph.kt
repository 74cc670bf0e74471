// Stand-in for Facebook's Graph API, which can't be reached here: the stand-in back end answers the
// signed-in user's profile ("me"), which the real Facebook SDK's GraphRequest asks for after a
// sign-in (facebook.usecase.GraphUserInfoFetcher, facebook.login.FacebookSignIn). pointAt() sends
// the SDK's https://graph.<domain>/... requests of this JVM to the stand-in (the
// facebook.graph.url setting); other https requests fail as they would without a network.
package backend

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.net.URLStreamHandlerFactory

object FacebookGraph {
    /** The stand-in's base URL that Graph requests go to; unset, they fail. */
    const val SETTING = "facebook.graph.url"

    fun register(backend: StandInBackend) = with(backend) {
        // GraphRequest sends its parameters, access_token among them, in the query of a GET
        route("GET", "/me") { call -> me(call) }
        route("GET", "/{version}/me") { call -> me(call) }
    }

    /** The user of the access token, with the fields asked for that the stand-in knows. */
    private fun me(call: Call): Reply {
        val user = call.state.userOfToken(call.query("access_token"))
            ?: throw HttpError(401, "OAuthException", "Invalid OAuth access token.")
        val fields = call.query("fields")?.split(',')?.map { it.trim() }?.toSet() ?: setOf("id", "name")
        val known = mapOf("id" to user.fbid, "name" to user.name, "email" to user.email)
        return Reply.ok(known.filterKeys { it == "id" || it in fields })
    }

    /** Sends this JVM's Graph requests to [backend] from now on. */
    fun pointAt(backend: StandInBackend) {
        System.setProperty(SETTING, backend.url)
        // The factory can be set once per JVM; it reads the setting on every request
        try {
            URL.setURLStreamHandlerFactory(Factory())
        } catch (alreadySet: Error) {
        }
    }

    private class Factory : URLStreamHandlerFactory {
        override fun createURLStreamHandler(protocol: String): URLStreamHandler? =
            if (protocol == "https") GraphHandler() else null
    }

    private class GraphHandler : URLStreamHandler() {
        override fun openConnection(url: URL): URLConnection {
            val target = System.getProperty(SETTING)
            if (target == null || !url.host.startsWith("graph.")) throw IOException("No network here for ${url.host}")
            return GraphConnection(url, URL(URL(target), url.file).openConnection() as HttpURLConnection)
        }
    }

    /**
     * The stand-in's connection under the Graph URL. The SDK asks every request for chunked
     * streaming, which the JVM's connection would turn into a request body even for a GET, so
     * that is left out; everything else goes to the real connection.
     */
    private class GraphConnection(url: URL, private val inner: HttpURLConnection) : HttpURLConnection(url) {
        override fun setChunkedStreamingMode(chunklen: Int) = Unit
        override fun connect() = inner.connect()
        override fun disconnect() = inner.disconnect()
        override fun usingProxy() = false
        override fun setRequestMethod(method: String) { inner.requestMethod = method }
        override fun getRequestMethod(): String = inner.requestMethod
        override fun setRequestProperty(key: String, value: String?) = inner.setRequestProperty(key, value)
        override fun addRequestProperty(key: String, value: String?) = inner.addRequestProperty(key, value)
        override fun getRequestProperty(key: String): String? = inner.getRequestProperty(key)
        override fun setConnectTimeout(timeout: Int) { inner.connectTimeout = timeout }
        override fun setReadTimeout(timeout: Int) { inner.readTimeout = timeout }
        override fun setDoOutput(dooutput: Boolean) { inner.doOutput = dooutput }
        override fun getOutputStream(): OutputStream = inner.outputStream
        override fun getInputStream(): InputStream = inner.inputStream
        override fun getErrorStream(): InputStream? = inner.errorStream
        override fun getResponseCode(): Int = inner.responseCode
        override fun getResponseMessage(): String? = inner.responseMessage
        override fun getHeaderField(name: String?): String? = inner.getHeaderField(name)
        override fun getHeaderField(n: Int): String? = inner.getHeaderField(n)
        override fun getHeaderFieldKey(n: Int): String? = inner.getHeaderFieldKey(n)
        override fun getHeaderFields(): Map<String?, List<String>> = inner.headerFields
        /**
         * Setters not overridden here, such as setUseCaches, setInstanceFollowRedirects or
         * setFixedLengthStreamingMode, change only this wrapper and never reach the inner
         * connection. On a plain HttpURLConnection they take effect on the request.
         */
        override fun getContentType(): String? = inner.contentType
    }
}
