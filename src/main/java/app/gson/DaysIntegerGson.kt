/*
 * Holds a day count that Gson maps to the JSON field days, with shared preset instances for 0, 1,
 * 3, 7 and 30 days.
 */
package app.gson

import com.google.gson.annotations.SerializedName as c_2

data class DaysIntegerGson(
    @c_2("days") val days: Int) {
    companion object {
        /**
         * Each getter returns the one instance created here, not a new one; as a data class,
         * equality compares days only.
         */
        private val ZERO_DAYS = createDays(0)
        private val ONE_DAY = createDays(1)
        private val THREE_DAYS = createDays(3)
        private val SEVEN_DAYS = createDays(7)
        private val THIRTY_DAYS = createDays(30)

        private fun createDays(days: Int): DaysIntegerGson {
            return DaysIntegerGson(days = days)
        }

        fun getThreeDays(): DaysIntegerGson {
            return THREE_DAYS
        }

        fun getThirtyDays(): DaysIntegerGson {
            return THIRTY_DAYS
        }

        fun getSevenDays(): DaysIntegerGson {
            return SEVEN_DAYS
        }

        fun getOneDay(): DaysIntegerGson {
            return ONE_DAY
        }

        fun getZeroDay(): DaysIntegerGson {
            return ZERO_DAYS
        }
    }
}
