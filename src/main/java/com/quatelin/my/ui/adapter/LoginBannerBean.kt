/*
 * Serializable value pairing an image id with Int title and subtitle values.
 */
package com.quatelin.my.ui.adapter

import java.io.Serializable

data class LoginBannerBean(
    val imgResId: Int,  //图像id
    val title: Int,  //标题
    val subTitle: Int,        //详情

) : Serializable
