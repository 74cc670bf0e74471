/*
 * Lists the plan tiers in upgrade order, each with a lookup string; next walks that order and
 * findByParams maps a string back to a tier.
 */
package app.plan

enum class PlanTier(val params: String) {
    FREE("Free"),
    SOLO("Solo"),
    PRO("Pro"),
    PRO_LIVE("ProLive"),
    SME("SME"),
    ENTERPRISE("Enterprise");

    val title: String
        get() {
            return when (this) {
                FREE -> "Free"
                SOLO -> "Solo"
                PRO -> "Pro"
                PRO_LIVE -> "ProLive"
                SME -> "SME"
                ENTERPRISE -> "Enterprise"
            }
        }

    /**
     * Gives the tier one step up, for example PRO to PRO_LIVE; ENTERPRISE is last and yields null.
     */
    fun next(): PlanTier? {
        return when (this) {
            FREE -> SOLO
            SOLO -> PRO
            PRO -> PRO_LIVE
            PRO_LIVE -> SME
            SME -> ENTERPRISE
            ENTERPRISE -> null
        }
    }

    companion object {
        /**
         * first throws when nothing matches, and runCatching turns that into null; matching is
         * exact, so "ProLive" finds PRO_LIVE but "prolive" gives null.
         */
        fun findByParams(name: String): PlanTier? {
            return runCatching { PlanTier.values().first { it.params == name } }.getOrNull()
        }
    }
}
