// Stand-in back end (see StandInBackend.kt), status area: the service status page the app reads
// (app.api.status.StatusApi, api/v2/status.json). BackendState holds what it reports.
package backend

object StatusRoutes {
    fun register(backend: StandInBackend) = with(backend) {
        route("GET", "/api/v2/status.json") { call ->
            Reply.ok(mapOf(
                "page" to mapOf("id" to "page365", "name" to "Page365", "url" to backend.url),
                "status" to mapOf("indicator" to call.state.statusIndicator, "description" to call.state.statusDescription),
            ))
        }
    }
}
