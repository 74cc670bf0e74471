/*
 * Stand-in for the server-sent-events client's factory (see EventSource), built on the served
 * okhttp-sse: okhttp's client makes the call and okhttp-sse's ServerSentEventReader parses the
 * stream. A stream that fails or ends is reopened after the retry time (the server's "retry:"
 * when the listener accepts it, else 3 s) as long as the listener's onRetryError says so, with the
 * last event's id in Last-Event-ID.
 */
package eventsource;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.sse.ServerSentEventReader;

public class EventSourceFactory {
    private static final ScheduledExecutorService retries = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "EventSource retry");
        thread.setDaemon(true);
        return thread;
    });

    private final OkHttpClient client;

    public EventSourceFactory(OkHttpClient client) {
        this.client = client;
    }

    public EventSource newEventSource(Request request, EventSource.Listener listener) {
        Stream stream = new Stream(request, listener);
        stream.connect();
        return stream;
    }

    private class Stream implements EventSource, Callback, ServerSentEventReader.Callback {
        private final EventSource.Listener listener;
        private volatile Request request;
        private volatile Call call;
        private volatile boolean closed;
        private volatile long retryMillis = 3000;
        private volatile String lastEventId;

        Stream(Request request, EventSource.Listener listener) {
            this.request = request;
            this.listener = listener;
        }

        void connect() {
            Request.Builder builder = request.newBuilder().header("Accept", "text/event-stream");
            if (lastEventId != null) builder.header("Last-Event-ID", lastEventId);
            call = client.newCall(builder.build());
            call.enqueue(this);
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public void close() {
            if (closed) return;
            closed = true;
            Call current = call;
            if (current != null) current.cancel();
            listener.onClosed(this);
        }

        @Override
        public void onFailure(Call failed, IOException e) {
            ended(e, null);
        }

        @Override
        public void onResponse(Call opened, Response response) {
            try (ResponseBody body = response.body()) {
                if (!response.isSuccessful() || body == null) {
                    ended(new IOException("HTTP " + response.code()), response);
                    return;
                }
                listener.onOpen(this, response);
                ServerSentEventReader reader = new ServerSentEventReader(body.source(), this);
                while (!closed && reader.processNextEvent()) {
                    // each event goes to onEvent
                }
                ended(new IOException("stream ended"), null);
            } catch (IOException e) {
                ended(e, null);
            }
        }

        @Override
        public void onEvent(String id, String type, String data) {
            if (closed) return;
            if (id != null) lastEventId = id;
            listener.onMessage(this, id, type == null ? "message" : type, data);
        }

        @Override
        public void onRetryChange(long timeMs) {
            if (listener.onRetryTime(this, timeMs)) retryMillis = timeMs;
        }

        private void ended(Throwable cause, Response response) {
            if (closed) return;
            if (!listener.onRetryError(this, cause, response)) {
                close();
                return;
            }
            retries.schedule(() -> {
                if (closed) return;
                Request next = listener.onPreRetry(this, request);
                if (next == null) {
                    close();
                } else {
                    request = next;
                    connect();
                }
            }, retryMillis, TimeUnit.MILLISECONDS);
        }
    }
}
