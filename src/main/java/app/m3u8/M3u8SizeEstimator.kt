/*
 * Estimates the total byte size of an M3U8 video by fetching up to four segments and extrapolating
 * from them. The sampled bytes, durations and count build up in fields, so reusing one instance
 * mixes in samples from earlier playlists.
 */
package app.m3u8

import com.blankj.utilcode.util.LogUtils
import com.quatelin.libparse.m3u8.M3U8
import com.quatelin.libparse.native_.SnifferNet
import parse.utils.ParseUtils

/**
 * M3U8 视频大小估算器
 */
class M3u8SizeEstimator {

    private val tag = "嗅探-大小估算"

    // 累计采样的分片总字节数
    private var totalBytes: Long = 0

    // 累计采样的分片总时长
    private var totalDuration: Float = 0f

    // 已采样的分片数量
    private var segmentCount = 0

    /**
     * 从M3U8中采样估算视频总大小
     */
    fun estimate(m3U8: M3U8, headers: Map<String, String>): Long {
        // Indices past the end of the list are skipped; for example, a five-segment list samples
        // only index 0.
        listOf(0, 9, 19, 29).forEach {
            if (m3U8.tsList.size > it) {
                val segment = m3U8.tsList[it]
                sampleSegment(segment, headers)
            }
        }
        return calculateSize(m3U8)
    }

    /**
     * 根据采样结果估算视频总大小
     * 有总时长信息：按时长比例
     * 无总时长信息：按分片数量平均（兜底）
     */
    fun calculateSize(m3u8: M3U8): Long {
        return if (totalDuration > 0f && m3u8.duration > 0) {
            // This scales the sampled bytes by the playlist's total duration divided by the
            // sampled duration. For example, 4 MB over 20 s of a 200 s video gives 4 MB / 0.1 = 40
            // MB.
            val estimateSize = (totalBytes / (totalDuration / m3u8.duration)).toLong()
            LogUtils.eTag(tag, "视频总大小=$estimateSize")
            estimateSize
        } else if (segmentCount > 0) {
            // Fallback: the average bytes per sampled segment, using integer division, times the
            // number of segments.
            val estimateSize = (m3u8.tsList.size * (totalBytes / segmentCount))
            LogUtils.eTag(
                tag,
                "ts切片数=${m3u8.tsList.size}, 视频总大小=${estimateSize}, totalDuration=$totalDuration, m3U8.duration=${m3u8.duration}"
            )
            estimateSize
        } else 0L
    }

    /**
     * 采样单个ts分片，累加大小和时长
     */
    fun sampleSegment(segment: TsSegment, headers: Map<String, String>) {
        val response = SnifferNet.fetchResponse(segment.url, headers.toMutableMap())
        // A null response or a failed one leaves all three counters unchanged.
        if (response == null) return
        if (response.isSuccessful) {
            val size = ParseUtils.getTotalLengthFromHeaders(response.headers)
            totalBytes += size
            totalDuration += segment.duration
            segmentCount++
            LogUtils.eTag(tag, "当前采样大小: $size, 当前ts时长：${segment.duration}, 总大小: $totalBytes, 总次数：$segmentCount")
        } else {
            LogUtils.eTag(tag, "采样失败: ${response.code}，${response.message}")
        }
        response.close()
    }

}
