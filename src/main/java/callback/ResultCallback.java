/*
 * It has a single method, so lambdas fit it; T is the type of the value delivered.
 */
package callback;

/** Receives the result of an asynchronous step or a user's choice; callers catch what it throws (method references to throwing handlers are passed as it). */
public interface ResultCallback<T> {
    void onResult(T result) throws Exception;
}
