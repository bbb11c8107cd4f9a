package preview

import adapter.BaseRecyclerViewAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quatelin.media.R

/**
 * 预览底部列表适配器
 * - 继承自 BaseRecyclerViewAdapter
 */
class PreviewBottomAdapter(
) : BaseRecyclerViewAdapter<Any, PreviewBottomAdapter.ItemViewHolder>() {

    /**
     * ViewHolder：列表项视图持有者
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * 绑定数据（空实现）
     */
    override fun onBindViewHolder(holder: ItemViewHolder, item: Any?) {
    }

    /**
     * 创建 ViewHolder
     * @param context 上下文
     * @param parent  父容器（RecyclerView）
     * @param viewType 布局类型
     * @return 创建好的 ItemViewHolder
     * 功能：加载底部列表项布局
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ItemViewHolder {
        // This inflates with parent.context, not the context argument. Passing parent with
        // attachToRoot false gives the view its layout params and leaves attaching to
        // RecyclerView.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_preview_botttom, parent, false)

        // onBindViewHolder binds nothing, so every item shows the layout as inflated.
        return ItemViewHolder(view)
    }
}
