package com.quatelin.cloud.file

import functions.ContextFunction
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FilesFragmentObserver(val function: ContextFunction): Observer<Any>,
    FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    /**
     * Equality and hash follow the wrapped function, so any two wrappers of one function count as
     * the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override val functionDelegate: Function<*>
        get() = function
}
