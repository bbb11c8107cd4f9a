/*
 * Shows a bottom sliding popup with a file name and a list of label and value rows. The view
 * binding is inflated at construction and set as the content. Then onViewCreated fills in the name
 * and, in the map's iteration order, builds a row and a divider for each entry whose value is not
 * null. It also sets the close icon to dismiss the popup.
 */
package app.listpopup

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.databinding.FileDetailPopBinding
import app.ui.popup.BottomSlidePopup
import com.blankj.utilcode.util.ColorUtils
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.setEllipsizedText
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libresource.R

class FileDetailPop(
    context: Context,
    val fileName: String?,
    val contentMap: Map<String, String?>
) : BottomSlidePopup(context) {

    var binding: FileDetailPopBinding = FileDetailPopBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    // 创建分隔线
    fun createDivider(): View {
        return View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0.5f.dpToPx()
            )
            setBackgroundColor(ColorUtils.getColor(R.color.color_line))
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        // 设置文件名
        binding.tvFileName.setEllipsizedText(fileName, null)

        // 添加详情项
        contentMap.forEach { (key, value) ->
            if (value != null) {
                // Entries with a null value produce neither a row nor a divider; every row that is
                // kept, including the last, is followed by a divider.
                binding.llContent.addView(createDetailRow(key, value))
                binding.llContent.addView(createDivider())
            }
        }

        // 设置关闭按钮
        binding.ivClose.setSingleClickListener { dismiss() }
    }

    @SuppressLint("SetTextI18n")
    fun createDetailRow(label: String, value: String): View {
        return LinearLayoutCompat(context).apply {
            // Keeps the current left, top and bottom padding and only sets a right inset of 16dp.
            setPadding(paddingLeft, paddingTop, 16f.dpToPx(), paddingBottom)
            orientation = LinearLayoutCompat.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                48f.dpToPx()
            )
            setGravity(Gravity.CENTER_VERTICAL)
            // The text size is fixed in pixels from 16dp and applied with COMPLEX_UNIT_PX, so it
            // does not follow the user's font scale.
            val sizeF = 16f.dpToPx().toFloat()

            // 标签
            val tvLabel = TextView(context).apply {
                // Zero width with weight 1 lets the label take all the space the wrap-content
                // value leaves, so the values line up at the right edge.
                layoutParams = LinearLayoutCompat.LayoutParams(0, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, 1f)
                text = label
                setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeF)
                setTextColor(ColorUtils.getColor(R.color.sub_text_color))
            }
            // 值
            val tvValue = TextView(context).apply {
                layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                )
                text = value
                setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeF)
                setTextColor(ColorUtils.getColor(R.color.main_text_color))
            }
            addView(tvLabel)
            addView(tvValue)
        }
    }
}
