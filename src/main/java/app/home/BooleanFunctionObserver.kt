package app.home

import kotlin.jvm.internal.FunctionAdapter
import q3.d_2

// Wraps a Kotlin lambda as a d_2.b_2 condition.
class BooleanFunctionObserver(private val block: () -> Boolean) : d_2.b_2, FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = block

    override fun b(): Boolean {
        return block.invoke()
    }

    /**
     * Equal to any adapter wrapping the same lambda, so removing a re-wrapped condition still
     * finds the first wrapper.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is d_2.b_2 && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    /**
     * Must follow functionDelegate to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
