package callback;

/** Receives the result of an asynchronous step or a user's choice. */
public interface ResultCallback<T> {
    void onResult(T result);
}
