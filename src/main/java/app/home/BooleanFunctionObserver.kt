package app.home

import kotlin.jvm.internal.FunctionAdapter
import androidx.navigation.ui.AppBarConfiguration as d_2

// Wraps a Kotlin lambda as an OnNavigateUpListener.
class BooleanFunctionObserver(private val block: () -> Boolean) : d_2.OnNavigateUpListener, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = block

    override fun onNavigateUp(): Boolean {
        return block.invoke()
    }

    /**
     * Equal to any adapter wrapping the same lambda, so removing a re-wrapped condition still
     * finds the first wrapper.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is d_2.OnNavigateUpListener && other is FunctionAdapter) {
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
