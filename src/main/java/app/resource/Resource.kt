package app.resource

import java.io.File

/**
 * Names of files on the device.
 */
object Resource {
    /** The file name at the end of [path]. */
    fun getName(path: String): String = File(path).name
}
