/*
 * Tells DiffUtil how offline list items change: identity by id, content by a field-by-field check
 * including file validity, and each content change yields a fresh OfflineItemPayload.
 */
package com.quatelin.transfer.offline

import androidx.recyclerview.widget.DiffUtil

import com.blankj.utilcode.util.LogUtils
import com.quatelin.libhttp.bean.OfflineItem

class OfflineDiffCallback: DiffUtil.ItemCallback<OfflineItem>() {

	override fun areItemsTheSame(oldItem: OfflineItem, newItem: OfflineItem): Boolean {
		return oldItem.id == newItem.id
	}

	override fun areContentsTheSame(oldItem: OfflineItem, newItem: OfflineItem): Boolean {
		// Fields outside this list, createTime for example, can change without the row counting as
		// changed.
		val result = oldItem.fileInfo == newItem.fileInfo
				&& oldItem.downloadStatus == newItem.downloadStatus
				&& oldItem.transferStatus == newItem.transferStatus
				&& oldItem.downloadName == newItem.downloadName
				&& oldItem.isM3u8 == newItem.isM3u8
				&& oldItem.totalSize == newItem.totalSize
				&& oldItem.downloadSize == newItem.downloadSize
				&& oldItem.totalSegment == newItem.totalSegment
				&& oldItem.downloadSegment == newItem.downloadSegment
				&& oldItem.isFileValid() == newItem.isFileValid()
		// Logs at warn level on every comparison, which runs per item on each diff.
		LogUtils.wTag("OfflineDiffCallback", "areContentsTheSame: $result")
		return result
	}

	/**
	 * DiffUtil calls this only when contents differ; the payload is built without either item, so
	 * the binder must read the new item.
	 */
	override fun getChangePayload(oldItem: OfflineItem, newItem: OfflineItem): Any {
		val payload = OfflineItemPayload()
		return payload
	}

}
