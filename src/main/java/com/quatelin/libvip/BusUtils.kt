/*
 * Keeps one shared, observable copy of the VIP product list: load fetches it through
 * globalLaunchAndCollect and wraps each product in a VipBean, observers get every later value, and
 * reset replaces the value directly.
 */
package com.quatelin.libvip

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libvip.bean.GoodListDto
import com.quatelin.libvip.bean.VipBean

/**
 * Holds the plans of /product/list for the VIP page and the upsell pop. MainActivity registers
 * (fetches) them at start; an observer that finds none held fetches them itself.
 */
object BusUtils {
    private val goodList = MutableLiveData<GoodListDto?>()
    /**
     * Stops overlapping fetches: a load that starts while one runs is dropped, and onFinish clears
     * the flag.
     */
    private var loading = false

    fun register(owner: LifecycleOwner?) {
        load()
    }

    fun observe(owner: LifecycleOwner, cb: (GoodListDto?) -> Unit) {
        goodList.observe(owner) { cb(it) }
        if (goodList.value == null) load()
    }

    fun reset(dto: GoodListDto?) {
        goodList.value = dto
    }

    private fun load() {
        if (loading) return
        loading = true
        globalLaunchAndCollect({ OkRepository.getVipProductList() }) {
            onSuccess { products -> goodList.value = GoodListDto(products?.list?.map { VipBean(it) }) }
            onFinish { loading = false }
        }
    }
}
