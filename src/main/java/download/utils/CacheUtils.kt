package download.utils

import com.quatelin.libbase.common.md5Hex
import java.util.UUID

class CacheUtils {
    companion object {
        /**
         * 格式化文件大小
         * @param bytes 字节大小
         * @return 格式化后的文件大小
         */
        fun formatFileSize(bytes: Double): String {
            if (bytes <= 0) return "0B"
            var size = bytes
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            var unit = 0
            // Stops at TB, so larger sizes stay in TB. Example: 1536 gives 1.50KB and 1048576
            // gives 1MB.
            while (size >= 1024 && unit < units.lastIndex) {
                size /= 1024
                unit++
            } // %.2f -> two digits after xx.xx
            val formattedSize = String.format("%.2f", size)
            // Drop the fraction when it is .00
            return if (formattedSize.endsWith(".00")) {
                "${formattedSize.substring(0, formattedSize.length - 3)}${units[unit]}"
            } else {
                "$formattedSize${units[unit]}"
            }
        }


        /**
         * 生成唯一名称
         * @param url 原始地址
         * @return 生成的唯一名称
         */
        fun generateUniqueName(url: String): String {
            // The random salt makes each call return a different name, even for the same url.
            val salt: String = UUID.randomUUID().toString()
            return (url + salt).md5Hex()
        }

    }

}
