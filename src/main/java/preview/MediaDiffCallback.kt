package preview

import androidx.recyclerview.widget.DiffUtil
import com.quatelin.libbase.bean.MediaBean

/**
 * 媒体数据比较工具（DiffUtil.ItemCallback）
 * - 作用：比较新旧 MediaBean 列表差异，支持增量更新
 *
 * 比较规则：
 * 1. areItemsTheSame：判断是否是同一个媒体项（唯一性）
 * 2. areContentsTheSame：判断同一个媒体项的内容是否发生变化
 */
class MediaDiffCallback : DiffUtil.ItemCallback<MediaBean>() {
    /**
     * 判断新旧数据是否【同一个媒体项】
     * @param oldItem 旧数据
     * @param newItem 新数据
     * @return true：同一个item（可能内容改变）；false：不同item（删除/新增）
     */
    override fun areItemsTheSame(oldItem: MediaBean, newItem: MediaBean): Boolean {
        // A row's identity is mediaId alone. In areContentsTheSame, fields other than mediaName,
        // mediaUrl and mediaSize can change without the row being rebound.
        return oldItem.mediaId == newItem.mediaId
    }

    /**
     * 判断【同一个media】的【内容是否变化】
     * @param oldItem 旧数据
     * @param newItem 新数据
     * @return true：内容没变（无需刷新）；false：内容变了（需要刷新界面）
     */
    override fun areContentsTheSame(oldItem: MediaBean, newItem: MediaBean): Boolean {
        // 只比较关键字段
        // 这里只比对三个字段是否一致
        return oldItem.mediaName == newItem.mediaName
                && oldItem.mediaUrl == newItem.mediaUrl
                && oldItem.mediaSize == newItem.mediaSize
    }
}
