/*
 * Stand-in for the server-sent-events client the app's event stream uses (an OkSse-like
 * EventSource whose listener decides on retries), which no registry serves: only the members the
 * app calls, built on the served okhttp-sse (see EventSourceFactory).
 */
package eventsource;

import okhttp3.Request;
import okhttp3.Response;

public interface EventSource {

    /** The request the stream was (last) opened with. */
    Request request();

    /** Ends the stream for good; the listener hears onClosed once. */
    void close();

    interface Listener {
        void onOpen(EventSource sse, Response response);

        void onMessage(EventSource sse, String id, String type, String data);

        void onComment(EventSource sse, String comment);

        /** The server asks for another wait between reconnects; true accepts it. */
        boolean onRetryTime(EventSource sse, long milliseconds);

        /** The stream failed or ended; true reconnects after the retry time. */
        boolean onRetryError(EventSource sse, Throwable throwable, Response response);

        void onClosed(EventSource sse);

        /** The request to reconnect with; null gives up. */
        Request onPreRetry(EventSource sse, Request originalRequest);
    }
}
