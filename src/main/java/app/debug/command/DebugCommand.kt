/*
 * A debug command writes output for its arguments and reports a Boolean result, with one shared
 * handler that only the companion can set.
 */
package app.debug.command

import java.io.PrintWriter

interface DebugCommand {
    fun execute(prefix: String, writer: PrintWriter, args: Array<String>): Boolean

    companion object {
        var handler: DebugCommand? = null
            private set
    }
}
