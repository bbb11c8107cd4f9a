/*
 * Builds property delegates from lambdas: observable binds the lambda to ObservableProperty's
 * afterChange hook, vetoable binds it to beforeChange, and notNull forwards to the standard
 * Delegates.notNull.
 */
package observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object Observables {

    /** 变更后回调 */
    inline fun <T> observable(
        initialValue: T,
        crossinline onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Unit
    ): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(initialValue) {
        // Runs after the store and without comparing values, so assigning an equal value still
        // invokes the lambda.
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) =
            onChange(property, oldValue, newValue)
    }

    /** 代理一个不可空属性 */
    fun <T : Any> notNull(): ReadWriteProperty<Any, T> = kotlin.properties.Delegates.notNull()


    /** 变更前回调 */
    inline fun <T> vetoable(
        initialValue: T,
        crossinline onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Boolean
    ): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(initialValue) {
        // Returning false rejects the write, e.g. { _, _, n -> n >= 0 } stops a negative
        // assignment from changing the property.
        override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
            onChange(property, oldValue, newValue)
    }
}
