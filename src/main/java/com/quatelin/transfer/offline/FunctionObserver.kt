/*
 * Wraps a Kotlin lambda as a LiveData Observer whose equality and hash follow the wrapped
 * function, so two wrappers of the same function compare equal.
 */
package com.quatelin.transfer.offline

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        val otherObserver = other as? Observer<*> ?: return false
        // Any observer that exposes no function delegate counts as unequal.
        val otherFunction = otherObserver as? FunctionAdapter ?: return false
        return functionDelegate == otherFunction.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
