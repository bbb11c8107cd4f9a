/*
 * Map extensions for removing an entry by key and value and for looking up a key with a default.
 */
package util.maps

/**
 * Removes the entry only if the key currently maps to value, and the receiver must be mutable at
 * runtime.
 */
inline fun <K, V> Map<out K, V>.removeEntry(key: K, value: V): Boolean{
    @Suppress("UNCHECKED_CAST")
    return (this as MutableMap<K, V>).remove(key, value)
}

inline fun <K, V> Map<K, V>.getOrDefault2(key: K, def: V): V {
    return this.getOrDefault(key, def)
}
