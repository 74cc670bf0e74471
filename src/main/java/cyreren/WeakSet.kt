/*
 * Exposes a pluggable Storage as a standard MutableSet. Single-element operations go straight to
 * the storage, and the bulk operations are built from those single calls. Each bulk method returns
 * true if any one of its calls changed the set.
 */
package cyreren

class WeakSet<T : Any>(private val wrapper: Storage<T>) : MutableSet<T> {
    /**
     * The minimal operations the set hands off to; the set keeps no state of its own.
     */
    interface Storage<T : Any> {

        val size: Int

        fun contains(element: T): Boolean

        fun add(element: T): Boolean

        fun remove(element: T): Boolean

        fun iterator(): MutableIterator<T>

        fun clear()
    }

    override val size: Int
        get() = wrapper.size

    override fun add(element: T): Boolean {
        return wrapper.add(element)
    }

    override fun addAll(elements: Collection<T>): Boolean {
        var changed = false
        elements.forEach { element ->
            changed = add(element) or changed
        }
        return changed
    }

    override fun clear() {
        wrapper.clear()
    }

    override fun contains(element: T): Boolean {
        return wrapper.contains(element)
    }

    override fun containsAll(elements: Collection<T>): Boolean {
        return elements.all { element -> contains(element) }
    }

    override fun isEmpty(): Boolean {
        return size == 0
    }

    override fun iterator(): MutableIterator<T> {
        return wrapper.iterator()
    }

    override fun remove(element: T): Boolean {
        return wrapper.remove(element)
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        var changed = false
        elements.forEach { element ->
            changed = remove(element) or changed
        }
        return changed
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        var changed = false
        // Copies the elements into a list first, so removing from the storage does not disturb the
        // walk.
        iterator().asSequence().toList().forEach { element ->
            if (!elements.contains(element)) {
                changed = remove(element) or changed
            }
        }
        return changed
    }
}
