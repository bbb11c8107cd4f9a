/*
 * Gson maps each snake_case JSON key onto a nullable field, so a shortcut with any key missing
 * still parses.
 */
package com.quatelin.libbase.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ShortCut(
	@SerializedName("shortcut_id")
	val shortCutId: String?,
	@SerializedName("shortcut_name")
	val shortCutName: String?,
	@SerializedName("shortcut_icon")
	val shortCutIcon: String?,
	@SerializedName("shortcut_url")
	val shortcutUrl: String?
) : Serializable
