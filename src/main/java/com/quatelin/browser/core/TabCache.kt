/*
 * Keeps up to 30 values keyed by Long in a map ordered by last access, with every public method
 * synchronized on the instance. Adding an entry beyond that limit drops the least recently
 * accessed one and first passes its key and value to the callback given to the constructor.
 */
package com.quatelin.browser.core

class TabCache<T>(removeCache: (Long, T) -> Unit) {
    val maxSize = 30

    private val cache: LinkedHashMap<Long, T>

    private val removeCache: (Long, T) -> Unit

    @Synchronized
    fun clear() {
        cache.clear()
    }

    @Synchronized
    operator fun get(key: Long): T? {
        return cache[key]
    }

    @Synchronized
    fun put(key: Long, value: T) {
        cache[key] = value
    }

    @Synchronized
    fun remove(key: Long) {
        cache.remove(key)
    }

    @Synchronized
    fun values(): MutableCollection<T> {
        return cache.values
    }

    @Synchronized
    fun containsKey(key: Long): Boolean {
        return cache.containsKey(key)
    }

    init {
        // Access order is on, so get and put mark an entry as recent, while containsKey does not.
        // For example, at 30 entries a 31st put makes size 31, so the eldest entry goes to
        // removeCache and is dropped. The callback is read only during put, after init has set it.
        cache = object : LinkedHashMap<Long, T>(maxSize + 1, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, T>): Boolean {
                if (size > maxSize) {
                    this@TabCache.removeCache.invoke(eldest.key, eldest.value)
                    return true
                }
                return false
            }
        }
        this.removeCache = removeCache
    }
}
