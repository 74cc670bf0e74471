/*
 * Maps a type string to inbound, outbound or neither, ignoring letter case.
 */
package hs

enum class Direction {
    IN, OUT, NONE;

    companion object {
        /**
         * Null input or an unmatched value such as "sideways" gives NONE.
         */
        fun fromType(type: String?): Direction {
            return when {
                type.equals("inbound", ignoreCase = true) -> IN
                type.equals("outbound", ignoreCase = true) -> OUT
                else -> NONE
            }
        }
    }
}
