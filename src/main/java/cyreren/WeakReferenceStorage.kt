/*
 * Keeps objects through weak references in a list the caller supplies, so the objects can still be
 * garbage collected. Every lookup, add and removal walks the custom iterator, which drops
 * references whose target is gone as it passes them. The list therefore shrinks lazily, and size
 * counts every stored reference, including ones not yet dropped.
 */
package cyreren

import java.lang.ref.WeakReference

class WeakReferenceStorage<T : Any>(private val list: MutableList<WeakReference<T>>) : WeakSet.Storage<T> {

    override val size: Int get() = list.size

    override fun contains(element: T): Boolean {
        // Matches by equals, not identity, and skips entries whose target has been collected.
        iterator().forEach { e ->
            if (e == element) {
                return true
            }
        }
        return false
    }

    override fun add(element: T): Boolean {
        // Rejects an element already held by equals and returns false.
        if (!contains(element)) {
            return list.add(WeakReference(element))
        }
        return false
    }

    override fun remove(element: T): Boolean {
        iterator().let { itr ->
            while (itr.hasNext()) {
                if (itr.next() == element) {
                    itr.remove()
                    return true
                }
            }
        }
        return false
    }

    override fun iterator(): MutableIterator<T> {
        return object : MutableIterator<T> {
            /**
             * Position of the next element to return; after next() it sits one past the element
             * just returned.
             */
            private var index = 0

            override fun hasNext(): Boolean {
                if (index < list.size) {
                    // Drop references whose target has been collected
                    if (list[index].get() == null) {
                        // Removing shifts later entries down, so the same index is checked again.
                        list.removeAt(index)
                        return hasNext()
                    }
                    return true
                }
                return false
            }

            override fun next(): T {
                return list[index++].get() ?: error(":(")
            }

            override fun remove() {
                // Removes the element next() just returned: after returning list[0], index is 1,
                // so this removes index 0 and resets index to 0 for the entry that shifted down.
                list.removeAt(--index)
            }
        }
    }

    override fun clear() {
        return list.clear()
    }
}
