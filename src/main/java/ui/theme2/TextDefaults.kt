package ui.theme2

import e0.p2_2
import g2.s_2
import u1.a0_2
import y1.e_2
import y1.j_2

object TextDefaults {
    /**
     * Built once on first use of the object; every caller shares this instance.
     */
    private val defaultTextStyle = p2_2(
        textStyle = a0_2(
            fontFamily = e_2.B.a(),
            fontWeight = j_2.B.d(),
            fontSize = s_2.d(16)
        )
    )
    
    fun getDefaultTextStyle(): p2_2 {
        return defaultTextStyle
    }
}
