/*
 * A version number based on BinaryVersion that can be read from a stream as a count followed by
 * that many ints.
 */
package versions

import java.io.DataInputStream
import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion as BaseVersion

class Version(vararg numbers: Int) : BaseVersion(*numbers) {
    companion object {
        val SUPPORTED = Version(1, 0, 7)
        val EMPTY = Version()

        fun read(stream: InputStream): Version {
            val dataInputStream = DataInputStream(stream)
            // The count is a big-endian int, and a count of zero or less gives an empty version,
            // because 1..size is then empty.
            val size = dataInputStream.readInt()

            return Version(
                *((1..size).map {
                    dataInputStream.readInt()
                }.toIntArray())
            )
        }
    }

    /**
     * Compatibility is checked against SUPPORTED, which is 1.0.7, by the base class's rules.
     */
    val isSupported: Boolean get() = isCompatibleTo(SUPPORTED)
}
