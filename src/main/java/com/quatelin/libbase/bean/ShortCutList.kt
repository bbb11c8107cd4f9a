package com.quatelin.libbase.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

// 数据模型类
data class ShortCutList(
	@SerializedName("normal_mode")
	val normalModeList: List<ShortCut>,  // 普通模式的快捷方式列表
	@SerializedName("audit_mode")
	val auditModeList: List<ShortCut>    // 审核模式的快捷方式列表
) : Serializable
