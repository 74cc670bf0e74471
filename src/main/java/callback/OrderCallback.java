/*
 * It has one no-argument method, so a lambda or method reference fits it.
 */
package callback;

/** A piece of work to run later; callers catch what it throws. */
public interface OrderCallback {
    void run() throws Exception;
}
