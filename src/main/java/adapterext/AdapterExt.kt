/*
 * Wraps BaseQuickAdapter click listeners with a time gate whose last-passed timestamp is captured
 * once per registration, so all rows share it. With 500 ms, clicks at 1000, 1300 and 1600 ms pass,
 * drop, pass. The 1600 click passes because it is measured from 1000, the last click that went
 * through.
 */
package adapterext

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Item click for a BRVAH4 adapter that drops clicks coming within interval ms of the last one it
 * passed on.
 */
fun <T : Any> BaseQuickAdapter<T, *>.setOnDebounceItemClick(
    interval: Long = 500L,
    listener: (adapter: BaseQuickAdapter<T, *>, view: View, position: Int) -> Unit
) {
    var lastClick = 0L
    setOnItemClickListener { adapter, view, position ->
        val now = System.currentTimeMillis()
        if (now - lastClick >= interval) {
            lastClick = now
            listener(adapter, view, position)
        }
    }
}

/**
 * Child-view click for a BRVAH4 adapter, with the same dropping of clicks within interval ms.
 */
fun <T : Any> BaseQuickAdapter<T, *>.addOnDebouncedChildClick(
    id: Int,
    interval: Long = 500L,
    listener: (adapter: BaseQuickAdapter<T, *>, view: View, position: Int) -> Unit
) {
    var lastClick = 0L
    addOnItemChildClickListener(id) { adapter, view, position ->
        val now = System.currentTimeMillis()
        if (now - lastClick >= interval) {
            lastClick = now
            listener(adapter, view, position)
        }
    }
}
