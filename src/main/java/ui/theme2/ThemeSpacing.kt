package ui.theme2

import e0.p1_2
import g2.g_2

object ThemeSpacing {
    /**
     * The first two entries are 4f each; the third is 0f.
     */
    private val values = p1_2(
        b0.g_2.c(g_2.h(4f)),
        b0.g_2.c(g_2.h(4f)),
        b0.g_2.c(g_2.h(0f))
    )
    
    fun getValues(): p1_2 {
        return values
    }
}
