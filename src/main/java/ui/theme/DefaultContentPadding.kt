package ui.theme

import e0.p1_2
import g2.g_2

object DefaultContentPadding {

    /**
     * Two 4-unit values and one zero value, in the order the constructor expects.
     */
    private val defaultPadding = p1_2(
        b0.g_2.c(g_2.h(4f)),
        b0.g_2.c(g_2.h(4f)),
        b0.g_2.c(g_2.h(0f))
    )

    val default get() = defaultPadding
}
