package app.ui

class CollectionHelper {
    companion object {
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
