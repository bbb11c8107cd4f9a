package com.quatelin.libvip.bean

/** The plans of /product/list, as BusUtils hands them to the VIP screens. */
class GoodListDto(val list: List<VipBean>?)
