/*
 * Adapts a Kotlin function into a LiveData Observer that passes each changed value to the
 * function.
 */
package com.quatelin.transfer.download

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class DownloadFragmentObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    /**
     * Exposes the wrapped function so that equals and hashCode compare observers by the function
     * they wrap.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equal to another observer adapter that wraps an equal function
        if ((other is Observer<*>) && (other is FunctionAdapter)) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Hashing the same delegate that equals compares keeps equal observers at equal hash codes.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
