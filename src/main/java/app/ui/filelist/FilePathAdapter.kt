/*
 * A RecyclerView adapter that shows a path as a row of segments, using the second value of each
 * pair as the segment text. Every segment except the last shows the more icon in the main text
 * colour, and the last hides the icon and uses the sub text colour.
 */
package app.ui.filelist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FilePathItemBinding
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setTextColorValue
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R

class FilePathAdapter: BaseQuickAdapter<Pair<Any, String>, FilePathAdapter.FilePathHolder>() {
	inner class FilePathHolder(
		parent: ViewGroup,
		val binding: FilePathItemBinding = FilePathItemBinding.inflate(
			LayoutInflater.from(parent.context),
			parent,
			false
		)
	): RecyclerView.ViewHolder(binding.root)
	
	override fun onBindViewHolder(holder: FilePathHolder, position: Int, item: Pair<Any, String>?) {
		/**
		 * The last item is decided from itemCount at bind time, so when items are added or
		 * removed, the old last row has to be rebound before its icon and colour update.
		 */
		if (position != itemCount - 1) {
			holder.binding.imgFilePathMore.show()
			holder.binding.filePath.setTextColorValue(ColorUtils.getColor(R.color.main_text_color))
		} else {
			holder.binding.imgFilePathMore.hide()
			holder.binding.filePath.setTextColorValue(ColorUtils.getColor(R.color.sub_text_color))
		}
		/**
		 * A null item shows empty text.
		 */
		holder.binding.filePath.text = item?.second ?: ""
	}
	
	override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): FilePathHolder = FilePathHolder(parent)
}
