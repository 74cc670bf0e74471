/*
 * Callers that need raw JSON call unwrap instead of knowing each wrapper's type.
 */
package json

/** A value that stands for a JSON value; [unwrap] gives the JSONObject, JSONArray or plain value. */
interface JsonWrapper {
    fun unwrap(): Any?
}
