// Stand-in back end (see StandInBackend.kt), GraphQL area: the endpoint the app's Apollo client
// posts to (v1.0/graphql). Each operation the app sends is answered by a handler registered under
// its operation name; areas add theirs with [StandInBackend.graphql].
package backend

import com.google.gson.JsonObject

object GraphqlRoutes {
    private val handlers = java.util.concurrent.ConcurrentHashMap<StandInBackend, MutableMap<String, (Call, JsonObject) -> Any?>>()

    fun register(backend: StandInBackend) = with(backend) {
        route("POST", "/v1.0/graphql") { call ->
            call.user()
            val request = call.json()
            // Unlike a GraphQL server, this stub ignores the query document: the handler is chosen
            // by operationName alone, whatever it builds is returned unfiltered, and a request
            // naming no operation counts as unknown.
            val name = request.get("operationName")?.asString.orEmpty()
            val variables = request.getAsJsonObject("variables") ?: JsonObject()
            val handler = handlers[backend]?.get(name)
                ?: return@route Reply.ok(mapOf("errors" to listOf(mapOf("message" to "Unknown operation $name"))))
            try {
                Reply.ok(mapOf("data" to handler(call, variables)))
            } catch (e: HttpError) {
                Reply.ok(mapOf("data" to null, "errors" to listOf(mapOf("message" to e.message))))
            }
        }
        // app.product.graphql.HomeOverviewQuery: home(token) { todaySale orderSaleCount }
        graphql("HomeOverviewQuery") { call, variables ->
            val store = call.store(variables.get("token").asString)
            mapOf("home" to mapOf("todaySale" to store.todaySale, "orderSaleCount" to store.orderSaleCount))
        }
    }

    fun add(backend: StandInBackend, operation: String, handler: (Call, JsonObject) -> Any?) {
        handlers.getOrPut(backend) { java.util.concurrent.ConcurrentHashMap() }[operation] = handler
    }
}

/** Answers the GraphQL operation [operation] with the "data" the handler builds from the variables. */
fun StandInBackend.graphql(operation: String, handler: (Call, JsonObject) -> Any?) = GraphqlRoutes.add(this, operation, handler)
