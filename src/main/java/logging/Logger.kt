/*
 * Static wrappers that forward each call straight to Timber at a fixed priority; the debug, info,
 * warn and error groups each have several names with the same effect. Messages are format strings
 * with their args, and until install plants a tree every call is dropped.
 */
package logging

import timber.log.Timber

/**
 * The app's log facade over Timber: nothing is written until a tree is installed.
 */
object Logger {

    /**
     * Each call plants one more tree beside those planted before.
     */
    @JvmStatic
    fun install(tree: Timber.Tree) = Timber.plant(tree)

    /** Tags the next message logged on this thread. */
    @JvmStatic
    fun tag(tag: String): Logger = apply { Timber.tag(tag) }

    /**
     * Logs at debug, the same as debug.
     */
    @JvmStatic
    fun log(message: String?, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun d(throwable: Throwable?) = Timber.d(throwable)

    @JvmStatic
    fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun logInfo(message: String?, vararg args: Any?) = Timber.i(message, *args)

    /**
     * Sets the one-shot Tracker tag and logs at info in one chain, so the tag applies to this
     * message only.
     */
    @JvmStatic
    fun logTracker(message: String?) = Timber.tag("Tracker").i(message)

    @JvmStatic
    fun warn(message: String?, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun warn(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.w(throwable, message, *args)

    @JvmStatic
    fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun error(throwable: Throwable?) = Timber.e(throwable)

    @JvmStatic
    fun e(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)

    @JvmStatic
    fun logError(throwable: Throwable?) = Timber.e(throwable)

    @JvmStatic
    fun logError(message: String?, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun exception(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)

    @JvmStatic
    fun logException(throwable: Throwable?) = Timber.e(throwable)
}
