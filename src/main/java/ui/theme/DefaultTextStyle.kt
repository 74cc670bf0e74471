package ui.theme

import e0.p2_2
import g2.s_2
import u1.a0_2
import y1.e_2
import y1.j_2

object DefaultTextStyle {

    /**
     * The trailing integer is a default-argument bitmask, so the nulls and zeros in between are
     * unset parameters.
     */
    private val defaultTextStyle = p2_2(
        null, null, null, null, null, null, null, null, null,
        a0_2(
            0L, s_2.d(16), j_2.B.d(), null, null, e_2.B.a(), null, 0L, null, null, null, 0L, null, null, null,
            null, 0L, null, 262105, null
        ),
        null, null, null, null, 15871, null
    )

    val default get() = defaultTextStyle
}
