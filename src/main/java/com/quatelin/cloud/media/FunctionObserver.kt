/*
 * Adapts a (T) -> Unit function to LiveData's Observer and forwards each value to it. Two
 * instances wrapping the same function object are equal and share a hash code. An instance also
 * equals any other Observer that exposes that same function through FunctionAdapter.
 */
package com.quatelin.cloud.media

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer backed by a Kotlin function; equality follows the wrapped function
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
