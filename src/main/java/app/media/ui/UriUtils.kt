/*
 * Turns a filesystem path string into a file-scheme Uri by way of java.io.File.
 */
package app.media.ui

import android.net.Uri
import androidx.core.net.toUri
import java.io.File

fun String.toUri(): Uri = File(this).toUri()
