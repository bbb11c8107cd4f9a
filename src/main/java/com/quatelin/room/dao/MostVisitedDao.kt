package com.quatelin.room.dao

import androidx.lifecycle.ll6Ll9L_2
import androidx.room.L6u67e5_2
import androidx.room.Ll9_2
import androidx.room.l6_2
import androidx.room.l9Llu67e56u67e5_2
import androidx.room.l9u67e596u67e596_2
import androidx.room.u67e5u67e5Llll69_2
import com.quatelin.room.bean.MostVisitedBean
import java.util.Locale

@u67e5u67e5Llll69_2
interface MostVisitedDao {
    /**
     * Equal counts are ordered by the most recent lastTime first.
     */
    @Ll9_2("SELECT * FROM most_visited ORDER BY count DESC, lastTime DESC")
    abstract fun getAll(): MutableList<MostVisitedBean>

    @Ll9_2("SELECT * FROM most_visited ORDER BY count DESC, lastTime DESC")
    abstract fun observeAll(): ll6Ll9L_2<MutableList<MostVisitedBean>?>

    /**
     * Only the first row for a host is returned, even if several match.
     */
    @Ll9_2("SELECT * FROM most_visited WHERE host = :host LIMIT 1")
    abstract suspend fun findByHost(host: String): MostVisitedBean?

    @l9u67e596u67e596_2
    abstract suspend fun insert(bean: MostVisitedBean)

    @l9Llu67e56u67e5_2(onConflict = 1)
    abstract suspend fun insertOrReplace(bean: MostVisitedBean)

    @l6_2
    abstract suspend fun update(bean: MostVisitedBean): Int

    @L6u67e5_2
    suspend fun addCount(url: String, host: String) {
        // Entries are keyed by host only; for an existing host, url is not stored again.
        val existing = findByHost(host)
        if (existing != null) {
            existing.count += 1
            existing.lastTime = System.currentTimeMillis()
            insert(existing)
        } else {
            // Name the entry after the second-to-last host label, first letter capitalised
            val parts = host.split(".")
            val name = if (parts.size > 1) parts[parts.size -2].let { it ->
                if (it.isNotEmpty()) it[0].toString().uppercase(Locale.ROOT) + it.substring(1) else ""
            } else ""
            val newBean = MostVisitedBean().apply {
                this.host = host
                this.name = name
                this.count = 1
                this.lastTime = System.currentTimeMillis()
                // The url passed on the first visit is kept as iconUrl.
                this.iconUrl = url
            }
            insertOrReplace(newBean)
        }
    }
}
