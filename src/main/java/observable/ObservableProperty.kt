/*
 * Base delegate that stores one value and runs two hooks around each write: beforeChange can
 * reject the assignment, and afterChange runs only after the new value is stored.
 */
package observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 用于实现可观察属性的基类。
 */
abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
    var value: V = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        // The old value is read first so both hooks receive the value from before the assignment.
        val oldValue = this.value
        // A false result leaves value unchanged and skips afterChange.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString(): String = "ObservableProperty(value=$value)"

    /**
     * 属性值变更后，应该在此方法内调用监听。
     */
    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}

    /**
     * 属性值变更前，应该在此方法内进行校验。
     *
     * @return true 表示校验通过，返回 false 则最终不会修改属性值。
     */
    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true
}
