/*
 * Holds one message event's data, last event id and origin, all nullable.
 */
package app.sse

data class MessageEvent(val data: String?, val lastEventId: String?, val origin: String?)
