package app.ui

class CollectionHelper {
    companion object {
        // The name the Java callers read this instance under
        @JvmField val instance = this
        /**
         * A null collection counts as size 0.
         */
        fun sizeOf(list: Collection<*>?): Int = list?.size ?: 0

        fun hasIndex(
            list: Collection<*>?,
            index: Int,
        ): Boolean = !isEmpty(list) && index >= 0 && sizeOf(list) > index

        fun isEmpty(list: Collection<*>?): Boolean =
            list == null || list.isEmpty()
    }
}
